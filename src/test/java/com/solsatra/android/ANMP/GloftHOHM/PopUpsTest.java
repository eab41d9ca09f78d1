/*
 * Drives PopUpsBridgeClass as the engine does. It binds the bridge to MainActivity and its
 * overlay, sets position and size, shows a temp HTML file, and fires the WebViewClient callbacks
 * by hand so that page start and finish come when the test chooses. The engine's native callbacks
 * print to System.out, so engine() captures that text and the tests match call names and
 * arguments. The asserts show view state 1 when shown, 2 when hidden and 0 after destroy.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HTML pop-ups as the engine drives them through PopUpsBridgeClass. */
@RunWith(RobolectricTestRunner.class)
public class PopUpsTest {
  MainActivity game;
  String page;

  @Before
  public void start() throws Exception {
    GameInstaller.sbStarted = true;
    game = Robolectric.buildActivity(MainActivity.class).setup().get();
    // the engine start binds the bridge once per process; later starts find it bound to an older activity
    PopUpsBridgeClass.InitBridgeLibrary(game, MainActivity.overlayLayout);
    assertTrue(PopUpsBridgeClass.InitPopUps());
    // Offset 100,50 and size 640x360: the first test finds these as the box's padding, the
    // WebView's width and the URL's width and height.
    PopUpsBridgeClass.SetPopUpsViewSize(100, 50, 640, 360);
    File f = File.createTempFile("popup", ".html");
    // An empty file is enough, because only its existence matters; the ".missing" path beside it
    // does not exist.
    f.deleteOnExit();
    page = f.getPath();
    // Drops intents from setup, so the link tests see only the intents they start.
    shadowOf(game).clearNextStartedActivities();
  }

  @After
  public void stop() {
    // Stops rendering after each test; glView is null when setup created none.
    if (game.glView != null)
      game.glView.pauseRendering();
  }

  /** What the engine stand-in is told while r runs. */
  static String engine(Runnable r) {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Autoflush sends each printed line to the buffer before stdout is restored.
    System.setOut(new PrintStream(bytes, true));
    try {
      r.run();
    } finally {
      System.setOut(out);
    }
    return bytes.toString();
  }

  static WebView web() {
    return PopUpsManager.GetInstance().getPopUpView().webView;
  }

