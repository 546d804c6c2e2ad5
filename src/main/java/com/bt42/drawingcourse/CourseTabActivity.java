/*
 * Hosts the home screen. It shows a tab bar and view pager with a featured-videos tab, a
 * categories tab and, for premium users only, a favourites tab, plus a container that covers them
 * when a playlist, premium-video or search fragment opens. Taps from the tab fragments come in
 * through startOpenListVideo, goToPlaylistModel and viewPremiumVideoWithRewardAds, which gate each
 * action behind an interstitial or reward ad using per-action click counters before opening a
 * detail fragment or the player. The shared manager mTotalMng supplies the free-video limit and ad
 * rates, and it receives the list handed to the player. A broadcast receiver registered in
 * onDoWhenDone and removed in onDestroy forwards favourite changes to the featured and favourites
 * tabs.
 */
package com.bt42.drawingcourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.bt42.drawingcourse.databinding.ActivityVidTabBinding;
import com.bt42.drawingcourse.fragment.FragmentDetailPL;
import com.bt42.drawingcourse.fragment.FragmentDetailPremiumVid;
import com.bt42.drawingcourse.fragment.FragmentFavVid;
import com.bt42.drawingcourse.fragment.FragmentPL;
import com.bt42.drawingcourse.fragment.FragmentSearchVid;
import com.bt42.drawingcourse.fragment.FragmentTopVid;
import com.bt42.drawingcourse.libs.ads.IRewardAdsListener;
import com.bt42.drawingcourse.libs.behavior.FixAppBarLayoutBehavior;
import com.bt42.drawingcourse.libs.fragment.BaseFragment;
import com.bt42.drawingcourse.libs.fragment.PagerFragmentAdapter;
import com.bt42.drawingcourse.libs.listener.ISearchViewInterface;
import com.bt42.drawingcourse.model.PLModel;
import com.bt42.drawingcourse.model.VidModel;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

/**
 * cho tablayout
 */
