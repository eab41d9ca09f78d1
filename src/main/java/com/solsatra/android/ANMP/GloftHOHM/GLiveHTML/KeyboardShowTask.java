/*
 * A task made by the JavaScript bridge that focuses the activity's web view and asks for the soft
 * keyboard.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class KeyboardShowTask implements Runnable
{
  final GLLiveActivity.GLiveJavascriptInterface bridge;

  KeyboardShowTask( GLLiveActivity.GLiveJavascriptInterface bridge, String x, String y, String z ){
    this.bridge = bridge;
  }

  public void run(){
    GLLiveActivity activity = bridge.activity;
    // Focus comes first, because the input method shows for the focused view. SHOW_IMPLICIT lets
    // the system decline when the user did not ask for the keyboard.
    activity.webView.requestFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(activity.webView, InputMethodManager.SHOW_IMPLICIT);
  }
}
