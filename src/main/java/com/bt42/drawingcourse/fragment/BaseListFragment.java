/*
 * Base for fragments that show a list of T in a swipe-to-refresh RecyclerView. Loading starts in
 * findView or startLoadData and goes through onReceiveData. In offline mode the list is read from
 * mContext.mTotalMng on a background thread. Otherwise authentication is checked and the list is
 * fetched from Firebase at getFirebasePath, then post-processed in the background by
 * doOnNextWithList. Both paths end on the UI thread in setUpInfo, which swaps mListModels, builds
 * the adapter through the subclass's createAdapter and toggles the no-result text.
 */
package com.bt42.drawingcourse.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.constants.ICourseConstants;
import com.bt42.drawingcourse.databinding.FragmentRecyclerviewBinding;
import com.bt42.drawingcourse.libs.adapter.BaseRecyclerViewAdapter;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.fbdatabase.FireBaseDatabase;
import com.bt42.drawingcourse.libs.fbdatabase.IFireBaseCallback;
import com.bt42.drawingcourse.libs.fragment.BaseFragment;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.manager.AppNetUtils;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseFragment<FragmentRecyclerviewBinding> implements ICourseConstants {

    CourseTabActivity mContext;

    /**
     * Set in onDestroy and checked by the UI-thread callbacks and setUpInfo, so results that
     * arrive after teardown are dropped.
     */
    private boolean isDestroy;

    ArrayList<T> mListModels;
    BaseRecyclerViewAdapter<T> mAdapter;
    /**
     * A value of 1 selects a vertical list; any other value selects a two-column grid (see
     * setUpListView).
     */
    int mTypeUI;

    private int mType;
    private boolean isTab;
    /**
     * When true, data comes from the local cache instead of Firebase, and swipe refresh is
     * disabled.
     */
    private boolean isOfflineData;
    private boolean isAllowRefresh = true;

    @Override
    protected FragmentRecyclerviewBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentRecyclerviewBinding.inflate(inflater);
    }


    @Override
    public void findView() {
        mContext = (CourseTabActivity) requireActivity();
        viewBinding.swipeRefresh.setOnRefreshListener(this::onRefreshData);
        viewBinding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Refresh is enabled only when it is allowed and the data is online. For example,
        // allow_refresh true with offline_data true leaves it off.
        viewBinding.swipeRefresh.setEnabled(isAllowRefresh && !isOfflineData);

        setUpUI();

        // Outside tabs the data loads immediately. Inside tabs it loads here only when
        // isFirstInTab is true; otherwise loading waits for a later startLoadData call.
        if (isFirstInTab() || !isTab) {
            startLoadData();
        }


    }

    void setUpUI() {

    }

    void setUpListView(int typeUIFromConfig) {
        int marginSmall = mContext.getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        this.mTypeUI = typeUIFromConfig;
        // Type 1 gives a list. Any other value, for example 2, gives a two-column grid with
        // tiny_margin padding on the left, right and bottom.
        if (mTypeUI == 1) {
            mContext.setUpRecyclerViewAsListView(viewBinding.recyclerView, null);
        } else {
            mContext.setUpRecyclerViewAsGridView(viewBinding.recyclerView, 2);
            viewBinding.recyclerView.setPadding(marginSmall, 0, marginSmall, marginSmall);
        }
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        if (mContext != null) {
            // The loaded flag makes repeat calls a no-op, so the progress-bar load runs only once.
            // Later reloads go through onRefreshData.
            if (!isLoadedData()) {
                setLoadedData(true);
                onReceiveData(false, true);
            }
        }
    }

    void onRefreshData() {
        if (mContext != null && viewBinding != null) {
            // A swipe made while the progress-bar load is still running is cancelled, so two
            // fetches never overlap.
            if (viewBinding.progressBar.getVisibility() == View.VISIBLE) {
                viewBinding.swipeRefresh.setRefreshing(false);
                return;
            }
            onReceiveData(true, false);
        }
    }

    private void onReceiveData(boolean isSwipe, boolean isShowProgress) {
        if (isSwipe) {
            // Only a swipe refresh resets the RecyclerView's data. A first load instead hides the
            // list behind the progress bar.
            viewBinding.recyclerView.onResetData(false);
        }
        if (isShowProgress) {
            viewBinding.recyclerView.setVisibility(View.GONE);
            showLoading(true);
        }

        // Every load restarts paging from page 0.
        viewBinding.recyclerView.setCurrentPage(0);
        if (isOfflineData) {
            startGetOfflineData();
        } else {
            checkFBAuthenticate();
        }
    }

    private void startGetOfflineData() {
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            final ArrayList<T> listModels = getDataFromCacheDisk();
            mContext.runOnUiThread(() -> {
                try {
                    // The fragment may have been destroyed while the cache read was running.
                    if (isDestroy) {
                        return;
                    }
                    showLoading(false);
                    viewBinding.swipeRefresh.setRefreshing(false);
                    setUpInfo(listModels);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    private void checkFBAuthenticate() {
        // On success the fetch starts. On failure the host activity clears its data and finishes.
        AppNetUtils.checkAuthenticate(mContext, this::startGetData, () -> {
            try {
                mContext.onDestroyData();
                mContext.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void startGetData() {
        String pathToData = getFirebasePath();
        Class<T> classType = getClassType();
        // If the path is empty, the class is missing or there is no network, the empty state is
        // shown at once through setUpInfo(null), with no query made.
        if (TextUtils.isEmpty(pathToData) || classType == null || !ApplicationUtils.isOnline(mContext)) {
            setUpInfo(null);
            return;
        }

        IFireBaseCallback<T> listener = new IFireBaseCallback<T>() {
            @Override
            public void onSuccess(ArrayList<T> data) {
                processDataWhenSuccess(data);
            }

            @Override
            public void onError(DatabaseError fireBaseError) {
                // The message depends on connectivity at the moment of the error: lost internet
                // when offline, otherwise no data.
                final int titleId = !ApplicationUtils.isOnline(mContext) ? R.string.info_lose_internet :
                        R.string.title_no_data;
                showResult(titleId);
            }
        };
        getDataFromFirebase(listener);
    }

    /**
     * The default query reads models at the path under the db_url setting. Subclasses may override
     * it to pass extra query arguments.
     */
    void getDataFromFirebase(IFireBaseCallback<T> listener) {
        String pathToData = getFirebasePath();
        Class<T> classType = getClassType();
        FireBaseDatabase.findListModels(SettingManager.getSetting(mContext, "db_url"), pathToData, classType, listener);
    }

    private void processDataWhenSuccess(ArrayList<T> data) {
        // doOnNextWithList runs on a background thread, so overrides must not touch views.
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            final ArrayList<T> listModels = doOnNextWithList(data);
            mContext.runOnUiThread(() -> {
                try {
                    if (isDestroy) {
                        return;
                    }
                    showLoading(false);
                    viewBinding.swipeRefresh.setRefreshing(false);
                    setUpInfo(listModels);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    /**
     * Hook for subclasses to adjust fetched data before it is shown. The default returns the list
     * unchanged.
     */
    ArrayList<T> doOnNextWithList(ArrayList<T> listData) {
        return listData;
    }

    public abstract BaseRecyclerViewAdapter<T> createAdapter(ArrayList<T> listModel);

    public abstract String getFirebasePath();

    public abstract Class<T> getClassType();

    @Override
    public void onDestroy() {
        isDestroy = true;
        // Only online lists are cleared. An offline list came from mTotalMng through
        // getDataFromCacheDisk, so it is left as is.
        if (mListModels != null && !isOfflineData) {
            mListModels.clear();
            mListModels = null;
        }
        super.onDestroy();
    }

    private void updateInfo() {
        if (viewBinding == null) {
            return;
        }
        // A null list and an empty list both count as empty and show the no-data text.
        boolean isEmpty = mListModels == null || mListModels.size() <= 0;
        viewBinding.tvNoResult.setVisibility(!isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            viewBinding.tvNoResult.setText(R.string.title_no_data);
        }
    }


    private void showLoading(boolean isShowLoading) {
        if (viewBinding != null) {
            viewBinding.progressBar.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
            // Showing the spinner also hides the list and the no-result text. Hiding it restores
            // neither; setUpInfo and updateInfo handle that.
            if (isShowLoading) {
                viewBinding.recyclerView.setVisibility(View.GONE);
                viewBinding.tvNoResult.setVisibility(View.GONE);
            }
        }
    }

    private void showResult(int resId) {
        showResult(mContext.getString(resId));
    }

    private void showResult(String message) {
        if (viewBinding != null) {
            viewBinding.tvNoResult.setText(message);
            // If no adapter exists yet, the message takes the list's place. Once a list has been
            // shown, the text stays hidden and the message is shown as a toast instead.
            if (mAdapter == null) {
                viewBinding.tvNoResult.setVisibility(View.VISIBLE);
            } else {
                viewBinding.tvNoResult.setVisibility(View.GONE);
                mContext.showToast(message);
            }
        }
    }


    private void setUpInfo(ArrayList<T> newList) {
        try {
            if (isDestroy) {
                return;
            }
            showLoading(false);
            viewBinding.swipeRefresh.setRefreshing(false);
            // The old adapter is detached before the list is replaced.
            viewBinding.recyclerView.setAdapter(null);

            // Same rule as onDestroy: only online lists are cleared before they are replaced.
            if (mListModels != null && !isOfflineData) {
                mListModels.clear();
                mListModels = null;
            }

            mListModels = newList;
            int size = mListModels != null ? mListModels.size() : 0;
            // For a null or empty list, no new adapter is built and the RecyclerView is left
            // without one. updateInfo then shows the no-data text.
            if (size > 0) {
                viewBinding.recyclerView.setVisibility(View.VISIBLE);
                mAdapter = createAdapter(mListModels);
                viewBinding.recyclerView.setAdapter(mAdapter);
            }
            updateInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public boolean isCheckBack() {
        // Returns true while the progress bar is visible, whatever the base class would return.
        if (viewBinding != null && viewBinding.progressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.isCheckBack();
    }


    @Override
    public void onExtractData(Bundle savedInstanceState) {
        super.onExtractData(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the flags written by onSaveInstanceState. Missing keys fall back to type -1,
            // not in a tab, refresh allowed and online data.
            mType = savedInstanceState.getInt("type", -1);
            this.isTab = savedInstanceState.getBoolean("is_tab", false);
            this.isAllowRefresh = savedInstanceState.getBoolean("allow_refresh", true);
            this.isOfflineData = savedInstanceState.getBoolean("offline_data", false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
        outState.putBoolean("is_tab", isTab);
        outState.putBoolean("allow_refresh", isAllowRefresh);
        outState.putBoolean("offline_data", isOfflineData);
    }


    public void notifyFavorite(long id, boolean isFavorite) {
        if (mContext != null) {
            if (mListModels != null && mListModels.size() > 0) {
                // Only a non-negative position from updateFavoriteForId triggers a redraw of that
                // row.
                int position = mContext.mTotalMng.updateFavoriteForId((ArrayList) mListModels, id, isFavorite);
                if (position >= 0) {
                    mContext.runOnUiThread(() -> notifyData(position));
                }
            }
        }


    }

    @Override
    public void notifyData(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
            updateInfo();
        }
    }

    private ArrayList<T> getDataFromCacheDisk() {
        return getDataFromCacheDisk(mType);
    }

    private ArrayList<T> getDataFromCacheDisk(int type) {
        ArrayList listData = mContext.mTotalMng.getListData(type);
        // On a cache miss the type's data is read first and then fetched again. The result can
        // still be null, which setUpInfo treats as empty.
        if (listData == null) {
            mContext.mTotalMng.readTypeData(type);
            listData = mContext.mTotalMng.getListData(type);
        }
        return listData;
    }

    @Override
    public void notifyData() {
        if (mAdapter != null) {
            // updateInfo re-checks the empty state after the redraw.
            mAdapter.notifyDataSetChanged();
            updateInfo();
        }
    }

}
