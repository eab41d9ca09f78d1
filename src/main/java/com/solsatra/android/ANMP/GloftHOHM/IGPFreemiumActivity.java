/*
 * onCreate reads the language index and orientation from the launching intent, locks the
 * orientation, and loads the promotion redirect into a JavaScript-enabled WebView with the
 * language code and device identifiers. IgpWebViewClient calls back into the package-private
 * methods below. The open methods hand a link to MainActivity.instance.openUrl, exitIgp closes the
 * activity, and the two page-load hooks show and dismiss a single progress dialog.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The promotion page (IGP) in a WebView; IgpWebViewClient dispatches its links.
 */
public class IGPFreemiumActivity extends Activity {

    /** Indexed by the game's language index (MainActivity.GetPhoneLanguage). */
    static String[] languageCodes = { "EN", "FR", "DE", "IT", "SP", "BR", "JP", "KR", "CN", "RU", "TR", "ZT", "ID", "TH", "AR" };

    String fallbackUrl;
    private WebView webView;
    private ProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index must fall within languageCodes, 0 to 14; a missing extra gives 0, which is
        // "EN".
        int language = getIntent().getIntExtra("language", 0);
        boolean isPortrait = getIntent().getBooleanExtra("isPortrait", false);
        // A missing isPortrait extra means landscape.
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new IgpWebViewClient(this));
        setContentView(webView);
        // For language index 1 the address carries lg=FR; the identifiers are appended as Device
        // returns them.
        webView.loadUrl("https://promo.publisher.example/redir/?from=HOHM&op=ANMP&game_ver=3.1.2b&ctg=IGP&t=bundle&lg=" + languageCodes[language]
                + "&udid=" + Device.getDeviceId() + "&androidid=" + Device.getAndroidId() + "&hdidfv=" + Device.getHDIDFV() + "&os=android");
    }

    /** The body of an HTTP GET, or null on any failure. */
    static String getHttpResponse(String url) {
        try {
            // openConnection does not connect yet; getInputStream performs the GET and throws on
            // an HTTP error status, which lands in the catch.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
                // server declares.
                return out.toString("UTF-8");
            } finally {
                // disconnect runs on every path once the connection object exists.
                connection.disconnect();
            }
        } catch (Exception e) {
            // A malformed URL, an I/O error and an HTTP error all become the same null.
            return null;
        }
    }

    void exitIgp() {
        finish();
    }

    void openMarket(String url) {
        MainActivity.instance.openUrl(url);
    }

    void openAmazon(String url) {
        MainActivity.instance.openUrl(url);
    }

    void openSkt(String url) {
        MainActivity.instance.openUrl(url);
    }

    void openLink(String url) {
        MainActivity.instance.openUrl(url);
    }

    void onPageLoadStarted() {
        // The null check stops repeated page starts, such as redirects, from stacking dialogs.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "Loading...");
        }
    }

    void onPageLoadFinished() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next page start open a fresh dialog.
            progressDialog = null;
        }
    }
}
