/*
 * Two static helpers: one reads the app's version name from the package manager, the other opens a
 * URL through an ACTION_VIEW intent.
 */
package com.jalmevia.master.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SFUtils {
    /** The manifest's versionName. */
    public static String getCurrentVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; on failure callers get an empty string
            // rather than an exception.
            return "";
        }
    }

    /** Opens the URL outside the app. */
    public static void openExternalUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException if no installed app handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
