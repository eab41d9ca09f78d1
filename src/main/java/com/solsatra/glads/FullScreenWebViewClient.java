/*
 * WebView client for full-screen ad pages that decides, once a page finishes loading, whether the
 * ad goes ahead. A page that errored only unlocks the full-screen cache. If an MRAID banner is
 * expanded, the ad is refused with the expanded error code, the state is set to 2 and the ad is
 * cancelled. Otherwise display timing starts and the base client completes its work.
 */
package com.solsatra.glads;

import android.graphics.Bitmap;
import android.webkit.WebView;

class FullScreenWebViewClient extends AdWebViewClient {
    FullScreenWebViewClient(int adType) {
        super(adType);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (pageErrored) {
            GLAds.nativeCacheManagerUnlockFullScreens("");
        }
        else if (MRAIDBanner.isExpanded()) {
            GLAds.setFullScreenAdState(2, false);
            try {
                GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorExpanded);
            } catch (UnsatisfiedLinkError e) {
            }
            GLAds.nativeCacheManagerUnlockFullScreens("");
            GLAds.cancelFullScreenAd(false, false);
        }
        else {
            GLAdFullScreen.startTimeMillis = System.currentTimeMillis();
            GLAdFullScreen.lastTouchTime = System.currentTimeMillis();
            GLAdFullScreen.backPressedHandled = false;

            // Asks the page to report its isBackPressed value back through the window.Android
            // bridge. backPressedHandled was reset just before, so the new page starts with a
            // clean state.
            view.loadUrl("javascript:window.Android.checkBackPressed(isBackPressed)");

            super.onPageFinished(view, url);
            // If the app was paused while the page loaded, the freshly loaded view is paused and
            // suspended at once.
            if (GLAdFullScreen.paused) {
                view.onPause();
                view.pauseTimers();
                GLAdFullScreen.suspendWebView(view);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
