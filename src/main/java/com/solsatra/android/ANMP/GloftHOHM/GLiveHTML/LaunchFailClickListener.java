/*
 * For the launch-failed dialog: the positive button opens the page saved by the last play: link.
 * Any button then clears that page, so it is not used again.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;

final class LaunchFailClickListener implements DialogInterface.OnClickListener
{
  final GLLiveActivity activity;

  LaunchFailClickListener( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void onClick( DialogInterface dialog, int which ){
    if( which == DialogInterface.BUTTON_POSITIVE )
      activity.openUrl(activity.gotoPage);
    activity.gotoPage = "";
  }
}
