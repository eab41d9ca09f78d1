package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PopupImageTask implements Runnable
{
  final Activity       activity;
  final Bitmap         icon;
  final Bitmap         header;
  final boolean        always;
  final String         message;
  final RelativeLayout layout;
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
    activity.runOnUiThread(() -> {
      bar = new LinearLayout(activity);
      bar.setGravity(Gravity.CENTER_VERTICAL);
      if( header != null )
        bar.setBackground(new BitmapDrawable(activity.getResources(), header));
      if( icon != null ){
        ImageView iconView = new ImageView(activity);
        iconView.setImageBitmap(icon);
        bar.addView(iconView, new LinearLayout.LayoutParams(GLLiveActivity.headerHeight, GLLiveActivity.headerHeight));
      }
      TextView text = new TextView(activity);
      text.setTextColor(Color.WHITE);
      text.setText(message);
      bar.addView(text);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GLLiveActivity.headerHeight);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      layout.addView(bar, params);
    });
    try{
      Thread.sleep(3000);
    }catch( InterruptedException e ){
    }
    activity.runOnUiThread(() -> layout.removeView(bar));
  }
}
