/*
 * Shows the pattern lock screen in one of three modes taken from the intent: creating a pattern,
 * confirming it, or drawing it to unlock. Creation keeps the drawn pattern in memory and switches
 * to confirmation; a matching confirmation saves it to settings, and unlocking compares against
 * the saved value. On success checkActivityToGo opens home or the tab screen depending on the play
 * flag. Wrong input shows an error that one handler clears after a second, and that handler is
 * cancelled on every new attempt.
 */
package com.bt42.drawingcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bt42.drawingcourse.databinding.ActivityLockPatternBinding;
import com.bt42.drawingcourse.setting.SettingManager;
import com.safedk.android.utils.Logger;

import java.util.List;

public class CourseLockActivity extends BaseAppFragmentActivity<ActivityLockPatternBinding> implements View.OnClickListener {

    /**
     * Current mode; it changes at runtime when creation moves to confirmation and when the pattern
     * is reset.
     */
    private int mType;
    /**
     * Chooses the destination after success: the tab screen when true, home otherwise.
     */
    private boolean isClickPlay;
    /**
     * Pattern drawn in create mode, held only in memory until the confirmation matches it.
     */
    private String tmpPattern = null;
    private final Handler mHandler = new Handler();

    @Override
    protected ActivityLockPatternBinding getViewBinding() {
        return ActivityLockPatternBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        Intent it = getIntent();
        if (it != null) {
            // A missing extra falls back to create mode.
            mType = it.getIntExtra("type_pattern", 6);
            isClickPlay = it.getBooleanExtra("is_play", false);
        }
        setUpActionBar();
        updateStatusUI();
        viewBinding.btnResetPattern.setOnClickListener(this);
        viewBinding.patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                // Starting a new drawing cancels any pending delayed reset and restores the status
                // colour.
                autoReset(false);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String strPattern = PatternLockUtils.patternToString(viewBinding.patternLockView, pattern);
                checkPattern(strPattern);
            }

            @Override
            public void onCleared() {

            }
        });
    }

    private void setUpActionBar() {
        removeElevationActionBar();
        setUpCustomizeActionBar(0, true);
    }

    // Pattern types: 6 = create, 7 = confirm, 8 = draw to unlock
    private void updateStatusUI() {
        setActionBarTitle("");
        viewBinding.tvStatus.setVisibility(mType == 6 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.layoutResetPattern.setVisibility(mType == 8 ? View.VISIBLE : View.INVISIBLE);
        if (mType == 6) {
            viewBinding.tvTitlePattern.setText(R.string.info_create_pattern);
            viewBinding.tvStatus.setText(R.string.info_connect_at_least);
        } else if (mType == 7) {
            viewBinding.tvTitlePattern.setText(R.string.info_confirm_pattern);
        } else if (mType == 8) {
            viewBinding.tvTitlePattern.setText(R.string.info_draw_pattern);
        }
    }

    private void checkPattern(String strPattern) {
        boolean isCorrect = false;
        // Strings shorter than four characters are rejected in every mode and end in the
        // wrong-pattern path below.
        if (!TextUtils.isEmpty(strPattern) && strPattern.length() >= 4) {
            if (mType == 6) {
                tmpPattern = strPattern;
                goToConfirmPattern();
                return;
            } else if (mType == 7) {
                // Comparison ignores case; a null stored value counts as wrong.
                isCorrect = tmpPattern != null && tmpPattern.equalsIgnoreCase(strPattern);
                if (isCorrect) {
                    showToastWithLongTime(R.string.info_password_save_done);
                    viewBinding.patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    SettingManager.setPatternData(this, tmpPattern);
                    checkActivityToGo();
                    return;
                }
            } else if (mType == 8) {
                String patternData = SettingManager.getPatternData(this);
                isCorrect = patternData != null && patternData.equalsIgnoreCase(strPattern);
                if (isCorrect) {
                    checkActivityToGo();
                    return;
                }
            }
        }
        // Reached on any failure: shows the error in the wrong colour, then clears the drawing
        // after one second.
        viewBinding.tvStatus.setVisibility(View.VISIBLE);
        viewBinding.tvStatus.setText(R.string.info_wrong_pattern);
        viewBinding.tvStatus.setTextColor(getResources().getColor(R.color.pattern_wrong_color));
        viewBinding.patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        autoReset(true);
    }

    @Override
    public boolean backToHome() {
        if (mType == 7) {
            showFullDialog(R.string.title_confirm, getString(R.string.info_cancel_pattern_lock),
                    R.string.title_ok, R.string.title_cancel, this::goToMain);
        } else {
            goToMain();
        }
        return true;
    }

    private void goToMain() {
        safedk_CourseLockActivity_startActivity_a2a6856d8e55234daf3aba09cc3c6698(this,
                new Intent(this, CourseHomeActivity.class));
        finish();
    }

    private void goToPlay() {
        safedk_CourseLockActivity_startActivity_a2a6856d8e55234daf3aba09cc3c6698(this,
                new Intent(this, CourseTabActivity.class));
        finish();
    }

    private void checkActivityToGo() {
        if (!isClickPlay) {
            goToMain();
        } else {
            goToPlay();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset_pattern) {
            forgetPattern();
        }
    }

    /**
     * Clears the saved pattern to empty and switches to create mode, so the home screen will also
     * treat the lock as having no pattern.
     */
    private void forgetPattern() {
        showToastWithLongTime(R.string.info_password_reset_done);
        SettingManager.setPatternData(this, "");
        mType = 6;
        updateStatusUI();
        autoReset(false);
    }

    /**
     * Cancels any pending reset so it cannot clear the new screen, then clears the drawing for the
     * second entry.
     */
    private void goToConfirmPattern() {
        mHandler.removeCallbacksAndMessages(null);
        viewBinding.tvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
        mType = 7;
        updateStatusUI();
        viewBinding.patternLockView.clearPattern();
    }

    /**
     * Removes any earlier scheduled reset first, so at most one is pending. Only the delayed path
     * clears the drawn pattern.
     */
    private void autoReset(boolean isDelay) {
        mHandler.removeCallbacksAndMessages(null);
        if (isDelay) {
            mHandler.postDelayed(() -> {
                viewBinding.tvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
                viewBinding.patternLockView.clearPattern();
                updateStatusUI();
            }, 1000);
        } else {
            viewBinding.tvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
            updateStatusUI();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any mode other than unlock is stored as create, since tmpPattern is not kept in the
        // bundle.
        outState.putInt("type_pattern", mType != 8 ? 6 : mType);
        outState.putBoolean("is_play", isClickPlay);
    }

    // Logs the call, then starts the activity if an intent is given
    public static void safedk_CourseLockActivity_startActivity_a2a6856d8e55234daf3aba09cc3c6698(CourseLockActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bt42/drawingcourse/CourseLockActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
