package com.jalmevia.master.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SFPreferences {
    /** The app type kept in the app's preferences, 0 when unset. */
    public static int getAppType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("app_type", 0);
    }
}
