/*
 * A default WebChromeClient; the owning PopUpView argument is not kept.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.webkit.WebChromeClient;

class PopUpChromeClient extends WebChromeClient {
    PopUpChromeClient(PopUpView owner) {
    }
}
