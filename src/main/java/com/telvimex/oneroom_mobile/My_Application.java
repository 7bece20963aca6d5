/*
 * Application object that holds app-wide helpers: a lazily created analytics tracker, a network
 * check, a blocking server check and app shutdown. The static running flag is cleared when the app
 * is closed.
 */
package com.telvimex.oneroom_mobile;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telvimex.UpdateChecker.NetworkChecker;
import com.telvimex.Util.Logging;
import com.telvimex.Util.My_OkHttp;

public class My_Application extends Application {
    private static final String TAG = My_Application.class.getSimpleName();

    /**
     * Static, so it is shared by every caller in the process and is set through setAppRunning.
     */
    private static boolean isAppRunning = false;
    private Tracker mTracker;

    public static void setAppRunning(boolean app_running) {
        isAppRunning = app_running;
    }

    /**
     * Google Analytics 기본 Tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized makes concurrent first calls share a single tracker instead of creating
        // two.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    public boolean checkNet() {
        return NetworkChecker.isAvailable(this);
    }

    /**
     * 서버 상태 확인. 응답 본문을 받으면 true.
     */
    public boolean checkServer(String url) {
        try {
            // Any non-2xx status gives a null body and so false. A connection error is caught and
            // logged and also gives false. The call blocks the calling thread.
            return new My_OkHttp().getString2Get(url) != null;
        } catch (Exception e) {
            Logging.e(TAG, "checkServer : ", e);
            return false;
        }
    }

    /**
     * 앱 종료 : 현재 Activity 와 그 아래의 Activity 모두 종료
     */
    public void closeApp(Activity act) {
        setAppRunning(false);
        act.finishAffinity();
    }
}
