/*
 * Shows one premium video's title, description and artwork, and offers two actions: watch it
 * through a rewarded ad, or open the premium screen. The model arrives in onExtractData under the
 * "model" key and is saved back under the same key in onSaveInstanceState, so it survives
 * recreation. findView then fills the views and sends both buttons to onClick, which hands off to
 * the host CourseTabActivity.
 */
package com.bt42.drawingcourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.databinding.FragmentDetailVideoBinding;
import com.bt42.drawingcourse.libs.fragment.BaseFragment;
import com.bt42.drawingcourse.libs.imageloader.GlideImageLoader;
import com.bt42.drawingcourse.model.VidModel;

public class FragmentDetailPremiumVid extends BaseFragment<FragmentDetailVideoBinding> implements ICourseConstants, View.OnClickListener {

    CourseTabActivity mContext;
    private VidModel vidModel;

    @Override
    protected FragmentDetailVideoBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDetailVideoBinding.inflate(inflater);
    }

    @Override
    public void findView() {
        // The cast requires the host to be a CourseTabActivity; any other host throws
        // ClassCastException here.
        mContext = (CourseTabActivity) requireActivity();
        viewBinding.btnViewFree.setOnClickListener(this);
        viewBinding.btnBuyNow.setOnClickListener(this);
        // With no model, the views keep their layout defaults, but the buttons are still wired.
        if (vidModel != null) {
            viewBinding.tvTitle.setText(vidModel.getName());
            viewBinding.tvDesc.setText(vidModel.getDesc());
            GlideImageLoader.displayImage(mContext, viewBinding.imgVideo, vidModel.getArtWork(), R.drawable.ic_img_default);
        }
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            vidModel = bundle.getParcelable("model");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the key that onExtractData reads; a null model is stored as null.
        bundle.putParcelable("model", vidModel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_view_free) {
            // Passes the model exactly as extracted from the bundle.
            mContext.viewPremiumVideoWithRewardAds(vidModel);
        } else if (id == R.id.btn_buy_now) {
            mContext.goToPremium(CourseTabActivity.class);
        }
    }
}
