/*
 * A posted task that finishes the activity it was made for.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

final class FinishTask implements Runnable
{
  final GLLiveActivity activity;

  FinishTask( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void run(){
    activity.finish();
  }
}
