/*
 * Holds one static context that the other helpers read through getContext. setContext must run
 * before any method here that uses the context, or those methods throw NullPointerException.
 * Preferences are read and written per named file in private mode. The QA override file is plain
 * text, read line by line.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * The app context shared by the helpers, preference access, the QA override file and the connection
 * type.
 */
public class SUtils {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }

    /** Nothing to prepare: every helper reads the context when it is called. */
    public static void init() {
    }

    /** The literal "" when the key is absent, so callers may compare with ==. */
    public static String getPreferenceString(String key, String prefsName) {
        String value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
        if (value == null)
            return "";
        return value;
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setPreference(String key, boolean value, String prefsName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit blocks until the value is written, so a read right after sees it.
        editor.commit();
    }

    /**
     * The value of the first "KEY=VALUE" line of the QA file whose key matches, or null when the
     * file or the key is missing.
     */
    public static String getOverriddenSetting(String filePath, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits at the first '=', so a value may itself contain '='. A line that starts
                // with '=' (i of 0) or has no '=' is skipped. Key and value are trimmed, e.g. "
                // debug = 1 " yields "1" for "debug".
                int i = line.indexOf('=');
                if (i > 0 && line.substring(0, i).trim().equals(key))
                    return line.substring(i + 1).trim();
            }
        } catch (IOException e) {
        }
        return null;
    }

    public static boolean getOverriddenSettingBoolean(String filePath, String key) {
        // Only the exact text "1" is true; "true", "0" and a missing key all give false.
        return "1".equals(getOverriddenSetting(filePath, key));
    }

    public static String GenerateUUID() {
        return UUID.randomUUID().toString();
    }

    /** The active network's type (ConnectivityManager.TYPE_WIFI is 1), or -1 when there is none. */
    public static int CheckConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected())
            return -1;
        return info.getType();
    }
}
