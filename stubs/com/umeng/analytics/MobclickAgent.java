/*
 * Stand-in for Umeng analytics' MobclickAgent (an analytics service: the SDK is not served and
 * its servers are not used). It keeps the session in memory only: onResume notes when a screen
 * came to the front, onPause logs how long it stayed there when debug mode is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

    private static boolean sDebugMode = false;
    private static long sResumeTime = 0;

    /** The online configuration lives on the analytics servers; there is none to fetch here. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void onResume(Context context) {
        sResumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Only logs; Umeng's onPause also records the session for upload.
     */
    public static void onPause(Context context) {
        if (sDebugMode) {
            Log.d("MobclickAgent", context.getClass().getSimpleName() + " shown for "
                    + (SystemClock.elapsedRealtime() - sResumeTime) + " ms");
        }
    }
}