  /** Shows the page and lets it load as the WebView would. */
  WebView shown() {
    assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page, "lang=EN"));
    WebView w = web();
    WebViewClient client = shadowOf(w).getWebViewClient();
    // Start then finish with the URL just loaded, the order in which a real load reports them.
    client.onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
    client.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    return w;
  }

  static String click(WebView w, String link) {
    // Asserts the link is overridden and returns what the engine was told meanwhile.
    return engine(() -> assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link)));
  }

  @Test
  public void showsLocalPageAtItsBoundsAndReportsIt() {
    String out = engine(this::shown);
    assertTrue(out, out.contains("engine: PopUpsBridgeClass.nativeOnViewState(1)\n"));
    WebView w = web();
    assertEquals("file:///" + page + "?OS=android&width=640&height=360&lang=EN", shadowOf(w).getLastLoadedUrl());
    assertEquals(View.VISIBLE, w.getVisibility());
    assertEquals(640, w.getLayoutParams().width);
    ViewGroup box = (ViewGroup) w.getParent();
    assertEquals(100, box.getPaddingLeft());
    assertEquals(50, box.getPaddingTop());
    assertSame(MainActivity.overlayLayout, box.getParent());
    assertEquals(1, PopUpsBridgeClass.PopUpsViewState());

    // A missing file returns 3, reports error 3 to the engine and leaves the view hidden, state 2.
    out = engine(() -> assertEquals(3, PopUpsBridgeClass.ShowPopUpsView(page + ".missing", "")));
    assertTrue(out, out.contains("engine: PopUpsBridgeClass.nativeOnErrorMessage(3)\n"));
    assertEquals(View.GONE, web().getVisibility());
    assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
    // With the pop-up hidden, back reaches the engine as key code 4, KEYCODE_BACK.
    out = engine(() -> game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertTrue(out, out.contains("engine: MainActivity.nativeOnKeyUp(4)\n"));
  }

  @Test
  public void linksHideOrOpenAndAreReported() {
    for (String link : new String[] {"goto:shop", "exit:"}) {
      String out = click(shown(), link);
      assertTrue(out, out.contains("nativeOnAssetTracking(\"" + link + "\")") && out.contains("nativeOnViewState(2)"));
      assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
    }
    shown();
    String out = engine(() -> {
      // back goes to the open pop-up, not to the engine
      assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
      shadowOf(getMainLooper()).idle();
    });
    assertTrue(out, out.contains("nativeOnAssetTracking(\"exit:\")") && out.contains("nativeOnViewState(2)"));
    assertFalse(out, out.contains("nativeOnKeyUp(4)"));

    // "xpromo:" opens the URL after the prefix and hides the pop-up.
    click(shown(), "xpromo:https://promo.publisher.example/x");
    assertEquals("https://promo.publisher.example/x", shadowOf(game).getNextStartedActivity().getDataString());
    assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
    out = click(shown(), "http://example.com/a");
    assertTrue(out, out.contains("nativeOnAssetTracking(\"http://example.com/a\")"));
    assertEquals("http://example.com/a", shadowOf(game).getNextStartedActivity().getDataString());
    // A plain http link is reported and opened, but the pop-up stays shown.
    assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
    // web() instead of shown(), since the page is still up; "browser:" opens InGameBrowser with
    // the URL in the "url" extra.
    click(web(), "browser:https://ingameads.example/help");
    Intent browser = shadowOf(game).getNextStartedActivity();
    assertEquals(InGameBrowser.class.getName(), browser.getComponent().getClassName());
    assertEquals("https://ingameads.example/help", browser.getStringExtra("url"));
  }

  @Test
  public void timerStateHideAndDestroy() throws Exception {
    // SetTimer waits on the engine's thread until the page has finished
    assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page, "lang=EN"));
    WebView w = web();
    WebViewClient client = shadowOf(w).getWebViewClient();
    client.onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
    // SetTimer runs on its own thread because it blocks until the page finishes, and
    // onPageFinished is called from this thread below.
    Thread engineThread = new Thread(() -> PopUpsBridgeClass.SetTimer("t1", "30"));
    engineThread.setDaemon(true);
    engineThread.start();
    // Gives the thread time to start waiting before the page finishes.
    Thread.sleep(500);
    client.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    engineThread.join(5000);
    assertFalse(engineThread.isAlive());
    // The script call is posted to the main looper, and idling runs it; its arguments are inserted
    // unquoted.
    shadowOf(getMainLooper()).idle();
    assertEquals("javascript:SetTimer(t1, 30)", shadowOf(w).getLastLoadedUrl());
    assertEquals(1, PopUpsBridgeClass.PopUpsViewState());

    String out = engine(PopUpsBridgeClass::HidePopUpsView);
    assertTrue(out, out.contains("nativeOnViewState(2)"));
    assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
    // hiding what is hidden changes nothing, so nothing is reported
    assertFalse(engine(PopUpsBridgeClass::HidePopUpsView).contains("nativeOnViewState"));

    View box = (View) web().getParent();
    out = engine(PopUpsBridgeClass::DestroyPopUps);
    // Destroy removes the box from the overlay and reports hidden, without an error.
    assertFalse(out, out.contains("nativeOnErrorMessage"));
    assertTrue(out, out.contains("nativeOnViewState(2)"));
    assertNull(box.getParent());
    assertEquals(0, PopUpsBridgeClass.PopUpsViewState());
    // the engine may still send these once the view is gone
    PopUpsBridgeClass.OnControllerEvent(16, 1);
    PopUpsBridgeClass.SetTimer("t2", "5");
    PopUpsBridgeClass.HidePopUpsView();
  }

  @Test
  public void loadErrorReportsAndHidesTheShownPage() {
    WebView w = shown();
    // A load error on the shown page reports error 1 and hides the view.
    String out = engine(() -> shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "offline", "file:///x"));
    assertTrue(out, out.contains("nativeOnErrorMessage(1)") && out.contains("nativeOnViewState(2)"));
    assertEquals(View.GONE, web().getVisibility());
  }
}
