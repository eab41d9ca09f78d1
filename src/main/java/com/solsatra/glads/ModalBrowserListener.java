/*
 * Public so code outside the package can receive one, while its package-private constructor means
 * only this package creates it.
 */
package com.solsatra.glads;

import android.webkit.WebView;

/** Handed to the in-game browser's modal mode; holds the ad view that opened it. */
public class ModalBrowserListener {
	ModalBrowserListener(WebView view) {
	}
}
