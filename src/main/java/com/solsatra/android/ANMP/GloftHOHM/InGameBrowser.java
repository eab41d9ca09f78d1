/*
 * The static fields hold the player's identifiers, age, gender and base address, which the setters
 * fill before a customer-care call. Every show method builds an address and starts this activity
 * from MainActivity.instance with that address as the "url" extra. onCreate loads the extra in a
 * JavaScript-enabled WebView, and its default WebViewClient keeps followed links inside the view
 * instead of handing them to another app.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.glads.ModalBrowserListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A full-screen WebView over the game: a given URL, or the customer-care pages on baseUrl.
 */
public class InGameBrowser extends Activity {

    static String anonymousId = "";
    static String facebookId = "";
    static String gliveUsername = "";
    static String googleId = "";
    static int openType;
    static String baseUrl = "";
    static int userAge;
    static int userGender;

    static void SetBaseUrl(String url) {
        baseUrl = url;
    }

    static void SetUserAge(int age) {
        userAge = age;
    }

    static void SetUserGender(int gender) {
        userGender = gender;
    }

    public static void showInGameBrowserWithUrl(String url) {
        // MainActivity.instance is the launching context, so MainActivity must already exist when
        // any show method is called.
        Intent intent = new Intent(MainActivity.instance, InGameBrowser.class);
        intent.putExtra("url", url);
        MainActivity.instance.startActivity(intent);
    }

    /** The modal browser opens like the plain one; the listener is not called back. */
    public static void ShowInModalMode(String url, ModalBrowserListener listener) {
        showInGameBrowserWithUrl(url);
    }

    static void showCustomerCare() {
        showInGameBrowserWithUrl(customerCareUrl("ctg=SUPPORT"));
    }

    static void showCustomerCareWithBANType(int banType) {
        // For banType 3 the category part reads "ctg=BANNED&bantype=3".
        showInGameBrowserWithUrl(customerCareUrl("ctg=BANNED&bantype=" + banType));
    }

    private static String customerCareUrl(String category) {
        // Each id except the anonymous one gets its network prefix before encoding, so "42" as
        // facebookId is sent as the encoded form of "facebook:42". Age and gender go as plain
        // numbers.
        return baseUrl + "/customercare/?" + category
                + "&anonymous=" + encodeId(anonymousId)
                + "&fbid=" + encodeId("facebook:" + facebookId)
                + "&gliveusername=" + encodeId("gllive:" + gliveUsername)
                + "&googleid=" + encodeId("google:" + googleId)
                + "&age=" + userAge + "&gender=" + userGender;
    }

    private static String encodeId(String id) {
        try {
            // Base64 output can contain '+', '/' and '=', so URL encoding follows it to keep each
            // value one query parameter; getBytes uses the platform default charset.
            return URLEncoder.encode(Base64.encodeToString(id.getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch only satisfies the checked exception.
            return "";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
