package com.solsatra.android.ANMP.GloftHOHM;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
  /**
   * The Robolectric application context, used for settings, broadcasts and system services.
   */
  Context app = RuntimeEnvironment.getApplication();
  /**
   * Set by tests that build the game, so stopRendering can pause that game's GL view afterwards.
   */
  ActivityController<MainActivity> main;
  PrintStream stdout = System.out;
  /**
   * Collects everything printed during a test; calls() drains it.
   */
  ByteArrayOutputStream printed = new ByteArrayOutputStream();

  @Before
  public void fresh() {
    // Swapped in before any activity is built, so engine calls made during setup are captured too.
    System.setOut(new PrintStream(printed, true));
    // A large free-block count for the data directory keeps the low-disk dialog out of every test
    // that does not lower it.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    // Auto-rotation is on, so accelerometer turns change the orientation until a test switches it
    // off.
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
    // installerPending true with sbStarted false makes a plain setup launch the installer first,
    // as startRunsInstallerEngineSplashAndResume expects.
    ReflectionHelpers.setStaticField(MainActivity.class, "installerPending", true);
    GameInstaller.sbStarted = false;
    // These statics outlive one test, so the splash flag, game state and last orientation are
    // reset before each test.
    MyVideoView.videoCompleted = false;
    MainActivity.gameState = 0;
    MainActivity.lastOrientationState = -1;
  }

  @After
  public void stopRendering() {
    System.setOut(stdout);
    // Skipped for tests that built no game through main, or whose game has no GL view yet.
    if (main != null && main.get().glView != null)
      main.get().glView.pauseRendering();
  }

  /** The game after its installer ran once: the engine starts in onStart. */
  MainActivity game() {
    // sbStarted true skips the installer launch, so setup goes straight on to the engine start.
    GameInstaller.sbStarted = true;
    // Robolectric's setup drives create, start, post-create, resume and visible in one call.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    return main.get();
  }

  /** The engine stand-in's calls printed since the last look. */
  String calls() {
    String text = printed.toString();
    // The reset makes the next call return only newer output; tests also call calls() on its own
    // just to discard setup output.
    printed.reset();
    return text;
  }

  /**
   * Polls a condition up to 100 times, 20 ms apart, and idles the main looper each round so posted
   * work runs; it fails if the condition is still false after about 2 seconds.
   */
  static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      // Idling runs whatever other threads posted to the main thread, which is often what the
      // condition waits on.
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  void broadcast(Intent intent) {
    // Receivers run only when the main looper is idled, so by the time this returns, the broadcast
    // has been handled.
    app.sendBroadcast(intent);
    shadowOf(getMainLooper()).idle();
  }

  @Test
  public void startRunsInstallerEngineSplashAndResume() {
    // With sbStarted false, setup launches the installer for a result instead of starting the
    // engine.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity a = main.get();
    // The installer goes out through startActivityForResult with request code 100, and no GL view
    // exists yet.
    IntentForResult installer = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(100, installer.requestCode);
    assertEquals(GameInstaller.class.getName(), installer.intent.getComponent().getClassName());
    assertNull(a.glView);
    // Running the installer itself, with ample space, finishes it with result 1.
    assertEquals(1, shadowOf(Robolectric.buildActivity(GameInstaller.class, installer.intent).setup().get()).getResultCode());
    // Result 1 is delivered while the game is stopped; the restart then initialises the engine,
    // builds the GL2JNIView and adds view 100.
    main.pause().stop();
    shadowOf(a).receiveResult(installer.intent, 1, null);
    main.restart();
    assertTrue(calls().contains("engine: GL2JNILib.init()"));
    assertTrue(a.glView instanceof GL2JNIView);
    assertNotNull(a.findViewById(100));

    // Next, the splash video is started for a result with request code 200.
    IntentForResult splash = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(200, splash.requestCode);
    ActivityController<MyVideoView> video = Robolectric.buildActivity(MyVideoView.class, splash.intent).setup();
    // Three seconds of main-looper time are enough for the splash activity to finish itself.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(video.get().isFinishing());
    video.pause().stop().destroy();

    // After resume, waitFor gives the render thread time to report the game running and to call
    // step at least once.
    main.resume();
    assertFalse(GL2JNILib.isPaused); // ads and location resumed with it
    waitFor(() -> a.isGameRunning && printed.toString().contains("engine: GL2JNILib.step()"));
    assertTrue(calls().contains("engine: GL2JNILib.initGL()"));
    // Pausing the activity pauses the native side again.
    main.pause();
    assertTrue(GL2JNILib.isPaused);

    // The installer's answer 2 closes the game.
    ReflectionHelpers.setStaticField(MainActivity.class, "installerPending", true);
    GameInstaller.sbStarted = false;
    MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, 2, null);
    assertTrue(b.isFinishing());
  }

  @Test
  public void installerMakesTheDataFolderThePathsUse() throws Exception {
    // The folder that the installer is expected to create on external storage, which the game then
    // reports as its data folder.
    File dir = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftHOHM");
    // Result 1 from the installer means it made the folder.
    assertEquals(1, shadowOf(Robolectric.buildActivity(GameInstaller.class).setup().get()).getResultCode());
    assertTrue(dir.isDirectory());
    // Creating MainActivity is enough for getSDFolder to report that folder; setupPaths then
    // passes it to the engine as the first argument of setPaths.
    Robolectric.buildActivity(MainActivity.class).create();
    assertEquals(dir.getPath(), MainActivity.getSDFolder());
    GL2JNILib.setupPaths();
    assertTrue(calls().contains("engine: GL2JNILib.setPaths(\"" + dir.getPath() + "\""));

    // A file where the folder goes: no folder, answer 2.
    File top = new File(Environment.getExternalStorageDirectory(), "solsatra");
    MainActivity.deleteFiles(top);
    assertTrue(top.createNewFile());
    // With a plain file in the folder's place, the installer finishes with result 2.
    assertEquals(2, shadowOf(Robolectric.buildActivity(GameInstaller.class).setup().get()).getResultCode());
  }

  @Test
  public void lowDiskDialogSpeaksThePhoneLanguageAndItsButtonCloses() {
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 2048, 2048); // 8 MB is too little
    Locale locale = Locale.getDefault();
    // The default locale picks the dialog's language, so it is set before the game is built and
    // restored in finally.
    Locale.setDefault(Locale.GERMANY);
    try {
      // The disk check runs during setup, so the latest dialog afterwards is the low-disk one, in
      // German here.
      MainActivity a = game();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Nicht genug freier Speicher"));
      assertEquals("Beenden", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
      // Clicking the positive button queues work on the main looper; idling runs it, and the
      // activity finishes.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      assertTrue(a.isFinishing());

      // Turkish has no entry of its own (index 10): the English dialog, at 7 MB.
      ShadowStatFs.registerStats(Environment.getDataDirectory(), 1792, 1792, 1792);
      Locale.setDefault(new Locale("tr", "TR"));
      // A second game, built in the same test while still below the limit, shows the English text.
      MainActivity t = game();
      dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Not enough free storage"));
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      assertTrue(t.isFinishing());
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void engineTextFieldsGoThroughTheMainHandler() {
    game();
    // The field is created through the main handler, so it exists only after idling, and it starts
    // invisible.
    int id = GL2JNILib.cbCreateEditText(200, 40, 10, 20, false, false);
    shadowOf(getMainLooper()).idle();
    EditText field = MainActivity.overlayLayout.findViewById(id);
    assertEquals(View.INVISIBLE, field.getVisibility());
    // Activating the field shows it and the soft keyboard. The limit of 4 then keeps the first
    // four of the five digits, which read back as "1234".
    GL2JNILib.cbSetEditTextActive(id, 300, 50, 5, 6, true, false, false);
    GL2JNILib.cbSetEditTextLengthLimit(id, 4);
    GL2JNILib.cbSetEditTextMsg(id, "\u0661\u0662\u0663\u0664\u0665"); // Arabic-Indic 12345
    shadowOf(getMainLooper()).idle();
    assertEquals(View.VISIBLE, field.getVisibility());
    assertEquals("1234", GL2JNILib.cbGetEditTextMsg(id));
    assertTrue(MainActivity.softInputVisible);

    // Done on the keyboard hides it, both in the game's flag and in the input method manager.
    field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertFalse(MainActivity.softInputVisible);
    assertFalse(shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    // kept stays created while id is removed, which sets up the id check at the end.
    int kept = GL2JNILib.cbCreateEditText(200, 40, 10, 20, false, false);
    GL2JNILib.cbRemoveEditText(id);
    shadowOf(getMainLooper()).idle();
    // A removed field's text reads back as null.
    assertNull(GL2JNILib.cbGetEditTextMsg(id));
    assertNotEquals(kept, GL2JNILib.cbCreateEditText(200, 40, 10, 20, false, false)); // a new field never takes a shown one's id
  }

  @Test
  public void touchesAndKeysReachTheEngine() {
    MainActivity a = game();
    // Two pointers, ids 0 and 1, at (11, 21) and (30, 40), used for the move and pointer-up
    // events.
    MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    ids[0].id = 0;
    ids[1].id = 1;
    MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    at[0].x = 11; at[0].y = 21; at[1].x = 30; at[1].y = 40;
    PopUpsBridgeClass.InitPopUps(); // a pop-up view, not shown: back goes on to the engine
    // Discards the output of setup and of the pop-up init.
    calls();
    a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
    a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    // Pointer index 1 is shifted into ACTION_POINTER_UP, so only pointer 1 lifts.
    a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    a.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
    a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    String out = calls();
    // Each touchEvent reads (action, pointer id, x, y). Down is 0 at (10, 20), move is 2 once per
    // pointer, and up is 1 for the lifted pointer only. Keycode 29 is A, and 4 is back.
    for (String call : new String[] {"GL2JNILib.touchEvent(0, 0, 10, 20)", "GL2JNILib.touchEvent(2, 0, 11, 21)",
        "GL2JNILib.touchEvent(2, 1, 30, 40)", "GL2JNILib.touchEvent(1, 1, 30, 40)",
        "MainActivity.nativeOnKeyDown(29)", "MainActivity.nativeOnKeyUp(29)", "MainActivity.nativeOnKeyUp(4)"})
      assertTrue(call + " in " + out, out.contains("engine: " + call + "\n"));

    // The pad's B while the keyboard is up, and the pad's own back key, reach the back handling.
    MainActivity.softInputVisible = true;
    // With the keyboard flagged as up, the pad's B goes to the engine as back (keycode 4) for both
    // down and up.
    a.dispatchKeyEvent(padKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
    a.dispatchKeyEvent(padKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
    out = calls();
    assertTrue(out, out.contains("engine: MainActivity.nativeOnKeyDown(4)\n") && out.contains("engine: MainActivity.nativeOnKeyUp(4)\n"));
    a.onKeyUp(KeyEvent.KEYCODE_BACK, padKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(calls().contains("engine: MainActivity.nativeOnKeyUp(4)\n"));

    // A right-stick history sample goes out as stick 1, as the current one does.
    InputDevice.Builder pad = new InputDevice.Builder().setName("Pad").setSources(InputDevice.SOURCE_JOYSTICK);
    // This pad declares X, Y, Z and RZ ranges, so both sticks are read from it.
    for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ})
      pad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
    MotionEvent.PointerCoords[] stick = {new MotionEvent.PointerCoords()};
    stick[0].setAxisValue(MotionEvent.AXIS_Z, 0.6f);
    // addBatch below makes an all-zero sample current, so Z 0.6 exists only in the history. The
    // expected line ends with stick 1, x 0.6 and y 0, and no stick-0 line may carry 0.6.
    MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {ids[0]}, stick, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    move.addBatch(1, new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0);
    shadowOf(move).setDevice(pad.build());
    a.dispatchGenericMotionEvent(move);
    out = calls();
    assertTrue(out, out.contains(", 1, 0.6, 0)\n") && !out.contains(", 0, 0.6, 0)\n"));

    // A pad without Z and RZ still sends its left stick; the missing axes count as centred.
    stick[0].setAxisValue(MotionEvent.AXIS_X, 0.5f);
    // The sample now holds X 0.5 as well as Z 0.6, but this second pad declares only X and Y
    // ranges.
    MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {ids[0]}, stick, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    shadowOf(left).setDevice(new InputDevice.Builder().setName("Pad2").setSources(InputDevice.SOURCE_JOYSTICK)
        .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0).addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0).build());
    a.dispatchGenericMotionEvent(left);
    out = calls();
    // The left stick gives 0.5 and 0, while the right stick reads 0 and 0 even though Z holds 0.6.
    assertTrue(out, out.contains(", 0, 0.5, 0)\n") && out.contains(", 1, 0, 0)\n"));
  }

  /**
   * A key event with a gamepad source, as pad buttons arrive.
   */
  static KeyEvent padKey(int action, int code) {
    KeyEvent key = new KeyEvent(action, code);
    key.setSource(InputDevice.SOURCE_GAMEPAD);
    return key;
  }

  @Test
  public void orientationAndAccelerometerReachTheEngine() {
    SensorManager sensors = app.getSystemService(SensorManager.class);
    // The accelerometer is registered with the shadow sensor manager before the game is built.
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    MainActivity a = game();
    // Device turned 90 degrees clockwise, then back the other way.
    Runnable turn = () -> shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {-9.8f, 0, 0}).build());
    Runnable back = () -> shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).build());
    calls();
    // An x of -9.8 turns the game: the engine gets orientationChanged(8) and the activity requests
    // reverse landscape. Accelerometer values are not forwarded until they are enabled.
    turn.run();
    String out = calls();
    assertTrue(out, out.contains("engine: GL2JNILib.orientationChanged(8)\n"));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());
    assertFalse(out.contains("accelerometerEvent"));

    // With auto-rotation off and then a pause and resume, the opposite tilt changes neither the
    // engine's orientation nor the requested one.
    Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
    main.pause().resume();
    back.run();
    assertFalse(calls().contains("orientationChanged"));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());

    // Once enabled, raw readings reach the engine as accelerometerEvent(-9.8, 0, 0); disabling
    // them stops that again.
    GL2JNILib.enableAccelerometer(true, 1.0F);
    turn.run();
    assertTrue(calls().contains("engine: GL2JNILib.accelerometerEvent(-9.8, 0, 0)\n"));
    GL2JNILib.enableAccelerometer(false, 1.0F);
    turn.run();
    assertFalse(calls().contains("accelerometerEvent"));
  }

  @Test
  public void systemEventsReachTheGame() {
    game();
    // With noConnectivity true, IsInternetAvaliable answers 0; the same broadcast without the
    // extra makes it answer 1.
    broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", true));
    assertEquals(0, MainActivity.IsInternetAvaliable());
    broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    assertEquals(1, MainActivity.IsInternetAvaliable());
    // A headset plug with state 1 reaches the engine as glvcSetHeadphoneState(1).
    broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    assertTrue(calls().contains("engine: MainActivity.glvcSetHeadphoneState(1)\n"));

    // Screen off and then a pause and resume keeps the game paused; screen on and the same cycle
    // lets it run again.
    broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    main.pause().resume();
    assertTrue(GL2JNILib.isPaused);
    broadcast(new Intent(Intent.ACTION_SCREEN_ON));
    main.pause().resume();
    assertFalse(GL2JNILib.isPaused);
  }

  @Test
  public void linksOpenOrToastAndTheReferrerSwitchIsKept() throws Exception {
    // A QA config file in the game's obb folder with INSTALL_REFERRER_TEST=1 makes the game store
    // a referrer in its preferences during startup.
    Path qa = Environment.getExternalStorageDirectory().toPath().resolve("Android/obb/com.solsatra.android.ANMP.GloftHOHM/qaTestingConfigs.txt");
    Files.createDirectories(qa.getParent());
    Files.writeString(qa, "INSTALL_REFERRER_TEST=1\n");
    MainActivity a = game();
    // Idled so that work posted during startup has run before the preferences are read.
    shadowOf(getMainLooper()).idle();
    assertNotNull(a.getSharedPreferences(GameInstaller.mPreferencesName, Context.MODE_PRIVATE).getString("referrer", null));

    Uri page = Uri.parse("https://webapp.example/page");
    // Registering an activity for the page's VIEW intent gives openBrowser something to start, and
    // that activity is checked next.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page),
        ShadowResolveInfo.newResolveInfo("browser", "org.example.browser", "org.example.browser.Main"));
    MainActivity.openBrowser(page.toString());
    assertEquals(page, shadowOf(a).getNextStartedActivity().getData());

    // A scheme that nothing handles ends in a toast instead, which waitFor polls for while it
    // idles the main looper.
    MainActivity.SendUrl("nothing://opens-this");
    waitFor(() -> ShadowToast.shownToastCount() == 1);
    // The toast uses a custom view, and the text is read from its oolu_toast_text field.
    TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.oolu_toast_text);
    assertEquals(a.getString(R.string.toast_text), text.getText().toString());
  }
}
