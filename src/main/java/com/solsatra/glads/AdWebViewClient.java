/*
 * Intercepts navigation inside an ad WebView and turns custom URL schemes into actions. These
 * actions close the ad, check rewards, send tracking, open links or apps, redirect in game and
 * open browser views. The adType chosen at construction decides whether each action goes to the
 * banner side or the full screen side. Page lifecycle callbacks report load success or failure
 * through the GLAds state setters, and the static pageErrored flag is shared by every instance.
 * Redirect links are resolved on a separate thread by AdRedirectTask, which calls back into
 * resolveRedirect and openExternalUrl.
 */
package com.solsatra.glads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Custom hybrid webview client for ad content. Supports deep links, external redirects and app-store links.
 */
class AdWebViewClient extends WebViewClient {
    /**
     * With any other type, including TYPE_NONE, every adType branch is skipped and only the
     * actions shared by both types run.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_BANNER = 1;
    public static int TYPE_FULLSCREEN = 2;

    int adType = TYPE_NONE;
    /**
     * Static, so it is shared by all clients: any page that starts loading resets it, and any page
     * that reports an error sets it.
     */
    public static boolean pageErrored = false;

    /**
     * Creates a hybrid webview client, specifying the kind of client it will operate for.
     *
     * @param type The client type (AdWebViewClient.TYPE_BANNER or AdWebViewClient.TYPE_FULLSCREEN).
     */
    AdWebViewClient(int type) {
        adType = type;
    }

    /**
     * animated only matters for full screen ads; TYPE_NONE closes nothing.
     */
    private void closeAd(boolean animated) {
        if (adType == TYPE_BANNER)
            GLAds.hideBanner();
        else if (adType == TYPE_FULLSCREEN)
            GLAds.cancelFullScreenAd(animated, false);
    }

