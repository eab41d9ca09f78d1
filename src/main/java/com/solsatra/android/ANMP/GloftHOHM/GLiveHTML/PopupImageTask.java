/*
 * Runs off the UI thread, since it sleeps: it shows the bar, waits three seconds, then removes it,
 * both steps through runOnUiThread. Nothing happens when always is false and the shared enabled
 * flag is off.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class PopupImageTask implements Runnable
{
  final Activity       activity;
  final Bitmap         icon;
  final Bitmap         header;
  final boolean        always;
  final String         message;
  final RelativeLayout layout;
  /**
   * Set by the show task on the UI thread and read by the hide task.
   */
  LinearLayout         bar;

  PopupImageTask( Activity activity, Bitmap icon, Bitmap header, boolean always, String message, RelativeLayout layout ){
    this.activity = activity;
    this.icon = icon;
    this.header = header;
    this.always = always;
    this.message = message;
    this.layout = layout;
  }

  public void run(){
    if( !always && !GLLiveActivity.enabled )
      return;
    activity.runOnUiThread(new PopupBarTask(this, true));
    try{
      // An interrupt only cuts the wait short; the bar is still removed.
      Thread.sleep(3000);
    }catch( InterruptedException e ){
    }
    activity.runOnUiThread(new PopupBarTask(this, false));
  }
}
