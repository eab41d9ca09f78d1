/*
 * Calls the page's SetTimer JavaScript function in a pop-up's WebView. The name and value are
 * formatted unquoted into a javascript: URL, so each must already be a valid JavaScript
 * expression.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class JsTimerTask implements Runnable {
    final PopUpView owner;
    final String timerName;
    final String timerValue;

    JsTimerTask(PopUpView owner, String timerName, String timerValue) {
        this.owner = owner;
        this.timerName = timerName;
        this.timerValue = timerValue;
    }

    public void run() {
        owner.webView.loadUrl(String.format("javascript:SetTimer(%s, %s)", timerName, timerValue));
    }
}
