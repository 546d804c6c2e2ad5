// Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework): a cast session, made
// only by SessionManager.connectTestSession().
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();
    private boolean mConnected = true;

    CastSession() {
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The session's client, or null once the session has ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return mConnected ? mRemoteMediaClient : null;
    }

    void end() {
        mConnected = false;
    }
}
