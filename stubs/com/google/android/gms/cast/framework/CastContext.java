// Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework): no cast device is
// ever found unless a test connects one with SessionManager.connectTestSession().
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.KeyEvent;

public class CastContext {
    private static CastContext sInstance;

    private final SessionManager mSessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) sInstance = new CastContext();
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * {@link CastState#CONNECTED} while a test session is connected, otherwise
     * {@link CastState#NO_DEVICES_AVAILABLE}.
     */
    public int getCastState() {
        CastSession session = mSessionManager.getCurrentCastSession();
        return session != null && session.isConnected() ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    /** Volume keys are never taken for a cast device. */
    public boolean onDispatchVolumeKeyEventBeforeJellyBean(KeyEvent event) {
        return false;
    }
}
