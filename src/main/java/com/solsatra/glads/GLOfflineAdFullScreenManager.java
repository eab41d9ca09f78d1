/*
 * Static front for one OfflineAdStore in the "fullscreenads" folder, kept apart from the banner
 * store so each kind has its own ids, rotation and language. Every call except the embedded one
 * delegates to it.
 */
package com.solsatra.glads;

import org.json.JSONArray;

/** Full-screen ads kept in the cache for when the ad server does not answer. */
class GLOfflineAdFullScreenManager {

	private static final OfflineAdStore store = new OfflineAdStore("fullscreenads");

	static void downloadAdFullscreenWithIdArray(JSONArray assets, int lang) {
		store.download(assets, lang);
	}

	static String getContentForFullScreenAd(int lang) {
		return store.content(lang);
	}

	static String getContentForEmbeddedFullScreenAd(int lang) {
		// No full-screen ad ships with the game.
		return "";
	}

	static void cancelCurrentDownloads() {
		store.cancel();
	}

	static void setLangIndex(int lang) {
		store.setLangIndex(lang);
	}
}
