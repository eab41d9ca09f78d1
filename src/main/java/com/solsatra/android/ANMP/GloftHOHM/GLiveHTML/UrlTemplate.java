/*
 * Replacement is plain text substitution in a fixed order: the device id, user name and password
 * pass through Encrypter.crypt first, and the device fields come from Build and the default
 * Locale.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.os.Build;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;

import java.util.Locale;

/** Fills the web app's address templates (settings, check login, unlock) as openLiveUrl fills the page's. */
final class UrlTemplate
{
  /**
   * Every occurrence of each token is replaced, and a token missing from the template is simply
   * skipped.
   */
  static String fill( String template ){
    String url = template;
    url = url.replace("UDID", Encrypter.crypt(Device.getDeviceId()));
    url = url.replace("HDIDFV", Device.getHDIDFV());
    url = url.replace("LANG", Locale.getDefault().getLanguage().toUpperCase());
    url = url.replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL);
    url = url.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE);
    url = url.replace("GGI_GAME", GLLiveActivity.ggiGame);
    url = url.replace("GAMEVERSION", GLLiveActivity.gameVersion);
    url = url.replace("_USER_", Encrypter.crypt(GLLiveActivity.getUsername()));
    url = url.replace("_PASS_", Encrypter.crypt(GLLiveActivity.getPassword()));
    // Spaces are removed last, including those inside substituted values, so manufacturer "Google"
    // and model "Pixel 5" end up as "Google_Pixel5".
    return url.replaceAll(" ", "");
  }
}
