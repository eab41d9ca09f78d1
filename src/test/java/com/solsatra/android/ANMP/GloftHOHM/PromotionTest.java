/*
 * Robolectric tests that drive MainActivity's static entry points (launchIGP, sOpenInGameBrowser,
 * MainActivity_SendTracking) and check the activities they start, the URLs their pages load and
 * the hits StubServer receives. start() builds a fresh MainActivity and empties its started-intent
 * queue. The started() and opens() helpers then pop that queue in order, so each check must read
 * intents in the order the calls produced them. The promotion test reaches the page's
 * WebViewClient through the shadow WebView and calls it by hand, link by link.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;
import com.solsatra.glads.Utils;
import com.solsatra.stubserver.StubServer;

import java.net.URLDecoder;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

/** Promotion page (IGP), in-game browser and tracking hits. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
  MainActivity game;

  @Before
  public void start() {
    // Set before buildActivity, because setup() runs the activity's onCreate, which can read this
    // flag.
    GameInstaller.sbStarted = true;
    game = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Drops the intents started during setup, so started() sees only the ones the test itself
    // triggers.
    shadowOf(game).clearNextStartedActivities();
  }

  @After
  public void stop() {
    // glView can be null, so rendering is only paused when the activity created one.
    if (game.glView != null)
      game.glView.pauseRendering();
  }

  Intent started(Class<?> activity) {
    // Pops the oldest pending started intent; with none pending this is null and the next line
    // fails with a NullPointerException instead of an assertion.
    Intent i = shadowOf(game).getNextStartedActivity();
    assertEquals(activity.getName(), i.getComponent().getClassName());
    return i;
  }

  /** A link the promotion hands to the system as url (some app can open it). */
  void opens(WebViewClient client, WebView w, String link, String url) {
    // Registers a handler for the exact ACTION_VIEW intent on url, so an app exists to receive the
    // hand-off.
    shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ShadowResolveInfo.newResolveInfo("viewer", "com.viewer"));
    assertTrue(client.shouldOverrideUrlLoading(w, link));
    assertEquals(url, shadowOf(game).getNextStartedActivity().getDataString());
  }

  @Test
  public void promotionPageAndItsLinks() {
    MainActivity.launchIGP(2);
    IGPFreemiumActivity igp = Robolectric.buildActivity(IGPFreemiumActivity.class, started(IGPFreemiumActivity.class)).setup().get();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, igp.getRequestedOrientation());
    WebView w = (WebView) shadowOf(igp).getContentView();
    assertTrue(w.getSettings().getJavaScriptEnabled());
    String page = shadowOf(w).getLastLoadedUrl();
    assertTrue(page, page.startsWith("https://promo.publisher.example/redir/?from=HOHM&") && page.contains("&ctg=IGP&") && page.contains("&lg=DE&"));
    WebViewClient client = shadowOf(w).getWebViewClient();

    String redir = "https://promo.publisher.example/redir/?ctg=PLAY&t=bundle&type=SKTMARKET&pp=1";
    assertTrue(client.shouldOverrideUrlLoading(w, redir));
    assertEquals("https://promo.publisher.example/redir/?ctg=PLAY&t=bundle&type=SKTMARKET", shadowOf(w).getLastLoadedUrl());
    // Without pp the client returns false, and the WebView loads the link itself.
    assertFalse(client.shouldOverrideUrlLoading(w, "https://promo.publisher.example/redir/?ctg=PLAY&t=bundle"));
    // A play: link for a package that is not installed reloads the redirect page with
    // ctg=FRINSTALL and old_ctg=PLAY.
    assertTrue(client.shouldOverrideUrlLoading(w, "play:com.not.installed?page"));
    assertEquals("https://promo.publisher.example/redir/?ctg=FRINSTALL&old_ctg=PLAY&t=game", shadowOf(w).getLastLoadedUrl());

    // market: and amzn: links pass through unchanged, Amazon https links get the amzn scheme, and
    // the skt: and link: prefixes are stripped.
    opens(client, w, "market://details?id=a", "market://details?id=a");
    opens(client, w, "amzn://apps/android?p=a", "amzn://apps/android?p=a");
    opens(client, w, "https://www.amazon.com/dp/a", "amzn://www.amazon.com/dp/a");
    opens(client, w, "skt:tstore://PRODUCT/1", "tstore://PRODUCT/1");
    opens(client, w, "link:https://example.com/x", "https://example.com/x");
    assertFalse(igp.isFinishing());
    // The unavailable: link finishes the promotion activity.
    assertTrue(client.shouldOverrideUrlLoading(w, "unavailable:"));
    assertTrue(igp.isFinishing());

    MainActivity.launchIGP(0);
    igp = Robolectric.buildActivity(IGPFreemiumActivity.class, started(IGPFreemiumActivity.class)).setup().get();
    w = (WebView) shadowOf(igp).getContentView();
    // A load error finishes the page; the earlier page URL is simply reused here as the failing
    // URL.
    shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
    assertTrue(igp.isFinishing());
  }

  @Test
  public void inGameBrowserOpensCareBannedOrTheUrl() throws Exception {
    // Age and gender set here end up as the last two parameters, &age=30&gender=1.
    MainActivity.SetUserAge(30);
    MainActivity.SetUserGender(1);
    MainActivity.sOpenInGameBrowser(0, "ctg=SUPPORT&anonymous=anon+1&fbid=fb1&gliveusername=gl&googleid=g1");
    String url = started(InGameBrowser.class).getStringExtra("url");
    assertTrue(url, url.startsWith("https://ingameads.example/") && url.contains("?ctg=SUPPORT&") && url.endsWith("&age=30&gender=1"));
    // After URL-decoding, each id appears as its Base64 text (NO_WRAP) followed by &; fbid,
    // gliveusername and googleid gain the facebook:, gllive: and google: prefixes, while the
    // anonymous id is used as it is.
    for (String id : new String[] {"anon+1", "facebook:fb1", "gllive:gl", "google:g1"})
      assertTrue(id + " in " + url, URLDecoder.decode(url, "UTF-8").contains("=" + android.util.Base64.encodeToString(id.getBytes(), android.util.Base64.NO_WRAP) + "&"));

    // Type 1 with ctg=BANNED adds bantype=1 straight after the category.
    MainActivity.sOpenInGameBrowser(1, "ctg=BANNED");
    url = started(InGameBrowser.class).getStringExtra("url");
    assertTrue(url, url.contains("?ctg=BANNED&bantype=1&"));

    // Type 2 passes the URL through untouched, and the browser loads it directly.
    MainActivity.sOpenInGameBrowser(2, "https://example.com/news");
    InGameBrowser browser = Robolectric.buildActivity(InGameBrowser.class, started(InGameBrowser.class)).setup().get();
    WebView w = (WebView) shadowOf(browser).getContentView();
    assertEquals("https://example.com/news", shadowOf(w).getLastLoadedUrl());
    browser.onBackPressed();
    assertTrue(browser.isFinishing());

    // openModalInGameBrowser starts another InGameBrowser with the given URL as its url extra.
    Utils.openModalInGameBrowser(w, "https://example.com/modal"); // an ad's modalwebview: link
    assertEquals("https://example.com/modal", started(InGameBrowser.class).getStringExtra("url"));
  }

  @Test
  public void trackingHitsReachTheServer() throws Exception {
    StubServer.start();
    // Cleared after start so that only this test's hits are counted.
    StubServer.requests().clear();
    MainActivity.MainActivity_SendTracking(3, "SendTracking_IGP_onNVS");
    MainActivity.MainActivity_SendTracking(1, "SendTracking_REWARDS_RETRIEVE");
    SendTracking.onLaunchGame_trackingFreeCash(2);
    List<String> hits = null;
    // Polls for up to 100 × 20 ms, about 2 s, until three /redir/ GETs have arrived.
    for (int i = 0; i < 100 && (hits == null || hits.size() < 3); i++) {
      Thread.sleep(20);
      hits = StubServer.requests().stream().filter(r -> r.startsWith("GET ads.publisher.example /redir/")).collect(Collectors.toList());
    }
    assertEquals(hits.toString(), 3, hits.size());
    // The checks below expect the hits in the order the three calls were made.
    String nvs = hits.get(0);
    assertTrue(nvs, nvs.startsWith("GET ads.publisher.example /redir/?data=") && nvs.endsWith("&enc=1"));
    // The text between data= and &enc=1 is decrypted with Encrypter; index 3 gives lg=IT.
    String data = Encrypter.decrypt(nvs.substring(nvs.indexOf("data=") + 5, nvs.indexOf("&enc=1")));
    assertTrue(data, data.startsWith("from=HOHM&") && data.contains("&lg=IT&"));
    assertTrue(hits.get(1), hits.get(1).startsWith("GET ads.publisher.example /redir/rewards.php?action=retrieveItems&") && hits.get(1).contains("&lang=FR&"));
    assertTrue(hits.get(2), hits.get(2).contains("/redir/rewards.php?") && hits.get(2).contains("&lang=DE&"));

    // getHttpResponse returns the response body; for the failing address it returns null.
    assertEquals("{\"status\":0,\"items\":[]}", IGPFreemiumActivity.getHttpResponse("https://promo.publisher.example/redir/rewards.php").trim());
    assertNull(IGPFreemiumActivity.getHttpResponse("https://webapp.example/no-such-page"));
  }
}
