/*
 * Runs off the UI thread to resolve a redirect URL over the network. It then opens the resolved
 * address outside the app and reports the click for the owning client's ad type.
 */
package com.solsatra.glads;

class AdRedirectTask implements Runnable {
    final AdWebViewClient owner;
    final String url;

    AdRedirectTask(AdWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void run() {
        // Falls back to the original URL when the request fails or the reply has no Location
        // header, and strips any "link:" text before opening.
        String handledUrl = owner.resolveRedirect(url);
        if (handledUrl == null)
            handledUrl = url;
        owner.openExternalUrl(handledUrl.replace("link:", ""));
        if (owner.adType == AdWebViewClient.TYPE_BANNER) {
            GLAdBanner.sendClickEvent();
        }
        if (owner.adType == AdWebViewClient.TYPE_FULLSCREEN) {
            GLAdFullScreen.trackClick();
            GLAdFullScreen.handleBack();
        }
    }
}
