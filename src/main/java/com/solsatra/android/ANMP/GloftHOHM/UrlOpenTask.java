/*
 * Reads pendingUrl when it runs, not when it was posted, so a later SendUrl replaces the link.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * Opens the link left in MainActivity.pendingUrl by SendUrl.
 */
class UrlOpenTask implements Runnable
{
  public void run()
  {
    MainActivity.instance.openUrl(MainActivity.pendingUrl);
  }
}
