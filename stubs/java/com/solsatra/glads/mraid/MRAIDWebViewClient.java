/*
 * Part of the stand-in for the MRAID ad-rendering SDK: the MRAIDView's WebViewClient. It serves
 * mraid.js, reports the first page finish and errors, and hands mraid:// URLs to the view.
 */
package com.solsatra.glads.mraid;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

final class MRAIDWebViewClient extends WebViewClient {
	final MRAIDView view;

	MRAIDWebViewClient(MRAIDView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		view.pageLoaded();
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		view.listener.mraidViewReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
		if (!request.getUrl().toString().endsWith("mraid.js"))
			return null;
		return new WebResourceResponse("application/javascript", "UTF-8",
				new ByteArrayInputStream(view.bridge.getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (!url.startsWith("mraid://"))
			return false;
		try {
			view.handleCommand(Uri.parse(url));
		} catch (JSONException e) {
		}
		return true;
	}
}
