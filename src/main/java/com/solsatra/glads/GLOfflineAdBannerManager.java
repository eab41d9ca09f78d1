/*
 * Static front for one OfflineAdStore in the "banners" cache folder. Download, rotating reads,
 * cancel and language switch all go straight to it, while the embedded banner is always empty.
 */
package com.solsatra.glads;

import org.json.JSONArray;

/** Banners kept in the cache for when the ad server does not answer. */
class GLOfflineAdBannerManager {

	private static final OfflineAdStore store = new OfflineAdStore("banners");

	static void downloadBannersWithIdArray(JSONArray assets, int lang) {
		store.download(assets, lang);
	}

	static String getContentForBanner(int lang) {
		return store.content(lang);
	}

	static String getContentForEmbeddedBanner(int lang) {
		// No banner ships with the game.
		return "";
	}

	static void cancelCurrentDownloads() {
		store.cancel();
	}

	static void setLangIndex(int lang) {
		store.setLangIndex(lang);
	}
}
