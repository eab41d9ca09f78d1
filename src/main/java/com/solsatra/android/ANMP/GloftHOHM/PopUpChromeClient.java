package com.solsatra.android.ANMP.GloftHOHM;

import android.webkit.WebChromeClient;

class PopUpChromeClient extends WebChromeClient {
    final PopUpView owner;

    PopUpChromeClient(PopUpView owner) {
        this.owner = owner;
    }
}
