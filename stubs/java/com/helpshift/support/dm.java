/* Stand-in for the help desk SDK's conversation entry points: shows a plain dialog. */
package com.helpshift.support;

import android.app.Activity;
import android.app.AlertDialog;

public class dm {
    public static String language;

    public static void a(String language) {
        dm.language = language;
    }

    public static void a(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Conversation")
                .setMessage("Conversation language: " + language)
                .show();
    }
}
