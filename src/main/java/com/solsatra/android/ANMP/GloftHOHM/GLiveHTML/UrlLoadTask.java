/*
 * Shows GLLiveActivity.currentUrl in the activity's web overlay and builds that overlay on the
 * first run. The overlay is a JavaScript-enabled WebView with the "Android" bridge and
 * GLiveWebViewClient, plus a cursor image, both inside an AbsoluteLayout placed over gameLayout.
 * Later runs reuse the same WebView and only load the address. It creates and touches views, so it
 * must run on the UI thread.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.R;

final class UrlLoadTask implements Runnable
{
  final GLLiveActivity activity;

  UrlLoadTask( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void run(){
    // A null webView marks an overlay that has not been built yet; building it again would stack a
    // second layer on gameLayout.
    if( activity.webView == null ){
      activity.absoluteLayout = new AbsoluteLayout(activity);
      activity.webView = new WebView(activity);
      activity.webView.getSettings().setJavaScriptEnabled(true);
      activity.webView.addJavascriptInterface(new GLLiveActivity.GLiveJavascriptInterface(activity), "Android");
      activity.webView.setWebViewClient(new GLiveWebViewClient(activity));
      activity.absoluteLayout.addView(activity.webView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
      activity.cursorView = new ImageView(activity);
      activity.cursorView.setImageResource(R.drawable.glive_cursor);
      // The cursor's top-left corner starts at the screen centre, so on a 1280 by 720 screen it
      // sits at 640, 360.
      activity.absoluteLayout.addView(activity.cursorView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GLLiveActivity.screenWidth / 2, GLLiveActivity.screenHeight / 2));
      activity.gameLayout.addView(activity.absoluteLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    activity.webView.loadUrl(GLLiveActivity.currentUrl);
  }
}
