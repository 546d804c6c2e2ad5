/*
 * Runs the home screen of the course app: a play button, settings menu, pattern-lock toggle, sleep
 * timer, premium prompts, a timed gift offer and a rotating carousel of other apps. Setup happens
 * in onDoWhenDone, and updateInfoPremium runs again on each resume so premium-dependent views and
 * the stored ad counter stay current. Play, lock and sleep actions check premium status and the
 * saved pattern, then hand off either to CourseLockActivity (with a type and play flag) or to
 * CourseTabActivity, finishing this screen. The carousel list is fetched on a background executor,
 * shown on the UI thread, and advanced by a self-rescheduling handler loop that stops when the
 * list is cleared.
 */
package com.bt42.drawingcourse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bt42.drawingcourse.adapter.AppAdapter;
import com.bt42.drawingcourse.databinding.ActivityHomeBinding;
import com.bt42.drawingcourse.libs.executor.ExecutorSupplier;
import com.bt42.drawingcourse.libs.gdpr.GDPRManager;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.bt42.drawingcourse.libs.utils.ApplicationUtils;
import com.bt42.drawingcourse.libs.utils.ShareActionUtils;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppNetUtils;
import com.bt42.drawingcourse.model.AppModel;
import com.bt42.drawingcourse.model.ResultModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.Collections;

public class CourseHomeActivity extends BaseAppFragmentActivity<ActivityHomeBinding> implements View.OnClickListener {

    /**
     * Holds the delayed gift-offer call; it is cleared when the user turns out to be premium and
     * when the activity is destroyed.
     */
    private final Handler mHandler = new Handler();
    /**
     * Drives only the carousel auto-advance loop; it is cleared before each restart so that a
     * single loop runs at a time.
     */
    private final Handler mMoreHandler = new Handler();
    /**
     * Shuffled list backing the carousel pager; autoNext uses its size to wrap around, and a null
     * or empty list ends the loop.
     */
    private ArrayList<AppModel> listMoreApps;

    @Override
    protected ActivityHomeBinding getViewBinding() {
        return ActivityHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();

        setIsAllowPressMoreToExit(true);
        setOnClick();
        updateInfoPremium();

        // The lock icon mirrors the stored lock flag, which onUpdateLockFunction changes.
        boolean isLock = SettingManager.getLockFunction(this);
        viewBinding.imgLock.setImageResource(isLock ? R.drawable.ic_home_bt_lock_36dp : R.drawable.ic_home_bt_unlock_36dp);

        // Non-premium users get the gift offer after 2 seconds; showOffer checks its conditions
        // again at that moment.
        if (!isPremium) {
            mHandler.postDelayed(this::showOffer, 2000);
        }

        startCheckMoreApps();
    }

    /**
     * Shows and animates the gift button only if the user is still not premium, the data manager
     * allows a sale, and the device is online.
     */
    private void showOffer() {
        AppDataManager manager = AppDataManager.getInstance(this);
        boolean isShowOff = manager.isAllowShowSaleOff();
        if (!isPremium && isShowOff && ApplicationUtils.isOnline(CourseHomeActivity.this)) {
            viewBinding.btnGift.setVisibility(View.VISIBLE);
            viewBinding.btnGift.setDuration(150);
            viewBinding.btnGift.toggle();
        }
    }

