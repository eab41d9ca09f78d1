/*
 * Static helpers that send tracking requests through IGPFreemiumActivity.getHttpResponse. One
 * builds an update-tracking URL from a placeholder template and device data, and another calls the
 * rewards retrieve endpoint; both ignore the response. A third stores a language index in a static
 * field and starts FreeCashTrackingTask on a new thread.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.os.Build;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;

import java.util.Locale;

public class SendTracking {

	/**
	 * Written by onLaunchGame_trackingFreeCash just before it starts FreeCashTrackingTask. The
	 * other two methods take their own langIndex parameter, which hides this field.
	 */
	public static int langIndex = 0;

	/**
	 * langIndex indexes IGPFreemiumActivity.languageCodes. The placeholders are filled in, then only
	 * the query string is encrypted.
	 */
	public static void SendTracking_IGP_onNVS(int langIndex) {

		String deviceId = Device.getDeviceId();
		String country = Locale.getDefault().getCountry();
		String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
		String firmware = Build.VERSION.RELEASE;

		String trackingURL = "https://ads.publisher.example/redir/?from=GAME_CODE&op=GGC_GAME_OPERATOR&hdidfv=HDIDFV&androidid=ANDROIDID&game_ver=GAMEVERSION&ctg=Update&t=bundle&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&os=android&igp_rev=1005&game=GAMECODE_PLAYFR";

		// Placeholders are plain substring replacements applied in this order, so overlaps matter.
		// VERSION is replaced before GAMEVERSION, turning game_ver=GAMEVERSION into
		// game_ver=GAME3.1.2b, and the GAME removal below reduces that to 3.1.2b.
		trackingURL = trackingURL.replace("LANG", IGPFreemiumActivity.languageCodes[langIndex]);
		trackingURL = trackingURL.replace("GAME_CODE", "HOHM");
		trackingURL = trackingURL.replace("GGC_GAME_OPERATOR", "ANMP");
		trackingURL = trackingURL.replace("COUNTRY_DETECTED", country);
		trackingURL = trackingURL.replace("UDIDPHONE", deviceId);
		trackingURL = trackingURL.replace("DEVICE", deviceName);
		trackingURL = trackingURL.replace("FIRMWARE", firmware);
		trackingURL = trackingURL.replace("VERSION", "3.1.2b");
		trackingURL = trackingURL.replace("ANDROIDID", Device.getAndroidId());
		trackingURL = trackingURL.replace("GAMEVERSION", "3.1.2b");
		trackingURL = trackingURL.replace("HDIDFV", Device.getHDIDFV());

		// fill in the game code, clear all spaces, remove GAME and turn SKT into SKTS
		trackingURL = trackingURL.replaceAll("GAMECODE_PLAYFR", "HOHM");

		trackingURL = trackingURL.replaceAll(" ", "");
		if (trackingURL.contains("GAME"))
			trackingURL = trackingURL.replaceAll("GAME", "");
		if (trackingURL.contains("SKT"))
			trackingURL = trackingURL.replaceAll("SKT", "SKTS");
		if (trackingURL.contains("CODE_PLAYFR"))
			trackingURL = trackingURL.replaceAll("CODE_PLAYFR", "CODE");

		// Index 0 is the base URL and index 1 the text after the first ? up to any next one; that
		// text is sent as the data parameter with enc=1.
		final String[] splitTrackingURL = trackingURL.split("[?]");

		IGPFreemiumActivity.getHttpResponse(splitTrackingURL[0] + "?data=" + Encrypter.crypt(splitTrackingURL[1]) + "&enc=1");
	}

	public static void SendTracking_REWARDS_RETRIEVE(int langIndex) {
		// Any failure, including an invalid langIndex, is swallowed and nothing is reported.
		try {
			final String s = "https://ads.publisher.example/redir/rewards.php?action=retrieveItems&game_code=HOHM&game_ver=3.1.2b&lang=" + IGPFreemiumActivity.languageCodes[langIndex]
					+ "&androidid=" + Device.getAndroidId() + "&user=" + Device.getSerial() + "&hdidfv=" + Device.getHDIDFV();
			IGPFreemiumActivity.getHttpResponse(s);
		} catch (Exception ex) {
		}

		return;
	}

	public static void onLaunchGame_trackingFreeCash(int langIndex) {
		SendTracking.langIndex = langIndex;
		// The request runs on a new thread, so this call returns before the request is made.
		new Thread(new FreeCashTrackingTask()).start();
	}
}
