/*
 * Supplies shared screen behaviour for activities built on top of it: window and keyboard setup,
 * ads, back-key handling, dialogs and toasts, fragment navigation, network change callbacks,
 * action bar and search view styling, list and grid setup, and permission checks. onCreate
 * prepares the progress dialog, the action colours and the tinted back arrow that later helpers
 * reuse. Ads come from the overridable createAds factory via onStartCreateAds, which must run
 * before setUpAdBanner or showInterstitialAd; otherwise the banner is hidden and interstitial
 * callbacks fire at once. Fragments opened through goToFragment are recorded in mListFragments
 * only after createArrayFragment has made the list. That list drives back handling, the current
 * tag and the tags saved across recreation.
 */
package com.bt42.drawingcourse.libs.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.libs.ads.BaseAdvertisement;
import com.bt42.drawingcourse.libs.executor.IBaseCallback;
import com.bt42.drawingcourse.libs.fragment.BaseFragment;
import com.bt42.drawingcourse.libs.fragment.IBaseFragmentConstants;
import com.bt42.drawingcourse.libs.listener.ISearchViewInterface;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.ResolutionUtils;
import com.bt42.drawingcourse.libs.view.DividerItemDecoration;

import java.util.ArrayList;

public class BaseFragmentActivity extends AppCompatActivity implements IBaseFragmentConstants {
    /**
     * Bundle key under which onSaveInstanceState stores the tracked fragment tags and
     * onRestoreFragment reads them back.
     */
    private static final String KEY_FRAGMENT_TAGS = "key_fragment_tags";
    //Progress Bar
    private Dialog mProgressDialog;
    /**
     * Stays 0 unless ResolutionUtils returns a two-element resolution in onCreate.
     */
    private int screenWidth;
    public int mIconColor;
    public Drawable mBackDrawable;
    public int mContentActionColor;
    /**
     * Null until createArrayFragment runs, so addFragment, backStack and the save/restore code do
     * nothing before then. Entries are kept in the order they were opened.
     */
    public ArrayList<Fragment> mListFragments;
    /**
     * Non-null only while a receiver is registered; this both blocks a second registration and
     * tells onDestroy what to unregister.
     */
    private ConnectionChangeReceiver mNetworkBroadcast;
    private INetworkListener mNetworkListener;

    /**
     * Chooses how the back key exits: false shows the quit dialog, true needs a second press
     * within two seconds.
     */
    private boolean isAllowPressMoreToExit;
    /**
     * Time of the last exit press, compared against the next press in pressMoreToExitApp.
     */
    private long pivotTime;
    /**
     * Exit presses counted so far; it is reset to 0 once the two-second window has passed.
     */
    private int countToExit;
    public SearchView searchView;
    public ViewGroup mLayoutAds;
    public BaseAdvertisement mAdvertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second setSoftInputMode call replaces the first one's value, so the final mode keeps
        // the keyboard hidden on start and does not resize or pan the layout.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        //keep the keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //don't resize or pan the layout for the keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The progress dialog is built once here, so the show and dismiss methods always reuse
        // this same instance.
        createProgressDialog();

        mContentActionColor = getResources().getColor(R.color.icon_action_bar_color);
        mIconColor = getResources().getColor(R.color.icon_color);

