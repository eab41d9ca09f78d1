/*
 * On the positive button it calls showExitDialog(false) on the activity; other buttons do nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener
{
  final GLLiveActivity activity;

  DialogClickListener( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void onClick( DialogInterface dialog, int which ){
    if( which == DialogInterface.BUTTON_POSITIVE )
      activity.showExitDialog(false);
  }
}
