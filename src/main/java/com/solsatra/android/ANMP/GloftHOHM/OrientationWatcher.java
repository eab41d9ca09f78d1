/*
 * Each reported angle is sorted into a target band, and three guards then drop it unless it
 * differs from the last applied state, auto-rotate is on and the engine agrees. When it passes,
 * the activity, the shared last state and the engine are updated, in that order.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the game between landscape (0) and reverse landscape (8) as the device turns, while
 * auto-rotate is on and the engine allows it. The device angle is clockwise from natural
 * portrait: about 270 is landscape, about 90 reverse landscape; other angles change nothing.
 */
class OrientationWatcher extends OrientationEventListener
{
  final MainActivity activity;

  OrientationWatcher(Context paramContext, MainActivity paramMainActivity)
  {
    super(paramContext);
    this.activity = paramMainActivity;
  }

  @Override
  public void onOrientationChanged(int paramInt)
  {
    int i;
    // Both bands are inclusive, so 225 and 315 count as landscape. Angles 136 to 224 and 316 to 44
    // are ignored, and ORIENTATION_UNKNOWN, -1, also returns.
    if ((paramInt >= 225) && (paramInt <= 315))
      i = 0;
    else if ((paramInt >= 45) && (paramInt <= 135))
      i = 8;
    else
      return;
    // The cached state is checked first, so the many events that repeat the current band never
    // reach the native call.
    if ((i == MainActivity.lastOrientationState) || (!MainActivity.autoRotate) || (!MainActivity.nativeCanRotateScreen()))
      return;
    this.activity.setRequestedOrientation(i);
    MainActivity.lastOrientationState = i;
    GL2JNILib.orientationChanged(i);
  }
}
