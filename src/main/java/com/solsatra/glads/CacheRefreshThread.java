/*
 * Background thread that has native code refresh the banner and full-screen caches, then downloads
 * the assets for both ad kinds in that order.
 */
package com.solsatra.glads;

final class CacheRefreshThread extends Thread {
	@Override
	public void run() {
		GLAds.nativeCacheManagerRefreshBanners();
		GLAds.nativeCacheManagerRefreshFullScreens();
		GLAds.downloadBannerAssets();
		GLAds.downloadFullScreenAssets();
	}
}
