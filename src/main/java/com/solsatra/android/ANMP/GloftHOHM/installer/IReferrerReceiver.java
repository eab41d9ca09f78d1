/*
 * Each referrer broadcast overwrites the stored value. A broadcast without the extra stores null,
 * which SharedPreferences treats as removing the key.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's install referrer and keeps it as "referrer" in the installer's preferences.
 * sendBroadcastIntent sends this app a test referrer (QA switch INSTALL_REFERRER_TEST).
 */
public class IReferrerReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // commit writes synchronously, so the referrer is on disk before onReceive returns.
    paramContext.getSharedPreferences(GameInstaller.mPreferencesName, Context.MODE_PRIVATE).edit().putString("referrer", paramIntent.getStringExtra("referrer")).commit();
  }

  public static void sendBroadcastIntent(Context paramContext)
  {
    Intent localIntent = new Intent("com.android.vending.INSTALL_REFERRER");
    // setPackage limits the test broadcast to this app, so no other installed app receives it.
    localIntent.setPackage(paramContext.getPackageName());
    localIntent.putExtra("referrer", "utm_source=qa_test&utm_medium=referrer_test");
    paramContext.sendBroadcast(localIntent);
  }
}
