/*
 * Shows the videos of one playlist using BaseListFragment's load flow. It fetches VidModel items
 * from the db_channel_path setting, passing the key "pll" and the stored playlist id to the query.
 * Favorites are marked on the background thread before display. The VidAdapter it builds opens the
 * video list on a click and sends favorite toggles to the host activity.
 */
package com.bt42.drawingcourse.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bt42.drawingcourse.adapter.VidAdapter;
import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.libs.fbdatabase.FireBaseDatabase;
import com.bt42.drawingcourse.libs.fbdatabase.IFireBaseCallback;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;

public class FragmentDetailPL extends BaseListFragment<VidModel> {
    private long mPlaylistId;

    @Override
    public BaseRecyclerViewAdapter<VidModel> createAdapter(final ArrayList<VidModel> listModels) {
        VidAdapter vidAdapter = new VidAdapter(mContext, listModels, mTypeUI, true);
        // The full list is passed together with the tapped model.
        vidAdapter.setListener(model -> mContext.startOpenListVideo(listModels, model, true));
        vidAdapter.setOnFavoriteListener((model, isFavorite) -> mContext.updateFavorite(model, isFavorite));
        return vidAdapter;
    }

    @Override
    void setUpUI() {
        ConfModel configureModel = mContext.mTotalMng.getConfigureModel();
        // Without a configuration, the list layout (type 1) is used.
        int typeUIOption = configureModel != null ? configureModel.getUiDetail() : 1;
        setUpListView(typeUIOption);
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
    void getDataFromFirebase(IFireBaseCallback<VidModel> listener) {
        String pathToData = getFirebasePath();
        Class<VidModel> classType = getClassType();
        // Unlike the base query, this one passes the "pll" key and mPlaylistId as extra arguments.
        FireBaseDatabase.findListModels(SettingManager.getSetting(mContext, "db_url"), pathToData, "pll", mPlaylistId, classType, listener);
    }

    @Override
    public void onExtractData(Bundle savedInstanceState) {
        super.onExtractData(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing playlist id becomes 0.
            this.mPlaylistId = savedInstanceState.getLong("playlist_id");
            if (mSavedInstanceState != null) {
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).setActionBarTitle(this.mNameScreen);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("playlist_id", this.mPlaylistId);
    }

    @Override
    ArrayList<VidModel> doOnNextWithList(ArrayList<VidModel> listData) {
        // Called on a background thread from processDataWhenSuccess, so favorites are marked
        // before the adapter is created.
        mContext.mTotalMng.updateFavoriteForList(listData);
        return super.doOnNextWithList(listData);
    }


}
