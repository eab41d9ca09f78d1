/*
 * Handles the editor action of the game's text fields. Only the done action is consumed; every
 * other action returns false, so the field's default handling runs.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * IME action "done" (6) on a game text field closes the keyboard and drops the field's focus.
 */
class EditorActionListener implements TextView.OnEditorActionListener
{
  final MainActivity activity;

  EditorActionListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt != EditorInfo.IME_ACTION_DONE)
      return false;
    ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(paramTextView.getWindowToken(), 0);
    // Keeps the shared flag in step with the hidden keyboard; StandardHIDController.isBack reads
    // it to decide whether B means back.
    MainActivity.softInputVisible = false;
    paramTextView.clearFocus();
    return true;
  }
}
