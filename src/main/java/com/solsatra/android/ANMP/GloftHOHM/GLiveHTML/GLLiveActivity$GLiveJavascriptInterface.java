package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

final class GLLiveActivity$GLiveJavascriptInterface
{
  final GLLiveActivity activity;

  GLLiveActivity$GLiveJavascriptInterface( GLLiveActivity activity ){
    this.activity = activity;
  }

  @JavascriptInterface
  public void ShowKeyboard( String X, String Y, String Z ){
    GLLiveActivity.instance.runOnUiThread(new KeyboardShowTask(this, X, Y, Z));
  }

  @JavascriptInterface
  public void getAutoLogin( String auto ){
    if( auto.equals("1") )
      GLLiveActivity.autoLogin = true;
    else
      GLLiveActivity.autoLogin = false;
  }

  @JavascriptInterface
  public void getLoginPage( String logout ){
    if( logout.equals("yes") ){
      GLLiveActivity.username = "";
      GLLiveActivity.password = "";
      GLLiveActivity.saveUsername(null);
      GLLiveActivity.savePassword(null);
    }
  }

  @JavascriptInterface
  public void getPassword( String pass ){
    GLLiveActivity.password = pass;
  }

  @JavascriptInterface
  public void getQuickLogin( String userLoggedOut ){
    if( userLoggedOut.equals("yes") )
      activity.showExitDialog(false);
  }

  @JavascriptInterface
  public void getUserId( String id ){
    GLLiveActivity.userId = id;
    SharedPreferences settings = SUtils.getContext().getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("user_id", GLLiveActivity.userId);
    editor.commit();
  }

  @JavascriptInterface
  public void getUserName( String user ){
    GLLiveActivity.username = user.toLowerCase();
    if( GLLiveActivity.autoLogin && !GLLiveActivity.password.equals("") ){
      GLLiveActivity.saveUsername(GLLiveActivity.username);
      GLLiveActivity.savePassword(GLLiveActivity.password);
      SharedPreferences settings = SUtils.getContext().getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.remove("mplogout");
      editor.commit();
    }
  }

  @JavascriptInterface
  public void showPopupMessage( String message, boolean alwaysShow ){
    if( GLLiveActivity.iconBitmap == null )
      GLLiveActivity.iconBitmap = GLLiveActivity.loadBitmapFromCache("GLIcon.png");
    if( GLLiveActivity.headerBitmap == null )
      GLLiveActivity.headerBitmap = GLLiveActivity.loadBitmapFromCache("GLHeader.png");
    GLLiveActivity.showPopupAsync(GLLiveActivity.getActivityContext(), activity.gameLayout, message, alwaysShow, GLLiveActivity.iconBitmap, GLLiveActivity.headerBitmap);
  }
}
