/*
 * On its own thread, fetches the settings JSON from the filled URL template and sets the
 * activity's orientation and the shared enabled flag. Any failure, from the network to a missing
 * key, stops at that step and is ignored, so a value not yet set keeps its old state.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import org.json.JSONObject;

final class ConfigLoadTask extends Thread
{
  final GLLiveActivity activity;

  ConfigLoadTask( GLLiveActivity activity ){
    this.activity = activity;
  }

  public void run(){
    try{
      JSONObject settings = new JSONObject(GLLiveActivity.fetchUrlContent(UrlTemplate.fill(GLLiveActivity.settingsUrlTemplate)));
      activity.orientationState = settings.getInt("orientation");
      GLLiveActivity.enabled = settings.getBoolean("enabled");
    }catch( Exception e ){
    }
  }
}
