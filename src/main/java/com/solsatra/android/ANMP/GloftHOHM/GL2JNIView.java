/*
 * Bridges the surface callbacks and touch input to the native engine. Surface creation calls
 * initGL and sets the activity's isGameRunning, a size change calls resize, and each frame calls
 * step. pauseRendering and resumeRendering map to the surface's own onPause and onResume.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The game view built by the engine (GL2JNILib.createView). Its renderer starts the engine's GL
 * side when the surface is created, passes size changes on and steps the engine once per frame.
 */
class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer
{
  GL2JNIView(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    setRenderer(this);
  }

  /**
   * Touch type 0 down, 1 up, 2 move. Down and up (also for further pointers, 5 and 6) are sent
   * for the acting pointer only; a move is sent for every pointer. offset is added to the pointer
   * ids.
   */
  static void screenTouch(MotionEvent paramMotionEvent, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    // paramInt2 is the masked action, paramInt3 the pointer count, paramInt4 the acting pointer's
    // index and paramInt5 the id offset. E.g. a second finger down at index 1 with id 1 and offset
    // 10 sends touchEvent(0, 11, x, y). Other actions, cancel for one, send nothing.
    switch (paramInt2)
    {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN:
      GL2JNILib.touchEvent(0, paramInt5 + paramMotionEvent.getPointerId(paramInt4), (int)paramMotionEvent.getX(paramInt4), (int)paramMotionEvent.getY(paramInt4));
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP:
      GL2JNILib.touchEvent(1, paramInt5 + paramMotionEvent.getPointerId(paramInt4), (int)paramMotionEvent.getX(paramInt4), (int)paramMotionEvent.getY(paramInt4));
      break;
    case MotionEvent.ACTION_MOVE:
      for (int i = 0; i < paramInt3; i++)
        GL2JNILib.touchEvent(2, paramInt5 + paramMotionEvent.getPointerId(i), (int)paramMotionEvent.getX(i), (int)paramMotionEvent.getY(i));
    }
  }

  public void onSurfaceCreated()
  {
    GL2JNILib.initGL();
    // The game runs from its first surface on.
    MainActivity.instance.isGameRunning = true;
  }

  public void onSurfaceChanged(int paramInt1, int paramInt2)
  {
    GL2JNILib.resize(paramInt1, paramInt2);
  }

  public void onDrawFrame()
  {
    GL2JNILib.step();
  }

  void pauseRendering()
  {
    onPause();
  }

  void resumeRendering()
  {
    onResume();
  }

  /**
   * True when the index is below the engine's count of extra contexts: with 2 extra contexts, 0
   * and 1 pass and 2 fails. No context is switched here.
   */
  boolean setCurrentContext(int paramInt)
  {
    return paramInt < GL2JNILib.getNumExtraContext();
  }
}
