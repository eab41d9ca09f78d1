/*
 * Returns false for every key, so the dialog handles all keys, back included, itself.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LaunchFailKeyListener implements DialogInterface.OnKeyListener
{
  LaunchFailKeyListener( GLLiveActivity activity ){
  }

  public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ){
    return false;
  }
}
