package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

final class CookieClearTask implements Runnable
{
  final GLLiveActivity activity;

  CookieClearTask( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void run(){
    activity.finish();
  }
}
