/*
 * Lists playlists read from the path stored under the "db_playlist_path" setting, shown as a plain
 * list, and opens a playlist in the host activity when tapped.
 */
package com.bt42.drawingcourse.fragment;

import com.bt42.drawingcourse.adapter.PLAdapter;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.model.PLModel;
import com.bt42.drawingcourse.setting.SettingManager;

import java.util.ArrayList;

public class FragmentPL extends BaseListFragment<PLModel> {


    @Override
    public BaseRecyclerViewAdapter<PLModel> createAdapter(ArrayList<PLModel> array) {
        PLAdapter adapter = new PLAdapter(mContext, array);
        // Only a click listener is set; unlike the video lists, no favorite listener is attached.
        adapter.setListener(model -> mContext.goToPlaylistModel(model));
        return adapter;
    }

    @Override
    void setUpUI() {
        // Always a plain list, whatever the configured UI type.
        mContext.setUpRecyclerViewAsListView(viewBinding.recyclerView, null);
    }

    @Override
    public String getFirebasePath() {
        // Reads the playlist path setting, not the channel path the video lists use.
        return SettingManager.getSetting(mContext, "db_playlist_path");
    }

    @Override
    public Class<PLModel> getClassType() {
        return PLModel.class;
    }
}
