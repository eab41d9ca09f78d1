/*
 * Each message is decoded by its what ordinal and routed to the matching MainActivity method.
 * Create, configure and set-text messages pass their Bundle, while remove and max-length pass
 * their numbers in arg1 and arg2.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the engine's text-field requests (posted by GL2JNILib.cb*EditText*) on the main thread.
 * what is a MainActivity.MainThreadMsgType ordinal.
 */
class MainHandler extends Handler
{
  final MainActivity activity;

  MainHandler(MainActivity paramMainActivity)
  {
    // Binding to the main looper, whichever thread builds the handler, keeps every edit-text
    // change on the UI thread.
    super(Looper.getMainLooper());
    this.activity = paramMainActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // A what beyond the enum's ordinals throws ArrayIndexOutOfBoundsException, and reordering
    // MainThreadMsgType changes which action a given number runs.
    switch (MainActivity.MainThreadMsgType.values()[paramMessage.what])
    {
    case MSG_CREATE_EDIT:
      this.activity.createEditText(paramMessage.getData());
      break;
    case MSG_EDIT_ON_OFF:
      this.activity.configureEditText(paramMessage.getData());
      break;
    case MSG_REMOVE_EDIT:
      this.activity.removeEditText(paramMessage.arg1);
      break;
    case MSG_SET_EDIT_MAX:
      this.activity.setEditTextMaxLength(paramMessage.arg1, paramMessage.arg2);
      break;
    case MSG_SET_TEXT:
      this.activity.setEditTextText(paramMessage.getData());
    }
  }
}
