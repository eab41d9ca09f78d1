package com.solsatra.glads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.InGameBrowser;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.LocationPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/** Utility functions related to the SDK. */
public class Utils {

	public enum AdType { Banner, FullScreen }

	public static void SaveAdTrackingData(String creativeID, AdType adType, String tracking_tags) {
		// An empty or null creativeID is skipped. The file goes in the same directory as the
		// creative's index.html, and null tags delete it.
		if (TextUtils.isEmpty(creativeID))
			return;

		Utils.writeFileAtFullPath(AndroidDevice.GetCachePath() + (adType == AdType.Banner ? "/glads/caches/banners/"
				: "/glads/caches/fullscreenads/") + creativeID, "gl_tracking.js", tracking_tags);
	}

	/** Encrypts a string. */
	public static String crypt(String input) {
		return Encrypter.crypt(input);
	}

	/** get android_id string. */
	public static String getAndroidId() {
		return Device.getAndroidId();
	}

	/**
	 * Constructs the HTML cache URI for a specified @p adType and a specified @p creativeId.
	 */
	public static String getCacheUri(AdType adType, String creativeId) {
		return String.format("file://%s/%s/%s/index.html", AndroidDevice.GetCachePath(),
				adType == AdType.Banner ? "glads/caches/banners" : "glads/caches/fullscreenads", creativeId);
	}

	/** Returns the device's connection type. */
	public static String getConnectionType() {

		// get the connection type
		int type = SUtils.CheckConnectionType();

		// Any type other than TYPE_WIFI, including no connection, is reported as "cellular".
		if (type == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		else
			return "cellular";
	}

	/** Returns the context associated with the SDK. */
	public static Context getContext() {
		// Falls back to the SUtils context before a parent view is set.
		if (GLAds.getParentView() != null)
			return GLAds.getParentView().getContext();
		else
			return SUtils.getContext();
	}

	/** Returns the identifier of the device. */
	public static String getDeviceId() {
		return Device.getDeviceId();
	}

	/** Returns the game code. */
	public static String getGameCode() {
		return "HOHM";
	}

	/** Returns the game version. */
	public static String getGameVersion() {
		return "3.1.2b";
	}

	/** Returns the Google advertising id. */
	public static String getGoogleAdId() {
		return Device.getGoogleAdId();
	}

	/** Returns the status of the Google advertising id. */
	public static int getGoogleAdIdStatus() {
		return Device.getGoogleAdIdStatus();
	}

	/**
	 * Returns the identifier of the device.
	 */
	public static String getHDIDFV() {
		return Device.getHDIDFV();
	}

	/**
	 * Returns the ISO country code of the network.
	 */
	public static String getNetworkCountryIso() {
		return Device.getNetworkCountryIso();
	}

    /**
     * Returns the network operator, or an empty string when the SIM is absent or in an error state.
     */
    public static String getNetworkOperator() {
        String networkOperator = Device.getNetworkOperator();
        // The four SIM states map to an empty string; any other value is returned as is.
        if(networkOperator.equals("SIM_ABSENT")) {
            networkOperator = "";
        } else if(networkOperator.equals("SIM_PUK_REQUIRED")) {
            networkOperator = "";
        } else if(networkOperator.equals("SIM_PIN_REQUIRED")) {
            networkOperator = "";
        } else if(networkOperator.equals("SIM_ERROR_UNKNOWN")) {
            networkOperator = "";
        }
        return networkOperator;
    }

	/**
	 * Get user's location accuracy
	 */
	 public static float getUserLocationAccuracy() {
		return LocationPlugin.getUserLocationAccuracy();
	 }

	/**
	 * Get user's location latitude
	 */
	 public static double getUserLocationLatitude() {
		return LocationPlugin.getUserLocationLatitude();
	 }

	/**
	 * Get user's location longitude
	 */
	 public static double getUserLocationLongitude() {
		return LocationPlugin.getUserLocationLongitude();
	 }

	/** Get user location status */
	public static int getUserLocationStatus() {
		return LocationPlugin.getUserLocationStatus();
	}

	/** Open InGameBrowser with a specified URL. */
	public static void openInGameBrowserWithUrl(String url) {
		InGameBrowser.showInGameBrowserWithUrl(url);
	}

	/**
	 * Opens the In Game Browser in modal mode.
	 * 
	 * @param view the web view that opened the browser
	 * @param url The URL that must be loaded
	 */
	public static void openModalInGameBrowser(WebView view, String url) {
		InGameBrowser.ShowInModalMode(url, new ModalBrowserListener(view));
	}

	/**
	 * Reads data from a file, using a path relative to the application's dir.
	 */
	public static String readFile(String name, String fileName) {
		// name is appended straight to the files directory, so it needs its own leading separator.
		return Utils.readFileAtFullPath(Utils.getContext().getFilesDir().getAbsolutePath() + name, fileName);
	}

	/**
	 * Creates the directory as a side effect. Returns "" for an empty file and null on any
	 * failure, including a missing file.
	 */
	public static String readFileAtFullPath(String dir, String fileName) {
		String content = "";

		try {
			File fdir = new File(dir);
			fdir.mkdirs();

			File inFile = new File(fdir, fileName);
			FileReader stream = new FileReader(inFile);

			// A buffer of 1,024,000 chars is allocated per call. Full reads append the whole
			// buffer, and partial reads append only the first read chars.
			char[] buff = new char[1024000];
			int read = 0;
			while ((read = stream.read(buff)) != -1) {

				if (read == buff.length) {
					content += new String(buff);
				} else {
					content += new String(buff).substring(0, read);
				}
			}

			stream.close();

		} catch (FileNotFoundException e) {
			content = null;

		} catch (IOException e) {
			content = null;

		} catch (Exception e) {
			content = null;
		}

		return content;
	}

	/**
	 * Writes data to a file, using a path relative to the application's dir.
	 */
	public static void writeFile(String name, String fileName, String content) {
		Utils.writeFileAtFullPath(Utils.getContext().getFilesDir().getAbsolutePath() + name, fileName, content);
	}

	/**
	 * Overwrites rather than appends. Null content deletes the file, and an IOException is
	 * ignored, so callers cannot tell that a write failed.
	 */
	public static void writeFileAtFullPath(String dir, String fileName, String content) {
		try {
			File dirFile = new File(dir);
			dirFile.mkdirs();

			File file = new File(dirFile, fileName);

			if (content != null) {
				FileWriter writer = new FileWriter(file, false);
				writer.write(content);
				writer.flush();
				writer.close();

			} else {
				file.delete();
			}

		} catch (IOException e) {
		}
	}
}
