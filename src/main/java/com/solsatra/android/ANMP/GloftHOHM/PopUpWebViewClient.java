/*
 * Each callback also passes this client, so PopUpView can read and set the two flags for this
 * particular WebView. shouldOverrideUrlLoading returns PopUpView's answer, where true means the
 * WebView does not load the link itself.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every page event on to the owning PopUpView.
 */
class PopUpWebViewClient extends WebViewClient {
    final PopUpView owner;
    /**
     * Both flags start false for every new client; nothing in this class changes them, so only the
     * owner sets them through the passed client.
     */
    boolean errorOccurred = false;
    boolean exitRequested = false;

    PopUpWebViewClient(PopUpView owner) {
        this.owner = owner;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.onPageStarted(this, view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return owner.onUrlOverride(this, view, url);
    }

    public void onPageFinished(WebView view, String url) {
        owner.onPageFinished(this, view, url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.onLoadError(this, view, errorCode, description, failingUrl);
    }
}
