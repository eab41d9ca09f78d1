/*
 * Routes each navigation in the promotion WebView to the hosting activity by URL prefix. The
 * branches are: play: launches an installed package; exit: and unavailable: close the screen;
 * market, Amazon, skt: and link: URLs open outside the WebView; redirect URLs on the promo host
 * may be rewritten. The client shares fallbackUrl with the activity. A PLAY redirect stores a
 * rewritten URL there, and a later play: launch that throws loads it once and clears it. Page
 * start, page finish and load errors go to the activity, and SSL errors cancel the load.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IgpWebViewClient extends WebViewClient {
    final IGPFreemiumActivity activity;

    IgpWebViewClient(IGPFreemiumActivity a) {
        activity = a;
    }

    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.startsWith("play:")) {
            try {
                // For play:com.x.y?foo=1 the package is com.x.y, because everything after the
                // first ? is dropped before the launch-intent lookup.
                String pckname = url.replace("play:", "");
                final String[] links = pckname.split("[?]");
                pckname = links[0];
                final Intent playIntent = activity.getPackageManager().getLaunchIntentForPackage(pckname);
                playIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                activity.startActivity(playIntent);
            } catch (Exception ex) {
                if (activity.fallbackUrl != null) {
                    view.loadUrl(activity.fallbackUrl);
                    activity.fallbackUrl = null;
                }
            }
        } else if (url.equals("exit:") || url.equals("unavailable:")) {
            activity.exitIgp();
        } else if (url.startsWith("market://")) {
            activity.openMarket(url);
        } else if (url.startsWith("amzn://")) {
            activity.openAmazon(url);
        } else if (url.contains("www.amazon.com")) {
            activity.openAmazon(url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
        } else if (url.startsWith("skt:")) {
            activity.openSkt(url.replaceAll("skt:", ""));
        } else if (url.startsWith("link:")) {
            final String link = url.replaceAll("link:", "");
            if (link.contains("www.amazon.com")) {
                activity.openAmazon(link.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
            } else {
                activity.openLink(link);
            }
        } else if (url.contains("promo.publisher.example/redir/")) {
            if (url.contains("ctg=PLAY")) {
                // Stores the install variant of a PLAY redirect for the play: error path: t=bundle
                // becomes t=game and ctg=PLAY becomes ctg=FRINSTALL&old_ctg=PLAY.
                activity.fallbackUrl = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
            }
            if (url.contains("type=SKTMARKET") && url.contains("&pp=1")) {
                if (url.contains("ctg=PLAY")) {
                    // fallbackUrl was just set above under the same ctg=PLAY test, so it is
                    // non-null here. The pp flag is stripped from both the stored fallback and the
                    // URL reloaded below.
                    activity.fallbackUrl = activity.fallbackUrl.replaceAll("&pp=1", "");
                }
                view.loadUrl(url.replaceAll("&pp=1", ""));
                return true;
            }
            return false;
        } else {
            activity.openLink(url);
        }
        return true;
    }

    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The error handling is posted to the UI thread as a ReceivedErrorTask carrying this
        // client and the view.
        activity.runOnUiThread(new ReceivedErrorTask(this, view));
    }

    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        activity.onPageLoadStarted();
    }

    public void onPageFinished(final WebView view, final String url) {
        activity.onPageLoadFinished();
    }

    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // Any certificate error cancels the load, so such pages are never shown.
        handler.cancel();
    }
}
