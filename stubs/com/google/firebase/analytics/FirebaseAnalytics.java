package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: nothing is sent anywhere; each event is written to the Android
 * log under the tag "FirebaseAnalytics", one line an event: its name, then each parameter as
 * key=value.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    /**
     * New object per call; the library's is a singleton.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        // Null params throw here, unlike the library, which accepts null.
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
