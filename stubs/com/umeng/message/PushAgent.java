/*
 * Stand-in for Umeng push's PushAgent (a push service: the SDK is not served and its servers are
 * not used). One agent per application; enable() turns push on for this app, but no message can
 * arrive without the push servers.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent sInstance = null;

    private boolean mEnabled = false;
    private boolean mDebugMode = false;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        if (mDebugMode) {
            Log.d("PushAgent", "app start, push enabled: " + mEnabled);
        }
    }

    /**
     * Sets a flag; Umeng's enable also registers for push.
     */
    public void enable() {
        mEnabled = true;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }
}
