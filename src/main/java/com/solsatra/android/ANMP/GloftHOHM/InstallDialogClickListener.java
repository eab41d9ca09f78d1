/*
 * Every click finishes the MainActivity given at construction, whichever dialog or button index
 * arrives.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.DialogInterface;

/**
 * The button of the low-disk dialog: closes the game.
 */
class InstallDialogClickListener implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  InstallDialogClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
