/*
 * Sends the web view's custom link schemes to the activity. It also keeps one loading dialog up
 * from page start to page finish, tracked in the activity's LoadingDialogHolder.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GLiveWebViewClient extends WebViewClient
{
  final GLLiveActivity activity;

  GLiveWebViewClient( GLLiveActivity activity ){
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading( WebView view, String url ){
    if( url.startsWith("play:") ){
      // E.g. "play:pkg?news" launches "pkg" with gotoPage set to "news"; without a '?', gotoPage
      // becomes "".
      String target = url.substring(5);
      int query = target.indexOf('?');
      activity.gotoPage = query < 0 ? "" : target.substring(query + 1);
      activity.launchApp(query < 0 ? target : target.substring(0, query));
      return true;
    }
    if( url.startsWith("link:") ){
      activity.openUrl(url.substring(5));
      return true;
    }
    if( url.startsWith("vnd.youtube:") ){
      activity.openYoutube(url);
      return true;
    }
    // Any other URL returns false and loads in the web view itself.
    return false;
  }

  @Override
  public void onPageStarted( WebView view, String url, Bitmap favicon ){
    LoadingDialogHolder holder = activity.loadingDialog;
    // The showing flag keeps redirects, which start a new page before the last one finishes, from
    // stacking dialogs.
    if( !holder.showing ){
      holder.dialog = ProgressDialog.show(activity, "", "Loading...", true);
      holder.showing = true;
    }
  }

  @Override
  public void onPageFinished( WebView view, String url ){
    LoadingDialogHolder holder = activity.loadingDialog;
    if( holder.dialog != null )
      holder.dialog.dismiss();
    holder.dialog = null;
    holder.showing = false;
  }
}
