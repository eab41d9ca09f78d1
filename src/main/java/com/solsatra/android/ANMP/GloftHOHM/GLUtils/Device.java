/*
 * Gathers identifiers through the context that SUtils holds, so SUtils must have a context before
 * any getter runs; the instance init supplies one when none is set. Telephony values come from the
 * TelephonyManager service. The HDIDFV comes from the DeviceInfo preferences, and the static init
 * creates it early.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and network identifiers for tracking and ads. The getters never return null: a value the
 * system does not give is "".
 */
public class Device {

    /**
     * The preferences file that keeps the HDIDFV.
     */
    private static final String PREFS_NAME = "DeviceInfo";

    /** Makes the HDIDFV now, so it exists before the first request needs it. */
    public static void init() {
        getHDIDFV();
    }

    /** A device made for a worker thread: its context serves the getters when none is set yet. */
    public void init(Context context) {
        if (SUtils.getContext() == null)
            SUtils.setContext(context);
    }

    public static String getDeviceId() {
        // Without the phone permission the call throws SecurityException, which ends as "", the
        // same as a missing id.
        try {
            return orEmpty(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /** A random id made on first use and kept in preferences, so it stays the same per install. */
    public static String getHDIDFV() {
        SharedPreferences prefs = SUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString("HDIDFV", null);
        // Only the first call on a fresh install, or after the app's data is cleared, generates an
        // id. commit writes synchronously, so a call right after reads the same id.
        if (id == null) {
            id = SUtils.GenerateUUID();
            prefs.edit().putString("HDIDFV", id).commit();
        }
        return id;
    }

    public static String getAndroidId() {
        return orEmpty(Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getSerial() {
        return orEmpty(Build.SERIAL);
    }

    /** The operator code, or the name of a SIM state in which there is none. */
    public static String getNetworkOperator() {
        TelephonyManager tm = telephony();
        // SIM states that have no operator map to fixed names. The ready state and all other
        // states fall through to the operator's MCC and MNC digits.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return "SIM_ABSENT";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "SIM_PIN_REQUIRED";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "SIM_PUK_REQUIRED";
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return "SIM_ERROR_UNKNOWN";
            default:
                return orEmpty(tm.getNetworkOperator());
        }
    }

    public static String getNetworkCountryIso() {
        return orEmpty(telephony().getNetworkCountryIso());
    }

    /** There is no advertising id service on this build, so the id is always "". */
    public static String getGoogleAdId() {
        return "";
    }

    /** 0 when an advertising id is known, 1 when there is none. */
    public static int getGoogleAdIdStatus() {
        // getGoogleAdId always returns "", so the status here is always 1.
        return getGoogleAdId().length() > 0 ? 0 : 1;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
