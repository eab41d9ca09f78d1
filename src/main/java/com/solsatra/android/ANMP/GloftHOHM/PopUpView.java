/*
 * Owns one WebView pop-up that shows a local HTML file over the game. The WebView sits in a
 * full-screen RelativeLayout container inside the manager's layout, padded to the bounds given by
 * setViewBounds. Each call to showPage that does anything destroys and rebuilds the WebView,
 * loading the file when visible and leaving an empty hidden view otherwise. PopUpWebViewClient
 * calls back into onPageStarted, onPageFinished, onLoadError and onUrlOverride, which update the
 * flags read by getViewState and report to native code through PopUpsBridgeClass. setViewBounds
 * must run before showPage, because the container padding and WebView size come from viewBounds.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.TopLayer;

import java.io.File;

public class PopUpView {
    private final boolean enabled;
    private PopUpsManager manager;
    private RelativeLayout container;
    private PopUpViewBounds viewBounds;
    /**
     * Volatile because setTimer spins on it on the caller's thread while the page callbacks set
     * it.
     */
    private volatile boolean pageReady = false;
    /**
     * Holds the visibility last requested through showPage. onPageFinished reads it to decide
     * whether the loaded page becomes visible.
     */
    private boolean shown = false;
    /**
     * True when the last finished load made the view visible; onLoadError hides the pop-up only in
     * that case.
     */
    boolean visibleOnLoad = false;
    private boolean pageStarted = false;
    boolean loaded = false;
    private boolean hasResult = false;
    private boolean loadSucceeded = false;
    RelativeLayout.LayoutParams layoutParams;
    private PopUpWebViewClient viewClient;
    WebView webView;

    public PopUpView(PopUpsManager manager) {
        super();
        enabled = true;
        this.manager = manager;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(new PopUpChromeClient(this));

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The transparent background lets the game show through any area the page leaves
        // uncovered.
        webView.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Marks the load as finished but failed: hasResult is set, loaded and loadSucceeded are
     * cleared, and pageReady is cleared so that setTimer keeps waiting. Native code gets
     * E_UNDEFINED, and a page that was shown on load is hidden.
     */
    final void onLoadError(PopUpWebViewClient client, WebView view, int errorCode, String description, String failingUrl) {
        client.errorOccurred = true;
        loaded = false;
        loadSucceeded = false;
        hasResult = true;
        pageReady = false;
        PopUpsBridgeClass.OnErrorMessage(PopUpsError.E_UNDEFINED.getValue());
        if (visibleOnLoad) {
            hide();
        }
    }

    /**
     * Clears the client's per-load flags, so an error or exit from an earlier load cannot affect
     * this one. From here on getViewState reports INVISIBLE until the view is shown.
     */
    void onPageStarted(PopUpWebViewClient webViewClient, WebView webView, String url, Bitmap favIcon) {
        webViewClient.errorOccurred = false;
        webViewClient.exitRequested = false;
        pageStarted = true;
    }

    boolean onUrlOverride(PopUpWebViewClient client, WebView webView, String url) {
        PopUpsBridgeClass.OnAssetTracking(url);

        if (url.startsWith("goto:")) {
            hide();
        } else if (url.startsWith("exit:") || url.startsWith("autoexit:")) {
            client.exitRequested = true;
            hide();
        } else if (url.startsWith("xpromo:")) {
            hide();
            manager.openUrl(url.replace("xpromo:", ""));
        } else if (url.startsWith("http:")) {
            manager.openUrl(url);
        } else if (url.startsWith("browser:")) {
            InGameBrowser.showInGameBrowserWithUrl(url.replace("browser:", ""));
        } else {
            client.exitRequested = true;
            hide();
        }
        return true;
    }

    final void onPageFinished(PopUpWebViewClient client, WebView view, String url) {
        // A set exitRequested means the page is closing, so its finish is ignored and pageReady
        // stays false.
        if (!client.exitRequested) {
            pageReady = true;
            int visibleType = view.getVisibility();

            // A page requested hidden finishes loaded but GONE, while one requested visible is
            // shown at once.
            if (!shown) {
                visibleType = View.GONE;
                visibleOnLoad = false;

            } else {
                visibleOnLoad = true;
                visibleType = View.VISIBLE;
            }

            loaded = true;
            view.setVisibility(visibleType);
            loadSucceeded = true;
            hasResult = true;

        }
    }

    /**
     * Does nothing to views when none exist, so showPage can call it before the first
     * createWebView.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            manager.getLayout().removeView(container);
            container = null;
            webView.destroy();
            webView = null;
        }
        if (viewClient != null) {
            viewClient = null;
        }
    }

    private LayoutParams createLayoutParams() {
        // The view gets the bounds' width and height at the container's top-left corner; the
        // container's padding supplies the x and y offset.
        LayoutParams layoutParams = new LayoutParams(viewBounds.width, viewBounds.height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return layoutParams;
    }

    /**
     * The order matters: the container must exist before the WebView is added to it, and
     * viewClient must be built before configureWebView installs it.
     */
    private void createWebView() {
        createContainer();

        viewClient = new PopUpWebViewClient(this);
        webView = new WebView(manager.getActivity());
        configureWebView(webView);
        layoutParams = createLayoutParams();
        container.addView(webView, layoutParams);
        TopLayer.Present(container);
        webView.bringToFront();
    }

    private void createContainer() {
        container = new RelativeLayout(manager.getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            container.setPaddingRelative(viewBounds.x, viewBounds.y, 0, 0);
        } else {
            container.setPadding(viewBounds.x, viewBounds.y, 0, 0);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        manager.getLayout().addView(container, params);
    }

    /**
     * Returns VISIBLE only when a WebView exists and showPage last asked to show it. A hidden
     * loaded page, a page still loading and nothing loaded all give INVISIBLE. UNDEFINED needs
     * loaded to be true with no WebView and no recorded page start.
     */
    public int getViewState() {
        if (webView != null && shown) {
            return ViewState.E_VS_VISIBLE.getValue();
        } else if (webView != null && !visibleOnLoad && loaded) {
            return ViewState.E_VS_INVISIBLE.getValue();
        } else if (pageStarted) {
            return ViewState.E_VS_INVISIBLE.getValue();
        } else if (!loaded) {
            return ViewState.E_VS_INVISIBLE.getValue();
        } else {
            return ViewState.E_VS_UNDEFINED.getValue();
        }
    }

    public PopUpsError showPage(boolean visible, String fileName, String parameters) {
        shown = visible;
        if (visible || webView != null) {
            PopUpsError result = PopUpsError.E_UNDEFINED;
            if (visible) {
                releaseWebView();
                createWebView();
                File file = new File(fileName);
                if (file.exists()) {
                    if (webView != null) {
                        if (manager != null) {
                            String path = "file:///" + fileName + "?OS=android" + "&width=" + Integer.toString(viewBounds.width) + "&height=" + Integer.toString(viewBounds.height);
                            if (parameters != null && !parameters.isEmpty()) {
                                path = path + "&" + parameters;
                            }
                            webView.loadUrl(path);
                            result = PopUpsError.E_SUCCESSFUL;
                        }
                    } else {
                        result = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
                    }
                } else {
                    // A missing file turns the call into a hide, so the WebView is rebuilt hidden
                    // below and the pop-up no longer counts as shown.
                    shown = visible = false;
                    result = PopUpsError.E_FILE_NOT_VALID;
                    PopUpsBridgeClass.OnErrorMessage(PopUpsError.E_FILE_NOT_VALID.getValue());
                }
            }
            // For a plain hide this reads the old view's visibility before the view is replaced;
            // after a show it reads the new view, which starts GONE.
            int visibilityState = webView.getVisibility();
            // A hide leaves behind a fresh, empty, GONE WebView rather than none, so later
            // getViewState calls still see a non-null webView.
            if (!visible) {
                releaseWebView();
                createWebView();
            }
            // Reporting the state change is posted to the UI thread through ViewStateUpdateTask.
            manager.getActivity().runOnUiThread(new ViewStateUpdateTask(this, visible, visibilityState));
            return result;
        } else {
            return PopUpsError.E_UNDEFINED;
        }
    }

    /**
     * Only key 16 is acted on, by passing it to PopUpsManager.handleBackKey; state is ignored.
     */
    public void onControllerEvent(int key, double state) {
        switch (key) {
            case 16:
                PopUpsManager.handleBackKey();
                break;
            default:
                break;
        }

    }

    public void setViewBounds(int x, int y, int width, int height) {
        viewBounds = new PopUpViewBounds(this, x, y, width, height);
    }

    /**
     * Blocks the calling thread in 10 ms steps, with no timeout, until a page finishes loading. It
     * must therefore be called off the UI thread that delivers onPageFinished, and only after a
     * page load has been started.
     */
    public void setTimer(String tag, String timer) {
        while (!pageReady) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        try {
            webView.post(new JsTimerTask(this, tag, timer));
        } catch (Exception e) {

        }
        // pageReady is consumed, so each finished load allows one timer call and the next call
        // waits for another load.
        pageReady = false;
    }

    /**
     * Works like releaseWebView but also detaches the WebView from its container before destroying
     * it. PopUpsManager.release calls it.
     */
    public void destroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            manager.getLayout().removeView(container);
            container.removeView(webView);
            webView.destroy();
            webView = null;
            container = null;
        }

        if (viewClient != null) {
            viewClient = null;
        }
    }

    /**
     * Only a shown pop-up accepts the exit. exitRequested is set before ExitRequestTask is posted
     * to the WebView, so the page's next finish is ignored. The return value tells the back-key
     * handler whether the key was consumed.
     */
    public Boolean requestExit() {
        if (webView != null && shown) {
            PopUpsBridgeClass.OnAssetTracking("exit:");
            viewClient.exitRequested = true;
            webView.post(new ExitRequestTask(this));
            return true;
        }
        return false;
    }

    /**
     * The hide goes through showPage(false), so the WebView is rebuilt empty; the new container is
     * then marked not clickable.
     */
    public void hide() {
        showPage(false, "", "");
        try {
            if (container != null) {
                container.setClickable(false);
            }
        } catch (Exception e) {

        }
    }
}
