/*
 * The show task builds the bar and stores it in popup.bar, and the hide task removes that stored
 * bar, so a hide must follow its show.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** On the UI thread: puts the pop-up's bar on top of its layout, or takes it off again. */
final class PopupBarTask implements Runnable
{
  final PopupImageTask popup;
  final boolean        show;

  PopupBarTask( PopupImageTask popup, boolean show ){
    this.popup = popup;
    this.show = show;
  }

  public void run(){
    if( !show ){
      popup.layout.removeView(popup.bar);
      return;
    }
    Activity activity = popup.activity;
    LinearLayout bar = new LinearLayout(activity);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    // The header image and the icon are optional; without them the bar has no background and no
    // icon, only the text.
    if( popup.header != null )
      bar.setBackground(new BitmapDrawable(activity.getResources(), popup.header));
    if( popup.icon != null ){
      ImageView iconView = new ImageView(activity);
      iconView.setImageBitmap(popup.icon);
      // The icon is a square as tall as the bar.
      bar.addView(iconView, new LinearLayout.LayoutParams(GLLiveActivity.headerHeight, GLLiveActivity.headerHeight));
    }
    TextView text = new TextView(activity);
    text.setTextColor(Color.WHITE);
    text.setText(popup.message);
    bar.addView(text);
    // The bar spans the full width, is headerHeight tall and is pinned to the top of the layout.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GLLiveActivity.headerHeight);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    popup.layout.addView(bar, params);
    popup.bar = bar;
  }
}
