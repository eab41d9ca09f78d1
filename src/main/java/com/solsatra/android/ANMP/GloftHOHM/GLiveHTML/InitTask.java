/*
 * On its own thread, looks up a gamepad or joystick and stores it in the activity's inputDevice.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.view.InputDevice;

final class InitTask extends Thread
{
  final GLLiveActivity activity;

  InitTask( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void run(){
    activity.inputDevice = activity.findGameController(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
  }
}