public class CourseTabActivity extends
        BaseAppFragmentActivity<ActivityVidTabBinding> implements
        IRewardAdsListener {

    /**
     * Bundle key under which onSaveInstanceState stores the pager position that onDoWhenDone reads
     * back.
     */
    private static final String KEY_TOP_INDEX = "view_pager_index";
    /**
     * Favourites tab fragment; it stays null for non-premium users, so every use checks for null.
     */
    private FragmentFavVid mFragmentFavorite;
    /**
     * Featured tab fragment, the first pager page; notifyFavorite passes favourite changes to it
     * directly.
     */
    private FragmentTopVid mFragmentTopVideo;

    /**
     * Pager pages in tab order; onTabSelected uses the tab position as an index into this list, so
     * its order must match the tabs added in setUpTab.
     */
    private final ArrayList<Fragment> mListHomeFragments = new ArrayList<>();
    /**
     * Pager page to show after setup; restored from saved state, otherwise left at 0.
     */
    private int mCurrentIndex;
    /**
     * Non-null only while registered; registerExternalReceiver uses it to avoid registering twice,
     * and onDestroy uses it to unregister once.
     */
    private BroadcastFavReceiver mBroadcastFavReceiver;

    /**
     * Runs the delayed premium-button reveal; resume and destroy clear it so stale posts don't
     * fire.
     */
    private final Handler mHandler = new Handler();

    /**
     * Manager time captured at setup; a positive value here with a manager time of 0 on resume
     * sends the user home.
     */
    private long pivotSleepTime = 0;
    //mMenu to hide search view when goto playlist detail
    private Menu mMenu;

    /**
     * Video waiting on the reward ad; the reward close and show-error callbacks play it.
     */
    private VidModel premiumVid;

    /**
     * Blocks a second reward request while one is on screen; the close and both error callbacks
     * clear it.
     */
    private boolean isRewardShowing;

    /**
     * Per-action click counters passed to checkInterstitial with the matching ad rate; each is
     * incremented before the call, so the first click passes 1.
     */
    private int countClick;
    private int countPremiumClick;
    private int countPlaylistClick;

    @Override
    protected ActivityVidTabBinding getViewBinding() {
        return ActivityVidTabBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        // Restores the tab that was showing before the activity was recreated.
        if (mSavedInstance != null) {
            mCurrentIndex = mSavedInstance.getInt(KEY_TOP_INDEX, -1);
        }
        setUpActionBar();
        // The cast assumes the app bar's parent is a CoordinatorLayout; FixAppBarLayoutBehavior
        // replaces its default behaviour.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewBinding.appBar
                .getLayoutParams();
        params.setBehavior(new FixAppBarLayoutBehavior());
        // The listener consumes every touch on img_touch, so touches don't reach the views beneath
        // it.
        findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);
        setUpTab();
        showAppRate();
        registerExternalReceiver();
        setUpGoogleCast();
        // Stamps the session time that onDoWhenResume compares against.
        pivotSleepTime = mTotalMng.getCurrentTime();
        if (!isPremium) {
            // show premium button after 2 secs
            mHandler.postDelayed(this::showPremium, 2000);
        }

        // When fragments are already held in mListFragments, show the container instead of the
        // tabs and reuse the top fragment's screen name as the title, if it has one.
        if (mListFragments != null && mListFragments.size() > 0) {
            showHideLayoutContainer(true);
            BaseFragment fragment = (BaseFragment) mListFragments
                    .get(mListFragments.size() - 1);
            if (!TextUtils.isEmpty(fragment.getScreenName())) {
                setActionBarTitle(fragment.getScreenName());
            }
        }
    }

    private void showPremium() {
        // Checks isPremium again when the delayed post runs; premium users get the button removed
        // with GONE instead.
        if (!isPremium) {
            viewBinding.btnPremium.setVisibility(View.VISIBLE);
            viewBinding.btnPremium.setDuration(150);
            viewBinding.btnPremium.toggle();
            // A click stops the button's animation, hides it and opens the premium screen with
            // this class as the source.
            viewBinding.btnPremium.setOnClickListener(view -> {
                viewBinding.btnPremium.stop();
                viewBinding.btnPremium.setVisibility(View.INVISIBLE);
                goToPremium(CourseTabActivity.class);
            });
        } else {
            viewBinding.btnPremium.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        // Exceptions are printed and swallowed so that resume continues.
        try {
            if (pivotSleepTime > 0 && mTotalMng.getCurrentTime() == 0) {
                //session time was reset while in background, go back home
                backToHome();
            }
            // Drops any pending reveal first, so repeated resumes leave at most one showPremium
            // queued.
            mHandler.removeCallbacksAndMessages(null);
            if (isPremium) {
                viewBinding.btnPremium.stop();
                viewBinding.btnPremium.setVisibility(View.INVISIBLE);
            } else {
                // show premium button after 2 secs
                mHandler.postDelayed(this::showPremium, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpActionBar() {
        removeElevationActionBar();
        setUpCustomizeActionBar(getResources().getColor(R.color.colorPrimary), true);
        setActionBarTitle(R.string.title_home_screen);
    }

    @SuppressWarnings("deprecation")
    private void setUpTab() {
        ColorStateList colorStateList;
        viewBinding.tabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                getResources().getColor(R.color.tab_text_focus_color));
        viewBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewBinding.tabLayout.setTabRippleColor(null);
        ViewCompat.setElevation(viewBinding.tabLayout, 0f);
        viewBinding.viewPager.setPagingEnabled(true);

        // Two-state list: the selected state gets the focus colour and every other state the
        // normal colour; the empty state set matches anything, so it must come last.
        colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_selected}, // Selector
                {}}, // Default
                new int[]{getResources().getColor(R.color.tab_text_focus_color),  //Selected color
                        getResources().getColor(R.color.tab_text_normal_color)});//Default color

        viewBinding.tabLayout.setTabIconTint(colorStateList);
        viewBinding.tabLayout.addTab(viewBinding.tabLayout
                .newTab().setText(R.string.title_tab_feature));
        viewBinding.tabLayout.addTab(viewBinding.tabLayout
                .newTab().setText(R.string.title_tab_categories));

        // The favourites tab is added only for premium users, matching the three fragments added
        // below; non-premium users get two tabs and two fragments.
        if (isPremium) {
            viewBinding.tabLayout
                    .addTab(viewBinding.tabLayout
                            .newTab().setText(R.string.title_tab_favourite) );

        }

        // Each page comes from the fragment manager's factory with a fresh Bundle holding is_tab
        // and a type code (1, 2 or 3) for the fragment to read.
        Bundle mBundle = new Bundle();
        mFragmentTopVideo = (FragmentTopVid) getSupportFragmentManager()
                .getFragmentFactory().instantiate(getClassLoader(), FragmentTopVid.class.getName());
        mBundle.putBoolean("is_tab", true);
        mBundle.putInt("type", 1);
        mFragmentTopVideo.setArguments(mBundle);
        mListHomeFragments.add(mFragmentTopVideo);
        mFragmentTopVideo.setFirstInTab(true);
        mBundle = new Bundle();
        FragmentPL mFragmentCategory = (FragmentPL) getSupportFragmentManager()
                .getFragmentFactory().instantiate(getClassLoader(), FragmentPL.class.getName());
        mBundle.putBoolean("is_tab", true);
        mBundle.putInt("type", 2);
        mFragmentCategory.setArguments(mBundle);
        mListHomeFragments.add(mFragmentCategory);


        if (isPremium) {
            //fav fragment
            mBundle = new Bundle();
            mFragmentFavorite = (FragmentFavVid) getSupportFragmentManager()
                    .getFragmentFactory().instantiate(getClassLoader(), FragmentFavVid.class.getName());
            mBundle.putBoolean("is_tab", true);
            mBundle.putBoolean("offline_data", true);
            mBundle.putInt("type", 3);
            mFragmentFavorite.setArguments(mBundle);
            mListHomeFragments.add(mFragmentFavorite);
        }


        PagerFragmentAdapter mAdapter = new PagerFragmentAdapter(
                getSupportFragmentManager(), mListHomeFragments,
                viewBinding.viewPager);
        viewBinding.viewPager.setAdapter(mAdapter);
        // Keeps every page alive off-screen, since the limit equals the page count (2 or 3).
        viewBinding.viewPager.setOffscreenPageLimit(mListHomeFragments.size());
        // Swiping the pager moves the tab selection, which fires onTabSelected below; the override
        // only delegates.
        viewBinding.viewPager
                .addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                        viewBinding.tabLayout) {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                });

        // On selection: hide the keyboard, re-expand the app bar, switch the page and ask that
        // page to load its data, whether the selection came from a tap or a swipe.
        viewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        hiddenKeyBoardForSearchView();
                        int position = tab.getPosition();
                        viewBinding.appBar.setExpanded(true);
                        viewBinding.viewPager.setCurrentItem(position);
                        ((BaseFragment) mListHomeFragments.get(position))
                                .startLoadData();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

        // Applies the restored index; with no saved state it is 0, the featured tab.
        viewBinding.viewPager.setCurrentItem(mCurrentIndex);

    }

    /**
     * Back is handled in order: an open search view closes first, then the base class, then the
     * fragment back stack (restoring the tabs and search item); with nothing left it opens
     * CourseHomeActivity and finishes. Always returns true.
     */
    @Override
    public boolean backToHome() {
        if (searchView != null && !searchView.isIconified()) {
            hiddenKeyBoardForSearchView();
            return true;
        }

        if (super.backToHome()) {
            return true;
        }


        if (backStack()) {
            showHideSearch(true);
            showHideLayoutContainer(false);
            return true;
        } else {
            safedk_CourseTabActivity_startActivity_9173e2b04f850d6a088ddd8d6634f007(this,
                    new Intent(this, CourseHomeActivity.class));
            finish();
            return true;
        }
    }

    /**
     * returns true when one of the tab fragments handles back
     */
    @Override
    public boolean isFragmentCheckBack() {
        // Asks each tab page in order and stops at the first that reports isCheckBack; otherwise
        // the base class decides.
        if (mListHomeFragments != null && mListHomeFragments.size() > 0) {
            for (Fragment mFragment : mListHomeFragments) {

                if (((BaseFragment) mFragment).isCheckBack()) {
                    return true;
                }
            }
        }
        return super.isFragmentCheckBack();
    }

    /**
     * switch between the detail container and the tabs
     */
    public void showHideLayoutContainer(boolean isVisible) {
        // The container and the tab bar plus pager are exclusive: showing one hides the other.
        viewBinding.container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        viewBinding.tabLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        viewBinding.viewPager.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        viewBinding.appBar.setExpanded(true);

        // The title is reset only when returning to the tabs; callers that open a detail set their
        // own title.
        if (!isVisible) {
            setActionBarTitle(R.string.title_home_screen);
        }
    }

    /**
     * show list video for BaseFragment, to choose current video to start
     *
     * @param mCurrentVideo current video to start
     */
    public void startOpenListVideo(ArrayList<VidModel> videoModels,
                                   VidModel mCurrentVideo) {
        startOpenListVideo(videoModels, mCurrentVideo, false);
    }

    /**
     * show list video for BaseFragment, to choose current video to start
     *
     * @param mCurrentVideo current video to start
     */
    public void startOpenListVideo(ArrayList<VidModel> videoModels,
                                   VidModel mCurrentVideo, boolean forcePremium) {
        try {
            // indexOf gives -1 when the video isn't in the list; that passes the free-limit test
            // and is clamped to 0 further down.
            int mIndex = videoModels.indexOf(mCurrentVideo);
            // Non-premium users go to the premium detail screen when the index is at or past the
            // limit, or when forced; with a limit of 3, indexes 0-2 play and 3 onward go to
            // premium.
            if ((mIndex >= mTotalMng.getMaximumFreeVideo() || forcePremium) && !isPremium) {
                goDetailPremiumVid(mCurrentVideo);
                return;
            }


            long rateViewAds = mTotalMng.getRateViewAds();
            if (videoModels.size() > 0) {
                // While casting, the video goes to the cast device after the interstitial check
                // instead of opening the player.
                if (mYPYCastManager != null && mYPYCastManager.isCastConnected()) {
                    checkInterstitial(++countClick, rateViewAds, () -> processCastVideo(mCurrentVideo, 1));
                    return;
                }
                ArrayList<VidModel> listVideoFree = getListVideoInPlayList(videoModels);
                if (listVideoFree != null && listVideoFree.size() > 0) {
                    // Math.max maps a missing video (-1) to the first item.
                    checkInterstitial(++countClick, rateViewAds, () -> startPlayingListVideosWithoutAds(listVideoFree, Math.max(mIndex, 0)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared playing list. The player starts at the given index of that list.
     */
    private void startPlayingListVideosWithoutAds(ArrayList<VidModel> listVideoFree, int index) {
        // Hands the list to the shared manager; the player receives only the start index, as
        // KEY_INDEX.
        mTotalMng.setListPlayingVideos(listVideoFree);
        // Stops the premium button's animation before leaving the screen.
        if (viewBinding.btnPremium.isHeartBeating()) {
            viewBinding.btnPremium.stop();
        }

        Intent mIntent = new Intent(this, CoursePlayerActivity.class);
        mIntent.putExtra("KEY_INDEX", index);
        safedk_CourseTabActivity_startActivity_9173e2b04f850d6a088ddd8d6634f007(this, mIntent);
    }

    private ArrayList<VidModel> getListVideoInPlayList(ArrayList<VidModel> videoModels) {
        ArrayList<VidModel> listVideoFree = null;
        try {
            // freeVideo is one above the limit: with a limit of 3, items 0-3 are copied, four in
            // all, or fewer if the list is shorter.
            long freeVideo = mTotalMng.getMaximumFreeVideo() + 1;
            int size = videoModels != null ? videoModels.size() : 0;
            if (size > 0) {
                // Premium users get a shallow clone of the whole list; others get cloneObject
                // copies of each kept item.
                if (isPremium) {
                    listVideoFree = (ArrayList<VidModel>) videoModels.clone();
                } else {
                    listVideoFree = new ArrayList<>();
                    for (int i = 0; i < freeVideo; i++) {
                        if (i < videoModels.size()) {
                            listVideoFree.add(videoModels.get(i).cloneObject());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null for a null or empty input or after an exception; callers check for null.
        return listVideoFree;
    }

    /**
     * remember the selected tab
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a binding or with a negative pager position, so restore falls
        // back to its default.
        if (viewBinding == null)
            return;
        int currentTab = viewBinding.viewPager.getCurrentItem();
        if (currentTab < 0)
            return;

        outState.putInt(KEY_TOP_INDEX, viewBinding.viewPager
                .getCurrentItem());
    }

    /**
     * start with FragmentDetailPL in FragmentPL
     */
    public void goToPlaylistModel(PLModel playlistModel) {
        // Playlist taps have their own counter and ad rate, separate from video taps.
        long ratePlaylistAds = mTotalMng.getRatePlaylistAds();
        checkInterstitial(++countPlaylistClick, ratePlaylistAds, () -> goToRealPlaylistModel(playlistModel));

    }

    public void goToRealPlaylistModel(PLModel playlistModel) {
        // A null playlist does nothing; otherwise search is hidden, the playlist name becomes the
        // title, and the detail fragment (type 5) opens in the container with the playlist id.
        if (playlistModel != null) {
            showHideSearch(false);
            setActionBarTitle(playlistModel.getName());
            showHideLayoutContainer(true);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 5);
            mBundle.putBoolean("allow_refresh", true);
            mBundle.putString("name_screen",
                    playlistModel.getName());
            mBundle.putLong("playlist_id",
                    playlistModel.getId());

            goToFragment(
                    "TAG_FRAGMENT_DETAIL_PLAYLIST",
                    R.id.container, FragmentDetailPL.class.getName(), mBundle);
        }
    }

    /**
     * hide search key
     *
     * @param isVisible is visible
     */
    private void showHideSearch(boolean isVisible) {
        // mMenu stays null until onCreateOptionsMenu runs, so earlier calls do nothing.
        if (mMenu != null) {
            mMenu.findItem(R.id.action_search).setVisible(isVisible);
        }
    }

    /**
     * pass a favorite change on to the tab fragments
     */
    @Override
    public void notifyFavorite(long id, boolean isFav) {
        super.notifyFavorite(id, isFav);
        if (mFragmentTopVideo != null) {
            // The featured tab updates the single item by id.
            mFragmentTopVideo.notifyFavorite(id, isFav);
        }

        // The favourites tab reloads all its data, on the UI thread.
        runOnUiThread(() -> {
            if (mFragmentFavorite != null) {
                mFragmentFavorite.notifyData();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Clears pending reveals and unregisters the receiver before super, so nothing posts to or
        // notifies a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        viewBinding.btnPremium.stop();
        if (mBroadcastFavReceiver != null) {
            unregisterReceiver(mBroadcastFavReceiver);
            mBroadcastFavReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * register receiver for favorite and download broadcasts
     */
    private void registerExternalReceiver() {
        // Guard against registering the same receiver twice.
        if (mBroadcastFavReceiver != null) {
            return;
        }
        mBroadcastFavReceiver = new BroadcastFavReceiver();

        IntentFilter mFilter = new IntentFilter();
        // Action names carry the package prefix; both are registered, but onReceive only acts on
        // ACTION_FAV.
        mFilter.addAction(getPackageName() + ".ACTION_FAV");
        mFilter.addAction(getPackageName() + ".ACTION_DOWNLOAD");
        registerReceiver(mBroadcastFavReceiver, mFilter);

    }

    /**
     * Inner class, so it can call the activity's notifyFavorite and getPackageName.
     */
    public class BroadcastFavReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    // The match ignores case; is_fav defaults to false and video_id to 0 when the
                    // extras are missing.
                    if (action != null && !TextUtils.isEmpty(action)
                            && action.equalsIgnoreCase(getPackageName() + ".ACTION_FAV")) {
                        boolean isFav = intent.getBooleanExtra(
                                "is_fav", false);
                        long videoId = intent.getLongExtra(
                                "video_id", 0);
                        notifyFavorite(videoId, isFav);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_player, menu);
            // Keeps the menu so that showHideSearch can toggle the search item later.
            this.mMenu = menu;

            initSetupForSearchView(menu, R.id.action_search,
                    new ISearchViewInterface() {
                        @Override
                        public void onClickSearchView() {
                        }

                        @Override
                        public void onProcessSearchData(String mQuery) {
                            // Empty queries are ignored; otherwise the text is written back
                            // without resubmitting (false) and the search opens.
                            if (!TextUtils.isEmpty(mQuery)) {
                                searchView.setQuery(mQuery, false);
                                goToSearch(mQuery);
                            }
                        }

                        @Override
                        public void onStartSuggestion(String mQuery) {
                        }

                        @Override
                        public void onCloseSearchView() {

                        }

                    });


            // The cast route item is set up only when a cast manager exists.
            if (mYPYCastManager != null) {
                mYPYCastManager.setUpMediaRoutMenuItem(menu, R.id.action_route_menu_item);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            // Returning false keeps the menu from showing when setup fails.
            return false;
        }

    }

    /**
     * play a premium video, showing a reward ad first for non premium users
     *
     * @param premiumVid premium video
     */
    public void viewPremiumVideoWithRewardAds(VidModel premiumVid) {
        // Ignored while a reward ad is showing.
        if (isRewardShowing) {
            return;
        }

        if (!isPremium && mAdvertisement != null) {
            boolean isRewardLoaded = mAdvertisement.isRewardLoaded();
            // With no reward ad loaded, an interstitial check with count 1 and rate 1 runs
            // instead, then the video plays.
            if (!isRewardLoaded) {
                isRewardShowing = false;
                checkInterstitial(1, 1, () -> startPlayingListVideosWithoutAds(premiumVid));
            } else {
                // Stores the video for onRewardedVideoClosed, which plays it whatever the value of
                // rewarded.
                this.premiumVid = premiumVid;
                isRewardShowing = true;
                mAdvertisement.showReward(this);
            }
        } else {
            // Premium users, or users when no ad object exists, play directly.
            startPlayingListVideosWithoutAds(premiumVid);
        }
    }

    private void startPlayingListVideosWithoutAds(VidModel premiumVid) {
        // Casting takes priority; otherwise a one-item copy of the video plays from index 0.
        if (mYPYCastManager != null && mYPYCastManager.isCastConnected()) {
            processCastVideo(premiumVid, 1);
            return;
        }
        ArrayList<VidModel> listVideoFree = new ArrayList<>();
        listVideoFree.add(premiumVid.cloneObject());
        startPlayingListVideosWithoutAds(listVideoFree, 0);
    }

    public void goDetailPremiumVid(VidModel premiumVid) {
        // Premium-detail opens have their own counter and ad rate.
        long rateDescAds = mTotalMng.getRateDescAds();
        checkInterstitial(++countPremiumClick, rateDescAds, () -> goRealDetailPremiumVid(premiumVid));
    }

    private void goRealDetailPremiumVid(VidModel premiumVid) {
        setActionBarTitle("");
        showHideLayoutContainer(true);
        Bundle mBundle = new Bundle();
        // The video travels as a Parcelable under model with an empty screen name.
        mBundle.putParcelable("model", premiumVid);
        mBundle.putString("name_screen", "");
        goToFragment("TAG_FRAGMENT_DETAIL_VID_PREMIUM", R.id.container,
                FragmentDetailPremiumVid.class.getName(), mBundle);
    }

    private void goToSearch(String mQuery) {
        hiddenKeyBoardForSearchView();
        // Reuses an open search fragment found by tag, so a new query updates it instead of
        // stacking another.
        FragmentSearchVid fragment = (FragmentSearchVid) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_SEARCH");
        if (fragment != null) {
            fragment.startSearch(mQuery);
        } else {
            setActionBarTitle(R.string.title_search);
            showHideLayoutContainer(true);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", 10);
            mBundle.putBoolean("allow_refresh", false);
            mBundle.putString("name_screen",
                    getString(R.string.title_search));
            mBundle.putString("query",
                    mQuery);
            goToFragment(
                    "TAG_FRAGMENT_DETAIL_SEARCH",
                    R.id.container, FragmentSearchVid.class.getName(), mBundle);
        }
    }

    @Override
    public void updateWhenCastConnect(boolean isConnected) {
        super.updateWhenCastConnect(isConnected);
    }


    @Override
    public void onLoadAds() {
        super.onLoadAds();
        // Sets up the reward ad with this activity as the listener, so its callbacks reach the
        // methods below.
        if (mAdvertisement != null) {
            mAdvertisement.setUpRewardAd(this);
        }
    }

    @Override
    public void onReceiveRewardAds() {

    }

    @Override
    public void onRewardedVideoLoaded() {

    }

    @Override
    public void onRewardedVideoClosed(boolean rewarded) {
        isRewardShowing = false;
        if (premiumVid != null) {
            startPlayingListVideosWithoutAds(premiumVid);
        }
    }

    @Override
    public void onErrorLoadedRewardAds() {
        // Only clears the guard, so a later tap can try again.
        isRewardShowing = false;
    }

    @Override
    public void onErrorShowRewardAds() {
        isRewardShowing = false;
        if (premiumVid != null) {
            // A failed show falls back to the interstitial path, then plays the stored video.
            checkInterstitial(1, 1, () -> startPlayingListVideosWithoutAds(premiumVid));
        }
    }

    /**
     * Logs a fixed message and then starts the activity; a null intent is ignored.
     */
    public static void safedk_CourseTabActivity_startActivity_9173e2b04f850d6a088ddd8d6634f007(CourseTabActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/CourseTabActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