        // The default back arrow is tinted with the action bar content colour;
        // setUpCustomizeActionBar may rebuild it with another colour later.
        mBackDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_24dp);
        if (mBackDrawable != null) {
            mBackDrawable.setColorFilter(mContentActionColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Only the first element is used as the width, and only when the array has exactly two
        // values; any other result leaves screenWidth at 0.
        int[] deviceResolution = ResolutionUtils.getDeviceResolution(this);
        if (deviceResolution != null && deviceResolution.length == 2) {
            screenWidth = deviceResolution[0];

        }
    }

    public void onStartCreateAds() {
        // createAds returns null here unless a subclass overrides it, and a null result makes
        // every ad call below fall back to hiding or skipping.
        mAdvertisement = createAds();
    }

    //Fix View Translucent
    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Loads a fresh drawable for idResIcon and either tints it with colorTint or clears its filter
     * when isRemove is true. A Button gets it as background and an ImageView as its image; any
     * other view is left unchanged. If the resource yields no drawable, nothing happens.
     */
    public void setUpImageViewBaseOnColor(View view, int colorTint, int idResIcon, boolean isRemove) {
        Drawable drawable = ContextCompat.getDrawable(this, idResIcon);
        if (drawable == null) {
            return;
        }
        if (isRemove) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(colorTint, PorterDuff.Mode.SRC_ATOP);
        }
        if (view instanceof Button) {
            view.setBackgroundDrawable(drawable);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void setUpBottomBanner(int idLayoutAds, boolean isAdsBottom) {
        ViewGroup viewGroup = findViewById(idLayoutAds);
        setUpAdBanner(viewGroup, isAdsBottom);
    }

    /**
     * The layout is stored even when there are no ads, so hideAds can later hide the same
     * container.
     */
    public void setUpAdBanner(ViewGroup layoutAds, boolean alignBottom) {
        mLayoutAds = layoutAds;
        if (mAdvertisement != null) {
            mAdvertisement.setUpAdBanner(layoutAds, alignBottom);
        } else {
            hideAds();
        }
    }

    /**
     * With no advertisement object the callback runs at once, so code waiting for the ad to close
     * still goes on with its next step.
     */
    public void showInterstitialAd(boolean forceShow, IBaseCallback baseCallback) {
        if (mAdvertisement != null) {
            mAdvertisement.showInterstitialAd(forceShow, baseCallback);
        } else {
            if (baseCallback != null) {
                baseCallback.onAction();
            }
        }
    }

    public void hideAds() {
        if (mLayoutAds != null) {
            mLayoutAds.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the ad object and unregisters the network receiver; clearing the field lets a later
     * registerNetworkBroadcastReceiver call register again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdvertisement != null) {
            mAdvertisement.onDestroy();
        }
        if (mNetworkBroadcast != null) {
            unregisterReceiver(mNetworkBroadcast);
            mNetworkBroadcast = null;
        }
    }

    /**
     * The back key is always consumed here, and the checks run in a fixed order. An open search
     * view is collapsed first; then any tracked fragment that handles back itself wins; only then
     * does the exit logic run. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                hiddenKeyBoardForSearchView();
                return true;
            }
            if (backToHome()) {
                return true;
            }
            if (!isAllowPressMoreToExit) {
                showQuitDialog();
            } else {
                pressMoreToExitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when a tracked BaseFragment reports that it handled back, so the caller must not exit.
     */
    public boolean backToHome() {
        return isFragmentCheckBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up button reuses the same fragment back check as the back key, but it
        // never leads to the exit dialog.
        if (item.getItemId() == android.R.id.home) {
            return backToHome();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setIsAllowPressMoreToExit(boolean isAllowPressMoreToExit) {
        this.isAllowPressMoreToExit = isAllowPressMoreToExit;
    }

    /**
     * Double-press exit. First press: count 0, so the time is recorded, the toast shows and the
     * count becomes 1. A second press 1500 ms later has dur 1500 <= 2000, so data is released and
     * the activity finishes. If it comes 2500 ms later, the count resets to 0 and the press is
     * treated as a new first press, leaving the count at 1 again.
     */
    private void pressMoreToExitApp() {
        if (countToExit >= 1) {
            long dur = System.currentTimeMillis() - pivotTime;
            //force quit
            if (dur <= 2000) {
                onDestroyData();
                finish();
                return;
            } else {
                countToExit = 0;
            }
        }
        pivotTime = System.currentTimeMillis();
        showToast(R.string.info_press_again_to_exit);
        countToExit = countToExit + 1;
    }

    /**
     * Builds but does not show a themed dialog. An iconTitleDialog of -1 means no title icon. Null
     * callbacks are allowed, and auto-dismiss closes the dialog after either button is pressed.
     */
    public MaterialDialog createFullDialog(int iconTitleDialog, int mTitle, int mTextPositiveButton, int mTextNegativeButton, String mMessage, final IBaseCallback positiveButton, final IBaseCallback negativeButton) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(mTitle);
        if (iconTitleDialog != -1) {
            builder.iconRes(iconTitleDialog);
        }

        builder.content(mMessage)
                .backgroundColor(getResources().getColor(R.color.dialog_bg_color))
                .titleColor(getResources().getColor(R.color.dialog_color_text))
                .contentColor(getResources().getColor(R.color.dialog_color_text))
                .positiveColor(getResources().getColor(R.color.colorAccent))
                .negativeColor(getResources().getColor(R.color.dialog_color_secondary_text))
                .negativeText(mTextNegativeButton)
                .positiveText(mTextPositiveButton)
                .autoDismiss(true)
                .onPositive((dialog, which) -> {
                    if (positiveButton != null) {
                        positiveButton.onAction();
                    }
                })
                .onNegative((dialog, which) -> {
                    if (negativeButton != null) {
                        negativeButton.onAction();
                    }
                });
        return builder.build();
    }

    public void showQuitDialog() {
        // The positive button releases subclass data through onDestroyData before finishing; the
        // negative button only closes the dialog.
        MaterialDialog dialog = createFullDialog(R.mipmap.ic_launcher, R.string.title_confirm, R.string.title_yes, R.string.title_no, getString(R.string.info_close_app), () -> {
            onDestroyData();
            finish();
        }, null);

        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, and its key listener consumes the back key, so only
     * dismissProgressDialog can close it.
     */
    private void createProgressDialog() {
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.item_progress_bar);
        mProgressDialog.setCancelable(false);

        mProgressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.info_loading);
    }

    public void showProgressDialog(int idRes) {
        showProgressDialog(getString(idRes));
    }

    /**
     * Updates the message text each time it is called, but shows the dialog only if it is not
     * already visible, so repeated calls just change the text. The layout must contain a
     * tv_message view.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog != null) {
            TextView textView = mProgressDialog.findViewById(R.id.tv_message);
            textView.setText(message);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Any exception thrown while dismissing is caught and printed instead of being passed on.
     */
    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width in pixels as reported by ResolutionUtils, or 0 when it could not be read.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    public void showToast(int idRes) {
        showToast(getString(idRes));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastWithLongTime(int idRes) {
        showToastWithLongTime(getString(idRes));
    }

    public void showToastWithLongTime(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Must be called before fragments are opened if they are to be tracked; calling it again drops
     * all earlier entries.
     */
    public void createArrayFragment() {
        mListFragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        if (fragment != null && mListFragments != null) {
            mListFragments.add(fragment);
        }
    }

    /**
     * Pops the most recently added fragment. It returns true only if that fragment is a
     * BaseFragment, which is then told to go back. A fragment of another type is still removed
     * from the list, but the result is false.
     */
    public boolean backStack() {
        if (mListFragments != null && mListFragments.size() > 0) {
            int key = mListFragments.size() - 1;
            Fragment fragment = mListFragments.remove(key);
            if (fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).backToHome(this);
                return true;
            }
        }
        return false;
    }

    /**
     * If a fragment is already tracked, its tag is passed as the one to hide under the new
     * fragment. With an empty list, id 0 is passed, which means no fragment is hidden.
     */
    public void goToFragment(String addFragmentTag, int containerId, String fragmentClass, Bundle bundle) {
        String lastFragment = getCurrentFragmentTag();
        if (TextUtils.isEmpty(lastFragment)) {
            goToFragment(addFragmentTag, containerId, fragmentClass, 0, bundle);
        } else {
            goToFragment(addFragmentTag, containerId, fragmentClass, lastFragment, bundle);
        }
    }

    public void goToFragment(String addFragmentTag, int containerId, String fragmentClass, int idFragmentHasLife, Bundle bundle) {
        goToFragment(addFragmentTag, containerId, fragmentClass, idFragmentHasLife, null, bundle);
    }

    public void goToFragment(String addFragmentTag, int containerId, String fragmentClass, String tagFragmentHasLife, Bundle bundle) {
        goToFragment(addFragmentTag, containerId, fragmentClass, 0, tagFragmentHasLife, bundle);
    }

    /**
     * Adds a new fragment on top of the existing ones instead of replacing them. An existing tag
     * makes the call do nothing, which stops duplicates. When a bundle is given, the id or tag of
     * the fragment being hidden is also stored in it as id_fragment or name_fragment. The class is
     * built by name through the FragmentFactory, tracked, added to containerId, and the fragment
     * found by id or tag is hidden. The commit allows state loss, so the call also works after
     * onSaveInstanceState. Any exception is only printed.
     */
    public void goToFragment(String addFragmentTag, int containerId, String fragmentClass, int idFragmentHasLife, String tagFragmentHasLife, Bundle bundle) {
        try {
            if (!TextUtils.isEmpty(addFragmentTag)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(addFragmentTag);
                if (fragment != null) {
                    return;
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (bundle != null) {
                if (idFragmentHasLife != 0) {
                    bundle.putInt("id_fragment", idFragmentHasLife);
                }
                if (!TextUtils.isEmpty(tagFragmentHasLife)) {
                    bundle.putString("name_fragment", tagFragmentHasLife);
                }
            }
            FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
            Fragment fragment = fragmentFactory.instantiate(getClassLoader(), fragmentClass);

            fragment.setArguments(bundle);
            addFragment(fragment);
            transaction.add(containerId, fragment, addFragmentTag);
            if (idFragmentHasLife != 0) {
                Fragment fragmentReplace = getSupportFragmentManager().findFragmentById(idFragmentHasLife);
                if (fragmentReplace != null) {
                    transaction.hide(fragmentReplace);
                }
            }
            if (!TextUtils.isEmpty(tagFragmentHasLife)) {
                Fragment fragmentReplace = getSupportFragmentManager().findFragmentByTag(tagFragmentHasLife);
                if (fragmentReplace != null) {
                    transaction.hide(fragmentReplace);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tracked list from saved tags after recreation; it needs createArrayFragment to
     * have run first. Tags that no longer resolve to a fragment yield null, and addFragment skips
     * those.
     */
    public void onRestoreFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null && mListFragments != null) {
            ArrayList<String> lstFragmentTags = savedInstanceState.getStringArrayList(KEY_FRAGMENT_TAGS);
            if (lstFragmentTags != null && lstFragmentTags.size() > 0) {
                for (String tag : lstFragmentTags) {
                    addFragment(getSupportFragmentManager().findFragmentByTag(tag));
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tags are saved in list order, so a restored list keeps the same back-stack order.
        if (mListFragments != null && mListFragments.size() > 0) {
            ArrayList<String> lstFragmentTags = new ArrayList<>();
            for (Fragment fragment : mListFragments) {
                lstFragmentTags.add(fragment.getTag());
            }
            outState.putStringArrayList(KEY_FRAGMENT_TAGS, lstFragmentTags);
        }
    }

    /**
     * An inner class, so it can read the listener field and check connectivity through the
     * enclosing activity.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mNetworkListener != null) {
                mNetworkListener.onNetworkState(ApplicationUtils.isOnline(BaseFragmentActivity.this));
            }
        }
    }

    /**
     * Only the first registration has effect: a later call returns early and does not replace the
     * listener until onDestroy clears the receiver.
     */
    public void registerNetworkBroadcastReceiver(INetworkListener networkListener) {
        if (mNetworkBroadcast != null) {
            return;
        }
        mNetworkBroadcast = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkBroadcast, intentFilter);
        mNetworkListener = networkListener;
    }

    public void setActionBarTitle(String actionTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(actionTitle);
        }
    }

    public void setActionBarTitle(int resIdString) {
        setActionBarTitle(getResources().getString(resIdString));
    }

    /**
     * Uses the current mBackDrawable, so the arrow colour is whichever onCreate or
     * setUpCustomizeActionBar set last.
     */
    public void showBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (mBackDrawable != null) {
                getSupportActionBar().setHomeAsUpIndicator(mBackDrawable);
            }
        }
    }

    public void setUpCustomizeActionBar(int actionBarColor) {
        // A value of -1 for the icon colour keeps mContentActionColor.
        setUpCustomizeActionBar(actionBarColor, -1, false);
    }

    public void setUpCustomizeActionBar(int actionBarColor, boolean showBackButton) {
        setUpCustomizeActionBar(actionBarColor, -1, showBackButton);
    }

    /**
     * Requires a Toolbar with id my_toolbar, otherwise nothing changes. A color or icon color of -1
     * keeps the defaults. The back arrow is rebuilt with the chosen icon color so
     * showBackButton uses it.
     */
    public void setUpCustomizeActionBar(int actionBarColor, int customizeIconColor, boolean showBackButton) {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (actionBarColor != -1) {
                setColorForActionBar(actionBarColor);
            }
            // The overflow (three-dot) icon is tinted with the same colour as the title so the
            // toolbar content stays uniform.
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_24dp);
            int colorTextIconInActionBar = mContentActionColor;
            if (customizeIconColor != -1) {
                colorTextIconInActionBar = customizeIconColor;
            }
            toolbar.setTitleTextColor(colorTextIconInActionBar);
            if (drawable != null) {
                drawable.setColorFilter(colorTextIconInActionBar, PorterDuff.Mode.SRC_ATOP);
            }
            toolbar.setOverflowIcon(drawable);

            mBackDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_24dp);
            if (mBackDrawable != null) {
                mBackDrawable.setColorFilter(colorTextIconInActionBar, PorterDuff.Mode.SRC_ATOP);
            }
            if (showBackButton) {
                showBackButton();
            }
        }
    }

    /**
     * Setting elevation to 0 removes the shadow under the action bar.
     */
    public void removeElevationActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    public void setColorForActionBar(int color){
        ActionBar actionBar= getSupportActionBar();
        if(actionBar!=null){
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Expects idMenuItem to exist in the menu with a SearchView as its action view. The search,
     * close and go icons and the text field of the appcompat SearchView are recoloured with
     * mContentActionColor. User actions are then routed to mListener, which may be null.
     */
    public void initSetupForSearchView(Menu menu, int idMenuItem, ISearchViewInterface mListener) {
        MenuItem myActionMenuItem = menu.findItem(idMenuItem);
        searchView = (SearchView) myActionMenuItem.getActionView();

        ImageView imageViewSearch = searchView.findViewById(R.id.search_button);
        setUpImageViewBaseOnColor(imageViewSearch, mContentActionColor, R.drawable.ic_search_white_24dp, false);

        ImageView imageViewSearchClear = searchView.findViewById(R.id.search_close_btn);
        setUpImageViewBaseOnColor(imageViewSearchClear, mContentActionColor, R.drawable.ic_close_white_24dp, false);

        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(mContentActionColor);
        txtSearch.setHintTextColor(mContentActionColor);
        // The go button is looked up defensively, and any failure while recolouring it is only
        // printed.
        try {
            ImageView imgGO = searchView.findViewById(R.id.search_go_btn);
            if (imgGO != null) {
                imgGO.setColorFilter(mContentActionColor, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hiddenKeyBoardForSearchView();
                if (mListener != null) {
                    mListener.onProcessSearchData(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mListener != null) {
                    mListener.onStartSuggestion(newText);
                }
                return true;
            }
        });
        searchView.setOnSearchClickListener(v -> {
            searchView.onActionViewExpanded();
            if (mListener != null) {
                mListener.onClickSearchView();
            }
        });
        // Returning true tells SearchView the close was handled, so its own default close
        // behaviour is skipped and the listener decides what happens.
        searchView.setOnCloseListener(() -> {
            if (mListener != null) {
                mListener.onCloseSearchView();
            }
            return true;
        });
        searchView.setQueryHint(getString(R.string.title_search));
        searchView.setSubmitButtonEnabled(true);
    }

    /**
     * Does nothing unless the search view is expanded. The query is cleared without submitting it,
     * and the view is iconified and collapsed before the keyboard is hidden.
     */
    public void hiddenKeyBoardForSearchView() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            ApplicationUtils.hiddenVirtualKeyboard(BaseFragmentActivity.this, searchView);
        }
    }

    @Override
    public void onBackPressed() {
        if (searchView != null && !searchView.isIconified()) {
            hiddenKeyBoardForSearchView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the tag of the first tracked fragment, index 0, and only when it is a BaseFragment;
     * otherwise it returns null. goToFragment treats null as having nothing to hide.
     */
    public String getCurrentFragmentTag() {
        if (mListFragments != null && mListFragments.size() > 0) {
            Fragment currentFragment = mListFragments.get(0);
            if (currentFragment instanceof BaseFragment) {
                return currentFragment.getTag();
            }
        }
        return null;
    }

    /**
     * The divider is added only when a drawable is given. setHasFixedSize(true) lets RecyclerView
     * skip re-measuring itself when item content changes.
     */
    public void setUpRecyclerViewAsListView(RecyclerView recyclerView, Drawable dividerDrawable) {
        if (dividerDrawable != null) {
            DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, dividerDrawable);
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setUpRecyclerViewAsListView(RecyclerView recyclerView) {
        setUpRecyclerViewAsListView(recyclerView, null);
    }

    /**
     * Row and column dividers are separate decorations, one vertical and one horizontal, and each
     * is added only when its drawable is given. Fixed size is off here.
     */
    public void setUpRecyclerViewAsGridView(RecyclerView recyclerView, int spanCount, Drawable divideLineDrawable, Drawable divideColumnDrawable) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        if (divideLineDrawable != null) {
            DividerItemDecoration gridDivider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, divideLineDrawable);
            recyclerView.addItemDecoration(gridDivider);
        }
        if (divideColumnDrawable != null) {
            DividerItemDecoration gridDivider = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, divideColumnDrawable);
            recyclerView.addItemDecoration(gridDivider);
        }
    }

    public void setUpRecyclerViewAsGridView(RecyclerView recyclerView, int spanCount) {
        setUpRecyclerViewAsGridView(recyclerView, spanCount, null, null);
    }

    /**
     * Checks the current grant state of each permission. A null or empty array returns false, not
     * true. For example, {CAMERA, STORAGE} with storage denied stops at the second entry and
     * returns false.
     */
    public boolean isGrantAllPermission(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule for the results passed to onRequestPermissionsResult: every entry must be granted,
     * and an empty array (such as a cancelled request) returns false.
     */
    public boolean isGrantAllPermission(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int permission : grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks each tracked BaseFragment in order and stops at the first one whose isCheckBack returns
     * true.
     */
    public boolean isFragmentCheckBack() {
        if (mListFragments != null && mListFragments.size() > 0) {
            for (Fragment fragment : mListFragments) {
                if ((fragment instanceof BaseFragment) && ((BaseFragment)fragment).isCheckBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a builder, not a dialog, so callers can add content and callbacks. A resource id of
     * 0 leaves that button out.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int titleResId, int positiveTextResId, int negativeTextResId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(titleResId);
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (positiveTextResId != 0) {
            builder.positiveText(positiveTextResId);
        }
        if (negativeTextResId != 0) {
            builder.negativeText(negativeTextResId);
        }
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.autoDismiss(true);
        return builder;
    }

    public void showFullDialog(int titleResId, String messageText, int positiveResId, int negativeResId, IBaseCallback positiveButtonClickListener) {
        // No title icon (-1) and no negative callback, so the negative button only closes the
        // dialog.
        MaterialDialog materialDialog = createFullDialog(-1, titleResId, positiveResId, negativeResId, messageText, positiveButtonClickListener, null);
        materialDialog.show();
    }

    /**
     * Receives the result of ApplicationUtils.isOnline each time a connectivity change broadcast
     * arrives.
     */
    public interface INetworkListener {
        void onNetworkState(boolean isConnected);
    }

    /**
     * Factory hook for subclasses; the default null disables ads.
     */
    public BaseAdvertisement createAds() {
        return null;
    }

    /**
     * Hook run just before finish() on both exit paths (quit dialog and double press); empty by
     * default.
     */
    public void onDestroyData() {

    }
}
