package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

class GLAdFullScreen$JSInterface {
    Context context;
    ViewGroup container;
    private static String pendingCallback = null;

    GLAdFullScreen$JSInterface(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public static void handleBackKey() {
        if (GLAdFullScreen.videoPlaying) {
            GLAdFullScreen.videoPlaying = false;
            GLAdFullScreen.videoView.stopPlayback();
            GLAdFullScreen.videoView = null;
            GLAdFullScreen.videoOverlayLayout.removeAllViews();
            GLAdFullScreen.containerLayout.removeView(GLAdFullScreen.videoOverlayLayout);
            GLAdFullScreen.videoOverlayLayout = null;
            GLAdFullScreen.webView.loadUrl(new StringBuilder().append("javascript:").append(pendingCallback).append("()").toString());
        }
    }

    @JavascriptInterface
    public void checkBackPressed(String status) {
        if ((status != null) && (status.equals("true")))
            GLAdFullScreen.backPressedHandled = true;
        else
            GLAdFullScreen.backPressedHandled = false;
    }

    @JavascriptInterface
    public void playVideo(String videoSrc, String thumbnailSrc, String callback, String thumbCode) {
        if (!GLAdFullScreen.videoPlaying) {
            pendingCallback = callback;
            Bitmap thumb = GLAdFullScreen.loadBitmap(thumbCode);
            ((Activity)context).runOnUiThread(new FullScreenCallbacks(this, videoSrc, callback, thumbnailSrc, thumb));
        }
    }
}
