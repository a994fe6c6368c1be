// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK, not in the
// registries used here): events are written to the app log instead of being sent to Google.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.telnolin.android.internal.utils.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Analytics event " + name + (params == null ? "" : " " + params));
    }
}
