/*
 * Announces one unlocked trophy. It fills the unlock address for the trophy number and fetches it,
 * and when the reply has text it shows a popup of the localized trophy title followed by the
 * trimmed reply. The icon and header bitmaps are shared statics on GLLiveActivity; they are loaded
 * from cache the first time they are needed and reused by later popups.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.widget.RelativeLayout;

final class TrophyPopupTask implements Runnable
{
  final Activity       activity;
  final int            trophy;
  final RelativeLayout layout;

  TrophyPopupTask( Activity activity, int trophy, RelativeLayout layout, TrophyCallback callback ){
    this.activity = activity;
    this.trophy = trophy;
    this.layout = layout;
  }

  public void run(){
    // NUMTROPHY is swapped in before UrlTemplate.fill handles the other placeholders and strips
    // spaces, so trophy 7 puts "7" in that spot.
    String url = UrlTemplate.fill(GLLiveActivity.unlockUrlTemplate.replace("NUMTROPHY", String.valueOf(trophy)));
    String reply = GLLiveActivity.fetchUrlContent(url);
    // A null, empty or whitespace-only reply ends the task without a popup.
    if( reply == null || reply.trim().length() == 0 )
      return;
    if( GLLiveActivity.iconBitmap == null )
      GLLiveActivity.iconBitmap = GLLiveActivity.loadBitmapFromCache("GLIcon.png");
    if( GLLiveActivity.headerBitmap == null )
      GLLiveActivity.headerBitmap = GLLiveActivity.loadBitmapFromCache("GLHeader.png");
    String message = activity.getString(GLLiveActivity.trophyTitleIds[GLLiveActivity.langIndex]) + "\n" + reply.trim();
    GLLiveActivity.showPopupAsync(activity, layout, message, false, GLLiveActivity.iconBitmap, GLLiveActivity.headerBitmap);
  }
}
