/*
 * Lists top videos, using the channel path and video adapter shared with the other video lists.
 * The layout comes from the configured video-tab UI type, with 1 as the fallback. Each loaded list
 * has its favorite flags updated through the manager before it goes on to the parent's
 * doOnNextWithList.
 */
package com.bt42.drawingcourse.fragment;

import com.bt42.drawingcourse.adapter.VidAdapter;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;

public class FragmentTopVid extends BaseListFragment<VidModel> {


    @Override
    public BaseRecyclerViewAdapter<VidModel> createAdapter(ArrayList<VidModel> array) {
        VidAdapter adapter = new VidAdapter(mContext, array, mTypeUI);
        // The tapped video opens with the full loaded list passed along.
        adapter.setListener(model -> mContext.startOpenListVideo(array, model));
        adapter.setOnFavoriteListener((model, isChange) -> mContext.updateFavorite(model, isChange));
        return adapter;
    }

    @Override
    void setUpUI() {
        ConfModel confModel = mContext.mTotalMng.getConfigureModel();
        setUpListView(confModel != null ? confModel.getUiTabVideo() : 1);
    }

    @Override
    public String getFirebasePath() {
        return SettingManager.getSetting(mContext, "db_channel_path");
    }

    @Override
    public Class<VidModel> getClassType() {
        return VidModel.class;
    }

    @Override
    ArrayList<VidModel> doOnNextWithList(ArrayList<VidModel> array) {
        // No filtering happens here, unlike the search fragment; the whole list goes on to the
        // parent.
        mContext.mTotalMng.updateFavoriteForList(array);
        return super.doOnNextWithList(array);
    }
}
