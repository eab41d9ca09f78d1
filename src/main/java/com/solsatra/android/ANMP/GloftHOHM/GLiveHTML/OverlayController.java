/*
 * hide closes the soft keyboard using the game layout's window token. The layout must be attached
 * to a window for this to take effect.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class OverlayController
{
  final GLLiveActivity activity;
  final GameLayout     layout;

  OverlayController( GLLiveActivity activity, GLLiveActivity instance, GameLayout layout ){
    this.activity = activity;
    this.layout = layout;
  }

  void hide(){
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
  }
}
