/*
 * A plain RelativeLayout that holds the activity's content; it adds no behavior.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.Context;
import android.widget.RelativeLayout;

final class GameLayout extends RelativeLayout
{
  GameLayout( Context context, GLLiveActivity activity ){
    super(context);
  }
}
