// Stand-in for com.andrognito.patternlockview.listener.PatternLockViewListener (the PatternLockView
// library is not served here).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Events of a pattern being drawn on a {@link PatternLockView}.
 */
public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
