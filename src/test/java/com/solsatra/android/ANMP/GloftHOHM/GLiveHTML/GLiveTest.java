/*
 * Runs the GLive web portal under Robolectric against StubServer. MainActivity.launchGLive_new
 * starts GLLiveActivity with a page URL that carries the encrypted identity and options. The
 * page's "Android" JavaScript bridge changes the stored credentials, the back key asks before
 * quitting, custom link schemes become intents, and trophy and welcome bars appear on
 * MainActivity's overlay. setUp drains the activities that MainActivity starts on launch, so
 * openGLive sees only the one each test starts. waitFor is needed because the credential changes
 * and overlay bars show up only after work on the main looper.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.R;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GLiveTest {
  /**
   * The launched MainActivity; the static GLive calls start their activity from it, and openGLive
   * reads that intent from its shadow.
   */
  MainActivity main;

  @Before
  public void setUp(){
    StubServer.start();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The loop body is empty: each call removes one pending intent, so the loop ends when none are
    // left.
    while( shadowOf(main).getNextStartedActivity() != null ){
    }
    GLLiveActivity.enabled = true;
  }

  @After
  public void tearDown(){
    SUtils.setContext(main);
  }

  GLLiveActivity openGLive(){
    // Takes the next intent that MainActivity started and fails unless it targets GLLiveActivity,
    // then creates, starts and resumes the activity with it.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(GLLiveActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(GLLiveActivity.class, intent).setup().get();
  }

  static void waitFor( BooleanSupplier condition ) throws InterruptedException{
    // Up to 100 rounds of 50 ms, about 5 seconds, with an idle of the main looper after each sleep
    // so that posted work runs; the last assert fails the test if the condition never held.
    for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ ){
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  static String lastUrl( GLLiveActivity glive ){
    return shadowOf(glive.webView).getLastLoadedUrl();
  }

  @Test
  public void launchLoadsPageWithBridgeAndKeepsCredentials() throws Exception{
    // Setting the MP logout before the launch is what puts ismplogout=yes into the URL checked
    // below.
    MainActivity.setMPLogout();
    MainActivity.launchGLive_new("123", "t1", "bob", "secret", false, false);
    GLLiveActivity glive = openGLive();
    String url = lastUrl(glive);
    // Every identity value goes through Encrypter.crypt, whose URL-safe output lets it sit in the
    // query unescaped; the udid comes first, right after "?".
    assertTrue(url, url.startsWith("https://webapp.example/glive3d/?udid=" + Encrypter.crypt(Device.getDeviceId())));
    assertTrue(url, url.contains("&GGI=123&") && url.contains("&username=" + Encrypter.crypt("bob") + "&password=" + Encrypter.crypt("secret") + "&")
        && url.contains("&trophies=t1&type=GOOGLEMP&ismplogout=yes&enc=1"));
    waitFor(() -> MainActivity.getGLiveUsername().equals("bob") && MainActivity.getGLivePassword().equals("secret"));

    GLLiveActivity.GLiveJavascriptInterface bridge = (GLLiveActivity.GLiveJavascriptInterface) shadowOf(glive.webView).getJavascriptInterface("Android");
    // Calls the bridge as the page would. After auto-login is set, the name and password it sends
    // are stored, with the name lowered: "Alice" becomes "alice".
    bridge.getAutoLogin("1");
    bridge.getPassword("pw2");
    bridge.getUserName("Alice");
    waitFor(() -> MainActivity.getGLiveUsername().equals("alice") && MainActivity.getGLivePassword().equals("pw2"));
    // getLoginPage("yes") clears both stored values to "", and an MP logout later does the same.
    bridge.getLoginPage("yes");
    waitFor(() -> MainActivity.getGLiveUsername().equals("") && MainActivity.getGLivePassword().equals(""));

    bridge.getPassword("pw3");
    bridge.getUserName("carol");
    waitFor(() -> MainActivity.getGLiveUsername().equals("carol") && MainActivity.getGLivePassword().equals("pw3"));
    MainActivity.setMPLogout();
    waitFor(() -> MainActivity.getGLiveUsername().equals("") && MainActivity.getGLivePassword().equals(""));

    // With null credentials and the account-creation flag set, the URL asks for a new account and
    // carries no username parameter.
    MainActivity.launchGLive_new("123", "", null, null, true, false);
    url = lastUrl(openGLive());
    assertTrue(url, url.contains("&createaccount=yes&ismplogout=yes") && !url.contains("&username="));
  }

  @Test
  public void backAsksAndPositiveClosesGLive() throws Exception{
    MainActivity.launchGLive_new("123", "", null, null, false, false);
    GLLiveActivity glive = openGLive();
    // Sets a session cookie for the web app host, so the last check shows that quitting removed
    // it.
    CookieManager.getInstance().setCookie("webapp.example", "PHPSESSID=abc");
    glive.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(glive.getString(R.string.glive_exit_alt_en), shadowOf(dialog).getMessage().toString());
    // GLiveCheckQuit reports 0 while the question is open and 1 once the positive answer has
    // finished the activity.
    assertEquals(0, MainActivity.GLiveCheckQuit());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(glive::isFinishing);
    assertEquals(1, MainActivity.GLiveCheckQuit());
    String cookie = CookieManager.getInstance().getCookie("webapp.example");
    assertTrue(cookie, cookie == null || !cookie.contains("abc"));
  }

  /**
   * Walks the view tree depth first and returns true at the first TextView whose whole text equals
   * text.
   */
  static boolean shows( ViewGroup group, String text ){
    for( int i = 0; i < group.getChildCount(); i++ ){
      View v = group.getChildAt(i);
      if( v instanceof TextView && ((TextView) v).getText().toString().equals(text) )
        return true;
      if( v instanceof ViewGroup && shows((ViewGroup) v, text) )
        return true;
    }
    return false;
  }

  @Test
  public void trophyAndWelcomeBarsOverTheGame() throws Exception{
    // Builds the overlay only if none is left in the static field from an earlier launch.
    if( MainActivity.overlayLayout == null )
      main.createOverlay();
    ViewGroup overlay = MainActivity.overlayLayout;
    MainActivity.setGLiveUserInfo("dave", "pw");
    waitFor(() -> MainActivity.getGLiveUsername().equals("dave"));
    // Drops the requests made so far, so get(0) below is the unlock request.
    StubServer.requests().clear();

    MainActivity.popupTrophy(7);
    waitFor(() -> shows(overlay, "New trophy!\nTrophy unlocked: First steps"));
    // StubServer records each request as method, host, then path with query.
    String request = StubServer.requests().get(0);
    // The unlock request carries the trophy id and the encrypted device id, and it ends with the
    // encrypted name and password stored just before.
    assertTrue(request, request.startsWith("GET webapp.example /scripts/unlock.php?trophy=7&identifier=" + Encrypter.crypt(Device.getDeviceId()) + "&"));
    assertTrue(request, request.endsWith("&username=" + Encrypter.crypt("dave") + "&password=" + Encrypter.crypt("pw")));

    MainActivity.popupWelcomeUser();
    waitFor(() -> shows(overlay, "Welcome, dave"));
    // Both bars must then go away by themselves within the 3-second sleep plus waitFor's 5
    // seconds.
    Thread.sleep(3000);
    waitFor(() -> !shows(overlay, "Welcome, dave") && !shows(overlay, "New trophy!\nTrophy unlocked: First steps"));
  }

  @Test
  public void pageLinksLaunchOpenAndPlay() throws Exception{
    MainActivity.launchGLive_new("123", "", null, null, false, false);
    GLLiveActivity glive = openGLive();
    WebView web = glive.webView;
    GLiveWebViewClient client = (GLiveWebViewClient) shadowOf(web).getWebViewClient();
    // Pages inside the web app are not overridden, so the WebView loads them itself.
    assertFalse(client.shouldOverrideUrlLoading(web, "https://webapp.example/glive3d/friends"));

    // "link:" is stripped and the rest is opened with ACTION_VIEW.
    assertTrue(client.shouldOverrideUrlLoading(web, "link:https://news.example/a"));
    Intent intent = shadowOf(glive).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " https://news.example/a", intent.getAction() + " " + intent.getData());

    // The video id after the scheme becomes a watch-page URL.
    assertTrue(client.shouldOverrideUrlLoading(web, "vnd.youtube:abc"));
    assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(glive).getNextStartedActivity().getData().toString());

    // "play:" gives a package and, after "?", a fallback page; for this app's own package,
    // MainActivity is started.
    assertTrue(client.shouldOverrideUrlLoading(web, "play:" + glive.getPackageName() + "?https://store.example/p"));
    assertEquals(MainActivity.class.getName(), shadowOf(glive).getNextStartedActivity().getComponent().getClassName());

    // an app that is not there: the link error, whose positive button opens the page instead
    assertTrue(client.shouldOverrideUrlLoading(web, "play:com.example.missing?https://store.example/q"));
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(glive.getString(R.string.glive_link_error_en), shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("https://store.example/q", shadowOf(glive).getNextStartedActivity().getData().toString());
    // Taking the fallback leaves gotoPage empty.
    assertEquals("", glive.gotoPage);
  }

  @Test
  public void webAppSettingsAndImagesArriveWithThePage() throws Exception{
    MainActivity.launchGLive_new("123", "", null, null, false, false);
    GLLiveActivity glive = openGLive();
    // orientationState 2 and the two cached images show that the web app's settings and images
    // were fetched from StubServer with the page.
    waitFor(() -> glive.orientationState == 2 && GLLiveActivity.isCachedFile("GLIcon.png") && GLLiveActivity.isCachedFile("GLHeader.png"));
    // settings say both turns reload the page
    Configuration portrait = new Configuration(glive.getResources().getConfiguration());
    portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
    glive.onConfigurationChanged(portrait);
    // The reload after the turn adds popup=no before the type parameter.
    assertTrue(lastUrl(glive).contains("&popup=no&type=GOOGLEMP"));
  }
}