    /**
     * Opens an external URL in the default browser.
     *
     * @param url The url to open.
     */
    final void openExternalUrl(String url) {
        // Any failure, such as no activity able to handle the URI or no parent view, is swallowed,
        // so the callers still go on to report the click.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            GLAds.getParentView().getContext().startActivity(browserIntent);
        }
        catch (Exception e) {}
    }

    /**
     * Requests a link without following redirects and reads its "Location" header.
     *
     * @param link The page to request.
     *
     * @return The "Location" header of the response or null if it is missing or an error occurred.
     */
    final String resolveRedirect(String link) {
        // Blocks on network I/O, so it is called from AdRedirectTask's own thread rather than from
        // the WebView callback.
        HttpURLConnection _connection = null;
        String location = null;
        try {
            final URL url = new URL(link);
            _connection = (HttpURLConnection) url.openConnection();
            _connection.setAllowUserInteraction(false);
            // Redirects are not followed, so the Location header of the redirect reply can be read
            // instead of loading the final page.
            _connection.setInstanceFollowRedirects(false);
            _connection.setRequestMethod("GET");
            _connection.connect();
            // A reply with no Location header, such as a plain 200 response, yields null.
            location = _connection.getHeaderField("Location");
        }
        catch (MalformedURLException mue) {
            location = null;
        }
        catch (Exception e) {
            location = null;
        }
        finally {
            // The connection is disconnected on success and on every exception.
            if (_connection != null) {
                _connection.disconnect();
            }
            _connection = null;
        }
        System.gc();
        return location;
    }

    /**
     * Launches an installed application by its package name.
     *
     * @param packageName The application package name.
     */
    public void launchApp(String packageName) {
        // Looks up the package's launch intent; for a package that is not installed the lookup
        // yields null, the next call throws, and the catch swallows it, so nothing opens.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent = GLAds.getParentView().getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            GLAds.getParentView().getContext().startActivity(intent);
        }
        catch (Exception e) {}
        return;
    }

    @Override
    public void onPageFinished (WebView view, String url) {
        // Makes the WebView visible once the page has loaded, then calls the matching type's
        // mark-hide-requested method before reporting state 1.
        view.setVisibility(View.VISIBLE);
        if (adType == TYPE_BANNER) {
            GLAds.markBannerHideRequested();
            GLAds.setBannerState(1);
        }
        if (adType == TYPE_FULLSCREEN) {
            GLAds.markFullScreenHideRequested();
            GLAds.setFullScreenAdState(1, false);
        }
    }

    @Override
    public void onPageStarted (WebView view, String url, Bitmap favIcon) {
        pageErrored = false;
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        // A banner reports state 2 and a full screen ad reports errorLoadFailed; both are then
        // closed without animation.
        pageErrored = true;
        if (adType == TYPE_BANNER) {
            GLAds.setBannerState(2);
        }
        if (adType == TYPE_FULLSCREEN) {
            GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorLoadFailed);
        }
        closeAd(false);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Defers to WebViewClient's default handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("exit:checkreward:")) {
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.videoCompleted = true;
                GLAdFullScreen.postDismiss();
            }
            url = url.replace("exit:checkreward:", "");
            // The rest is split on colons: "abc" checks abc with true, "abc:delivered:1" passes
            // true, and "abc:delivered:0" passes false. Other shapes, such as two parts, check
            // nothing but the ad is still closed.
            String[] params = url.split("[:]");
            if (params.length == 1) {
                GLAds.checkProfileForReward(params[0], true);
            }
            if (params.length == 3 && params[1].equals("delivered")) {
                if (params[2].equals("1")) {
                    GLAds.checkProfileForReward(params[0], true);
                }
                else {
                    GLAds.checkProfileForReward(params[0], false);
                }
            }
            view.stopLoading();
            closeAd(true);
            // Resets the full screen creative id after closing, even when this client serves a
            // banner.
            GLAdFullScreen.creativeId = -1;
            return true;
        }
		else if (url.startsWith("exit:")) {
		    view.stopLoading();
            closeAd(false);
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.postDismiss();
            }
            GLAdFullScreen.creativeId = -1;
            return true;
        }
        else if (url.startsWith("unavailable:")) {
            // Unlike the exit schemes, this one leaves GLAdFullScreen.creativeId unchanged.
            view.stopLoading();
            closeAd(false);
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.postDismiss();
            }
            return true;
        }
        else if (url.startsWith("track:")) {
            url = url.replace("track:", "");
            // The payload is URL-decoded before it is handed on, so "a%3Ab" becomes "a:b".
            url = URLDecoder.decode(url);
            if (adType == TYPE_BANNER) {
                GLAdBanner.handleTrackEvent(url);
            }
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.loadAdInfo(url);
            }
            return true;
        }
        else if (url.startsWith("link:")) {
            // replace removes every occurrence of "link:", not only the prefix.
            url = url.replace("link:", "");
            openExternalUrl(url);
            if (adType == TYPE_BANNER) {
                GLAdBanner.sendClickEvent();
            }
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.trackClick();
                GLAdFullScreen.handleBack();
            }
            return true;
        }
        else if (url.startsWith("play:")) {
            url = url.replace("play:", "");
            // Only the text before the first '?' is used as the package name, so
            // "play:com.example.app?ref=x" launches com.example.app.
            String[] splitURL = url.split("[?]");

            launchApp(splitURL[0]);

            if (adType == TYPE_BANNER) {
                GLAdBanner.sendClickEvent();
            }
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.trackClick();
                GLAdFullScreen.handleBack();
            }
            return true;
        }
        else if (url.startsWith("goto:")) {
            // Any exception from the redirect or the click tracking is swallowed and the URL still
            // counts as handled; creativeId is reset only when no exception occurs.
            try {
                GLAds.ingameRedirectTo(url.replace("goto:", ""));
                if (adType == TYPE_BANNER) {
                    GLAdBanner.sendClickEvent();
                }
                if (adType == TYPE_FULLSCREEN) {
                    GLAdFullScreen.trackClick();
                    GLAdFullScreen.handleBack();
                }
                GLAdFullScreen.creativeId = -1;
            } catch (Exception e) {
            }
            return true;
        }
        else if (url.startsWith("browser:")) {
            // Unlike link: and play:, this scheme records the click for full screen ads without
            // calling handleBack.
            if (adType == TYPE_BANNER) {
                GLAdBanner.sendClickEvent();
            }
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.trackClick();
            }
            Utils.openInGameBrowserWithUrl(url.replace("browser:", ""));
            return true;
        }
        else if (url.startsWith("market://") || (url.startsWith("amzn://")) || (url.contains("www.amazon.com")) || (url.contains("play.google.com"))) {
            // Store URLs and store web pages open outside the app instead of inside the ad
            // WebView.
            openExternalUrl(url);
            if (adType == TYPE_BANNER) {
                GLAdBanner.sendClickEvent();
            }
            if (adType == TYPE_FULLSCREEN) {
                GLAdFullScreen.trackClick();
                GLAdFullScreen.handleBack();
            }
            return true;
        }
        else if (url.contains("/redir/?from") && !url.contains("ctg=PLAY")) {
            // Redirect links are resolved on a new thread because resolveRedirect blocks. URLs
            // containing ctg=PLAY skip this branch and, matching none of the later prefixes,
            // return false and load in the WebView.
            new Thread(new AdRedirectTask(this, url)).start();
            return true;
        }
        else if (url.startsWith("videocomplete:")) {
            GLAdFullScreen.closing = true;
            GLAdFullScreen.trackDismiss();
            return true;
        }
        else if (url.startsWith("modalwebview:")) {
            // replaceFirst takes a regex, but the prefix has no special characters, so it simply
            // removes the first occurrence.
            Utils.openModalInGameBrowser(view, url.replaceFirst("modalwebview:", ""));
            return true;
        }
        else if (url.startsWith("pauseusermusic:")) {
            GLAds.pauseUserMusic();
            return true;
        }
        else if (url.startsWith("resumevideo:")) {
            // Do nothing
            return true;
        }

        return false;
    }
}
