/*
 * Full-screen ad page chrome client that overrides nothing, so every callback keeps
 * WebChromeClient's default behaviour.
 */
package com.solsatra.glads;

import android.webkit.WebChromeClient;

final class FullScreenChromeClient extends WebChromeClient {
}
