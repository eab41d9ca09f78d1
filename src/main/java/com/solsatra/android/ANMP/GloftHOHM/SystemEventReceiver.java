/*
 * Each broadcast is matched on its action string, and the result is written to static MainActivity
 * fields or handed to the engine. Actions not listed change nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * System broadcasts registered in MainActivity.onCreate. Connectivity sets internetAvailable,
 * a headset plug passes its state to the engine, and screen off sets gameState 2, which keeps ads,
 * location and the engine paused on resume until the screen is on again. Battery changes are
 * received but nothing uses them.
 */
class SystemEventReceiver extends BroadcastReceiver
{
  SystemEventReceiver(MainActivity paramMainActivity)
  {
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str))
    {
      // A missing noConnectivity extra counts as connected, so internetAvailable becomes 1.
      if (paramIntent.getBooleanExtra("noConnectivity", false))
        MainActivity.internetAvailable = 0;
      else
        MainActivity.internetAvailable = 1;
    }
    else if ("android.intent.action.HEADSET_PLUG".equals(str))
    {
      // The headset state arrives as 0 for unplugged and 1 for plugged; a missing extra sends 0.
      MainActivity.glvcSetHeadphoneState(paramIntent.getIntExtra("state", 0));
    }
    else if ("android.intent.action.SCREEN_OFF".equals(str))
    {
      MainActivity.gameState = 2;
    }
    else if ("android.intent.action.SCREEN_ON".equals(str))
    {
      // Screen on sets gameState back to 1, lifting the hold that screen off placed.
      MainActivity.gameState = 1;
    }
  }
}
