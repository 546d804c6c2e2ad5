/*
 * Lists favorite videos on top of BaseListFragment: it takes the layout from the configured
 * favorites-tab UI type and reads from the path stored under "db_channel_path". Taps and favorite
 * toggles go to the host activity, and notifyData also starts a refresh when no adapter exists
 * yet.
 */
package com.bt42.drawingcourse.fragment;

import com.bt42.drawingcourse.adapter.VidAdapter;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;

public class FragmentFavVid extends BaseListFragment<VidModel> {

    @Override
    public BaseRecyclerViewAdapter<VidModel> createAdapter(ArrayList<VidModel> array) {
        VidAdapter adapter = new VidAdapter(mContext, array, mTypeUI);
        // Passes the whole loaded list together with the tapped item.
        adapter.setListener(model -> mContext.startOpenListVideo(array, model));
        adapter.setOnFavoriteListener((model, isChange) -> mContext.updateFavorite(model, isChange));
        return adapter;
    }

    @Override
    void setUpUI() {
        ConfModel confModel = mContext.mTotalMng.getConfigureModel();
        // Falls back to UI type 1 when no configuration is loaded.
        setUpListView(confModel != null ? confModel.getUiTabFav() : 1);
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
    public void notifyData() {
        super.notifyData();
        // Before any adapter has been created, a full refresh is started instead of relying only
        // on the parent's notify.
        if (mAdapter == null) {
            onRefreshData();
        }
    }
}
