package com.bt42.drawingcourse.libs.googlecast;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Connects an activity to the Cast framework: the cast button in the menu, its introductory
 * overlay and the session listener. When the framework cannot start, the manager keeps working
 * without cast (never connected, no remote client).
 */
public class BaseCastManager {
    private AppCompatActivity mActivity;
    private final String mIntroText;
    private final int mColorResId;
    private SessionManagerListener<CastSession> mSessionListener;
    private CastContext mCastContext;

    /**
     * @param colorResId colour resource id (not a colour value) of the overlay background
     */
    public BaseCastManager(AppCompatActivity activity, String introText, int colorResId) {
        this(activity, introText, colorResId, null);
    }

    public BaseCastManager(AppCompatActivity activity, String introText, int colorResId,
                           SessionManagerListener<CastSession> sessionListener) {
        mActivity = activity;
        mIntroText = introText;
        mColorResId = colorResId;
        mSessionListener = sessionListener;
        try {
            mCastContext = CastContext.getSharedInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SessionManager getSessionManager() {
        return mCastContext != null ? mCastContext.getSessionManager() : null;
    }

    private CastSession getCastSession() {
        SessionManager sessionManager = getSessionManager();
        return sessionManager != null ? sessionManager.getCurrentCastSession() : null;
    }

    public void onCastResume() {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null && mSessionListener != null) {
            sessionManager.addSessionManagerListener(mSessionListener, CastSession.class);
        }
    }

    public void onCastPause() {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null && mSessionListener != null) {
            sessionManager.removeSessionManagerListener(mSessionListener, CastSession.class);
        }
    }

    /**
     * Removes the listener and drops the references to the activity and the cast context.
     */
    public void onCastDestroy() {
        onCastPause();
        mSessionListener = null;
        mCastContext = null;
        mActivity = null;
    }

    public boolean isCastConnected() {
        CastSession session = getCastSession();
        return session != null && session.isConnected();
    }

    /**
     * The current session's remote client, or null when there is no session.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = getCastSession();
        return session != null ? session.getRemoteMediaClient() : null;
    }

    /**
     * Turns the menu item into the cast button. When cast devices are available, the
     * introductory overlay is shown once, after the menu has been laid out.
     */
    public void setUpMediaRoutMenuItem(Menu menu, int menuItemId) {
        if (mCastContext == null || mActivity == null) return;
        try {
            CastButtonFactory.setUpMediaRouteButton(mActivity.getApplicationContext(), menu, menuItemId);
            MenuItem item = menu.findItem(menuItemId);
            if (item != null && mCastContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                new Handler(Looper.getMainLooper()).post(() -> showIntroOverlay(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showIntroOverlay(MenuItem item) {
        if (mActivity == null || !item.isVisible()) return;
        try {
            new IntroductoryOverlay.Builder(mActivity, item)
                    .setTitleText(mIntroText)
                    .setOverlayColor(mColorResId)
                    .setSingleTime()
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
