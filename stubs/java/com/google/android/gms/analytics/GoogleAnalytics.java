// Stand-in for Google Analytics (play-services-analytics is not served here): hands out the
// Trackers that My_Application asks for. Nothing is sent anywhere; each hit is only logged.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
