package com.ironsource.adqualitysdk.sdk.viewability;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers for the trackers.
 */
final class ThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * @return the one handler that posts to the main looper
     */
    static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
