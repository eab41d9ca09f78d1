/*
 * A key listener that handles no key. It returns false, so the dialog's own key handling, back
 * included, still runs.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener
{
  DialogKeyListener( GLLiveActivity activity ){
  }

  public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ){
    return false;
  }
}
