/*
 * Greets a logged-in user. It requests the check-login address and, only when the trimmed reply is
 * exactly "OK", shows a popup of the localized welcome title, a space and the user name. Like the
 * trophy popup, it loads the shared icon and header bitmaps the first time they are needed.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.widget.RelativeLayout;

final class WelcomePopupTask implements Runnable
{
  final Activity       activity;
  final RelativeLayout layout;

  WelcomePopupTask( Activity activity, RelativeLayout layout ){
    this.activity = activity;
    this.layout = layout;
  }

  public void run(){
    String reply = GLLiveActivity.fetchUrlContent(UrlTemplate.fill(GLLiveActivity.checkLoginUrlTemplate));
    // The comparison is case-sensitive, so "ok", an error page or a null reply all show nothing.
    if( reply == null || !reply.trim().equals("OK") )
      return;
    if( GLLiveActivity.iconBitmap == null )
      GLLiveActivity.iconBitmap = GLLiveActivity.loadBitmapFromCache("GLIcon.png");
    if( GLLiveActivity.headerBitmap == null )
      GLLiveActivity.headerBitmap = GLLiveActivity.loadBitmapFromCache("GLHeader.png");
    String message = activity.getString(GLLiveActivity.welcomeTitleIds[GLLiveActivity.langIndex]) + " " + GLLiveActivity.getUsername();
    GLLiveActivity.showPopupAsync(activity, layout, message, false, GLLiveActivity.iconBitmap, GLLiveActivity.headerBitmap);
  }
}
