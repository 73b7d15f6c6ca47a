package com.cyrilio.bluetoothautoconnectms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored strings: "quicknoti" and "booster" ("yes" or "no") and "notification". A string that was
 * never stored reads as "no".
 */
public class SharedPrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void quicknoti(Context context, String value) {
        saveData(context, "quicknoti", value);
    }

    public static String getData(Context context, String key) {
        return prefs(context).getString(key, "no");
    }
}