    /**
     * Called from onDoWhenDone and on every resume, so a purchase made on another screen hides the
     * ad prompts as soon as the user returns.
     */
    private void updateInfoPremium() {
        viewBinding.layoutRemoveAds.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        viewBinding.imgBadgePro.setVisibility(isPremium ? View.VISIBLE : View.INVISIBLE);
        if (isPremium) {
            // Turns the stored sleep minutes into milliseconds, e.g. 30 minutes gives 1,800,000,
            // and passes that to the data manager as the current time.
            int minutes = SettingManager.getSleepMode(this) * 60000;
            AppDataManager.getInstance(this).setCurrentTime(minutes);
            // A gift offer already on screen is withdrawn once the user is premium: the pending
            // post is cancelled and the animation stopped.
            if (viewBinding.btnGift.getVisibility() == View.VISIBLE) {
                mHandler.removeCallbacksAndMessages(null);
                viewBinding.btnGift.stop();
                viewBinding.btnGift.setVisibility(View.INVISIBLE);
            }

        } else {
            // Each non-premium call adds one to the stored counter that onStartGoToTabVideo
            // compares against the interstitial frequency.
            SettingManager.setCountHomeAds(CourseHomeActivity.this, SettingManager.getCountHomeAds(this) + 1L);
            AppDataManager.getInstance(this).setCurrentTime(0L);
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        updateInfoPremium();
    }

    private void setOnClick() {
        viewBinding.btnSetting.setOnClickListener(this);
        viewBinding.btnGift.setOnClickListener(this);
        viewBinding.btnPlay.setOnClickListener(this);
        viewBinding.btnRemoveAds.setOnClickListener(this);
        viewBinding.btnSleep.setOnClickListener(this);
        viewBinding.btnLock.setOnClickListener(this);
        viewBinding.imgBadgePro.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play) {
            onStartGoToTabVideo();
        } else if (id == R.id.btn_setting) {
            showMenuPopup();
        } else if (id == R.id.btn_remove_ads) {
            goToPremium(CourseHomeActivity.class);
        } else if (id == R.id.btn_lock) {
            onUpdateLockFunction();
        } else if (id == R.id.btn_sleep) {
            showDialogSleepMode();
        } else if (id == R.id.img_badge_pro) {
            showToast(R.string.info_premium_member);
        } else if (id == R.id.btnGift) {
            // The gift button is stopped and hidden before leaving, so it does not keep animating
            // behind the sale screen.
            viewBinding.btnGift.stop();
            viewBinding.btnGift.setVisibility(View.INVISIBLE);
            goToSaleOff();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing and nulling the list makes any autoNext callback that still runs return early;
        // both handlers are then emptied.
        viewBinding.btnGift.stop();
        if (listMoreApps != null) {
            listMoreApps.clear();
            listMoreApps = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mMoreHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When the lock is on for a premium user, play first goes through the lock screen in unlock
     * mode with the play flag set, or to pattern creation if no pattern is stored. Otherwise it
     * may show an interstitial and then open the tab screen.
     */
    private void onStartGoToTabVideo() {
        boolean isLock = SettingManager.getLockFunction(this);
        if (isLock && isPremium) {
            if (isEmptyLock(true)) {
                return;
            }
            goToPattern(8, true);
        } else {
            AppDataManager manager = AppDataManager.getInstance(this);
            long freqAds = manager.getRateHomeAds();
            long countOpenApp = SettingManager.getCountHomeAds(this);
            // An ad is due only for non-premium users with a positive frequency whose counter has
            // reached it, e.g. frequency 3 and counter 3 shows one; a frequency of 0 disables ads.
            boolean showAds = !isPremium && freqAds > 0 && countOpenApp >= freqAds;
            AppLog.e("DCM", "========>freqAds=" + freqAds + "===>countOpenApp=" + countOpenApp);
            // goToTabVideo is passed as the continuation, so navigation happens after the ad step
            // whether or not an ad is shown.
            showInterstitialAd(showAds, this::goToTabVideo);
        }
    }

    /**
     * Finishing means the lock screen, not this one, must start home again when the user leaves
     * the tab screen.
     */
    private void goToTabVideo() {
        dismissProgressDialog();
        safedk_CourseHomeActivity_startActivity_591acd4e3c7d6f0debd1ccc6a0cb1ed6(this,
                new Intent(this, CourseTabActivity.class));
        finish();
    }

    /**
     * Toggles the pattern lock; only premium users may do so, and others are sent to the premium
     * screen.
     */
    private void onUpdateLockFunction() {
        if (!isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            goToPremium(CourseHomeActivity.class);
            return;
        }
        boolean isCurrentLock = SettingManager.getLockFunction(this);
        // Switching the lock on with no saved pattern opens pattern creation and leaves the flag
        // unchanged; switching it off never needs a pattern.
        if (!isCurrentLock && isEmptyLock(false)) return;
        boolean newLockStatus = !isCurrentLock;
        SettingManager.setLockFunction(this, newLockStatus);
        viewBinding.imgLock.setImageResource(newLockStatus ? R.drawable.ic_home_bt_lock_36dp : R.drawable.ic_home_bt_unlock_36dp);
        showToastWithLongTime(newLockStatus ? R.string.info_lock_application : R.string.info_unlock_application);
    }

    /**
     * Returns true after it has already started the lock screen and finished this activity, so
     * callers must stop at once when it is true.
     */
    private boolean isEmptyLock(boolean isGoToPlay) {
        boolean isEmpty = TextUtils.isEmpty(SettingManager.getPatternData(this));
        if (isEmpty) {
            // No pattern stored yet: open the lock screen in create mode
            goToPattern(6, isGoToPlay);
        }
        return isEmpty;
    }

    /**
     * Premium-only sleep timer dialog. The arc position maps to minutes in steps of five, and each
     * change is saved at once.
     */
    public void showDialogSleepMode() {
        if (!isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            goToPremium(CourseHomeActivity.class);
            return;
        }
        int sleepMode = SettingManager.getSleepMode(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View myView = inflater.inflate(R.layout.dialog_timer, null);
        final TextView mTvInfo = myView.findViewById(R.id.tv_info);
        mTvInfo.setText(sleepMode > 0 ? String.format(getString(R.string.format_minutes), sleepMode) : getString(R.string.title_off));
        SeekArc mSeekArc = myView.findViewById(R.id.seek_sleep);
        mSeekArc.setProgressColor(getResources().getColor(R.color.dialog_color_accent));
        mSeekArc.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
        // 48 steps of 5 minutes cover 0 to 240 minutes.
        mSeekArc.setMax(48);
        mSeekArc.setProgressWidth(getResources().getDimensionPixelOffset(R.dimen.tiny_margin));
        // Integer division rounds down, e.g. 37 stored minutes places the arc at step 7, which
        // reads back as 35.
        mSeekArc.setProgress(sleepMode / 5);
        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int i, boolean b) {
                try {
                    // Every drag step is written straight to settings and to the data manager, so
                    // the Done button only closes the dialog.
                    SettingManager.setSleepMode(CourseHomeActivity.this, i * 5);
                    int minutes = SettingManager.getSleepMode(CourseHomeActivity.this);
                    String strMinutes = String.format(getString(R.string.format_minutes), minutes);
                    mTvInfo.setText(i == 0 ? getString(R.string.title_off) : strMinutes);
                    // Uses the same minute-to-millisecond conversion as updateInfoPremium, e.g.
                    // step 6 gives 30 minutes, which is 1,800,000.
                    AppDataManager.getInstance(CourseHomeActivity.this).setCurrentTime(minutes * 60000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_sleep_timer, R.string.title_done, 0);
        builder.customView(myView, false);
        builder.build().show();
    }

    private void showMenuPopup() {
        try {
            final PopupMenu popupMenu = new PopupMenu(this, viewBinding.btnSetting);
            popupMenu.inflate(R.menu.menu_home);
            // The ads-consent item stays hidden for premium users; for others it appears only when
            // the consent SDK reports a form is available.
            if (isPremium) {
                popupMenu.getMenu().findItem(R.id.action_setting_ads).setVisible(false);
            } else {
                ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
                boolean show = consentInformation.isConsentFormAvailable();
                popupMenu.getMenu().findItem(R.id.action_setting_ads).setVisible(show);
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                try {
                    processItemClick(item.getItemId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            });
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processItemClick(int id) {
        if (id == R.id.action_term_of_use) {
            ShareActionUtils.goToUrl(this, "https://course-site.example/privacy-policy.html");
        } else if (id == R.id.action_contact_us) {
            ShareActionUtils.shareViaEmail(this, "contact@course-site.example", "", "");
        } else if (id == R.id.action_privacy_policy) {
            ShareActionUtils.goToUrl(this, "https://course-site.example/privacy-policy.html");
        } else if (id == R.id.action_share) {
            // The shared text embeds a store link built from this app's package name.
            String urlPlay = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            String message = String.format(getString(R.string.info_share_app), getString(R.string.app_name), urlPlay);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            safedk_CourseHomeActivity_startActivity_591acd4e3c7d6f0debd1ccc6a0cb1ed6(this,
                    Intent.createChooser(shareIntent, getString(R.string.title_menu_share)));
        } else if (id == R.id.action_setting_ads) {
            // Opens the consent form again so the user can change their ad choices.
            GDPRManager.getInstance().loadConsentForm(this, null);
        }
    }

    /**
     * The extras are the keys CourseLockActivity reads in onDoWhenDone; this screen finishes, and
     * the lock screen starts home or the tab screen itself.
     */
    private void goToPattern(int typePassword, boolean isGoPlay) {
        Intent it = new Intent(this, CourseLockActivity.class);
        it.putExtra("type_pattern", typePassword);
        it.putExtra("is_play", isGoPlay);
        safedk_CourseHomeActivity_startActivity_591acd4e3c7d6f0debd1ccc6a0cb1ed6(this, it);
        finish();
    }

    /**
     * Skips the fetch when offline, leaving the carousel layout as it is.
     */
    private void startCheckMoreApps() {
        try {
            if (!ApplicationUtils.isOnline(this)) {
                return;
            }
            ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                // The network call runs on the background executor; its result is only touched
                // inside runOnUiThread.
                ResultModel resultModel = AppNetUtils.getListAppModels(mTotalMng.getUrlMoreApp());
                runOnUiThread(() -> {
                    try {
                        // A failed or missing result hides the carousel and stops any running
                        // loop.
                        if (resultModel == null || !resultModel.isResultOk()) {
                            mMoreHandler.removeCallbacksAndMessages(null);
                            viewBinding.layoutMoreApps.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<AppModel> listModels = resultModel.getListModels();
                        // An empty list returns without touching the carousel's visibility.
                        if (listModels == null || listModels.size() <= 0) {
                            return;
                        }
                        Collections.shuffle(listModels);
                        listMoreApps = listModels;
                        viewBinding.layoutMoreApps.setVisibility(View.VISIBLE);
                        AppAdapter mAppAdapter = new AppAdapter(this, listModels);
                        mAppAdapter.setOnItemClickListener(appModel -> ShareActionUtils.goToUrl(
                                this,
                                String.format("https://play.google.com/store/apps/details?id=%1$s", appModel.getPkg())
                        ));
                        viewBinding.viewPager.setAdapter(mAppAdapter);
                        // Any earlier loop is cancelled before autoNext starts, so repeated
                        // fetches do not stack several advance loops.
                        mMoreHandler.removeCallbacksAndMessages(null);
                        autoNext();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every 8 seconds moves the pager one page forward, wrapping to the start, then schedules
     * itself again; e.g. with 3 apps it goes 0, 1, 2, 0.
     */
    private void autoNext() {
        mMoreHandler.postDelayed(() -> {
            try {
                if (listMoreApps == null || listMoreApps.size() == 0) {
                    return;
                }
                int current = viewBinding.viewPager.getCurrentItem();
                current = current + 1;
                if (current >= listMoreApps.size()) {
                    current = 0;
                }
                viewBinding.viewPager.setCurrentItem(current, true);
                autoNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 8000);
    }

    // Logs the call, then starts the activity if an intent is given
    public static void safedk_CourseHomeActivity_startActivity_591acd4e3c7d6f0debd1ccc6a0cb1ed6(CourseHomeActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/CourseHomeActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
