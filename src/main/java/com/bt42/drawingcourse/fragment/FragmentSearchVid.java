/*
 * Shows video search results. The keyword arrives in the arguments under "query" or through
 * startSearch, and is saved back under the same key. Loading runs through BaseListFragment, and
 * doOnNextWithList narrows each loaded list to videos whose name contains the keyword, ignoring
 * case. It then refreshes favorite flags on the result before the list is returned. The layout
 * follows the configured detail UI type, with 1 as the fallback.
 */
package com.bt42.drawingcourse.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.adapter.VidAdapter;
import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;

public class FragmentSearchVid extends BaseListFragment<VidModel> {

    /**
     * When null or empty, doOnNextWithList returns an empty list.
     */
    private String keyword;

    @Override
    public BaseRecyclerViewAdapter<VidModel> createAdapter(ArrayList<VidModel> array) {
        VidAdapter adapter = new VidAdapter(mContext, array, mTypeUI);
        adapter.setListener(model -> mContext.startOpenListVideo(array, model));
        adapter.setOnFavoriteListener((model, isChange) -> mContext.updateFavorite(model, isChange));
        return adapter;
    }

    @Override
    void setUpUI() {
        ConfModel confModel = mContext.mTotalMng.getConfigureModel();
        setUpListView(confModel != null ? confModel.getUiDetail() : 1);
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
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            keyword = bundle.getString("query");
            // The action bar title is set to the search title only when restoring from saved
            // state.
            if (mSavedInstanceState != null) {
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).setActionBarTitle(R.string.title_search);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("query", keyword);
    }

    @Override
    ArrayList<VidModel> doOnNextWithList(ArrayList<VidModel> array) {
        ArrayList<VidModel> arrayList = new ArrayList<>();
        // Example: keyword "Cat" matches "cat face" and "Scatter", since both sides are
        // lowercased. A null or empty input list, or an empty keyword, gives an empty result
        // rather than the unfiltered list.
        if (array != null && array.size() > 0 && !TextUtils.isEmpty(keyword)) {
            for (VidModel model : array) {
                if (model.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    arrayList.add(model);
                }
            }
        }
        // Runs even when the result is empty.
        mContext.mTotalMng.updateFavoriteForList(arrayList);
        return arrayList;
    }

    public void startSearch(String keyword) {
        try {
            // An empty keyword, or a fragment whose mContext is not set yet, leaves the previous
            // keyword and results in place.
            if (!TextUtils.isEmpty(keyword)) {
                if (mContext != null) {
                    this.keyword = keyword;
                    // Resets the loaded flag before loading again with the new keyword.
                    setLoadedData(false);
                    startLoadData();
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller sees no failure.
            e.printStackTrace();
        }

    }
}
