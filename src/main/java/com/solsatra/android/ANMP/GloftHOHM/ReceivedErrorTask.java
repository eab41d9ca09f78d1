/*
 * Stops the failing WebView's load, then finishes the promotion activity reached through the
 * client; both steps touch views, so it must run on the UI thread.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.webkit.WebView;

/**
 * A page that failed to load closes the promotion.
 */
class ReceivedErrorTask implements Runnable {
    final IgpWebViewClient client;
    final WebView view;

    ReceivedErrorTask(IgpWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    public void run() {
        view.stopLoading();
        client.activity.exitIgp();
    }
}
