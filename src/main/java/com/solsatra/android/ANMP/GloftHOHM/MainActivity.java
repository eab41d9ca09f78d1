/*
 * Hosts a game whose engine is a native library, and serves as the Java side that native code
 * calls back through many static methods. Those statics reach the running activity through the
 * static instance field, which onCreate sets, so nearly all of them must be called after onCreate.
 * Start-up is spread over the lifecycle: onStart may launch an installer activity and stop there,
 * and otherwise passes the screen size to native code and initialises helper libraries once per
 * process. onResume may play an intro video before rendering resumes. Key, gamepad, touchpad and
 * joystick input is filtered here and forwarded to native methods, and text fields requested by
 * native code live on a RelativeLayout overlay laid over the content view.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Base64Coder;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller.StandardHIDController;
import com.solsatra.android.ANMP.GloftHOHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLiveHTML.TrophyCallback;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.JNIBridge;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.LocationPlugin;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.helper.LifecycleHelper;
import com.solsatra.android.ANMP.GloftHOHM.PushNotification.SimplifiedAndroidUtils;
import com.solsatra.android.ANMP.GloftHOHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftHOHM.installer.IReferrerReceiver;
import com.solsatra.android.ANMP.GloftHOHM.utils.GoogleAnalyticsTracker;
import com.solsatra.glads.GLAds;
import com.solsatra.glotv3.PortingJNIv3;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Vector;

public class MainActivity extends Activity
{
  /**
   * Loads the native library when the class is initialised, before any native method declared
   * below can be called; if loading fails, class initialisation fails and the activity cannot be
   * created.
   */
  static
  {
    System.loadLibrary("game");
  }

  /**
   * Set in onResume when gameState is not 2 and cleared in onStop. enableWifi does nothing while
   * it is null, and getMac falls back to its default address when the lookup throws.
   */
  private static WifiManager wifiManager;
  /**
   * Created in onCreate from the power service; keepScreenOn acquires or releases it depending on
   * whether it is already held.
   */
  static PowerManager.WakeLock wakeLock;
  /**
   * These once-only flags are static, so they outlive a recreated activity; each guarded
   * initialiser runs once per process, not once per activity.
   */
  private static boolean simplifiedInitDone = false;
  public static String version = "3.1.2b";
  /**
   * Set by ShowVirtualDpad. configureEditText forces the soft keyboard open only while this is 1;
   * hiding the keyboard does not depend on it.
   */
  private static int virtualDpadMode = 1;
  /**
   * True when MotionEvent.getSource could be called in onCreate; onTouchEvent checks for touchpad
   * input only when this is set, and sends every touch to the screen handler otherwise.
   */
  public static boolean motionSourceSupported = false;
  public static int screenHeight = 0;
  public static int screenWidth = 0;
  public static boolean isLargeScreen = false;
  public static boolean volumeKeyPressed = false;
  /**
   * Within this class it is only set to false, in onPause; onResume reads it together with
   * windowFocused to decide whether to unmute and show the in-game menu.
   */
  public static boolean paused = false;
  /**
   * This class never assigns it; onKeyDown mutes native audio when a volume key arrives while it
   * is false, and onResume unmutes when it is true.
   */
  public static boolean windowFocused = true;
  static Context appContext = null;
  private static boolean trackingLaunched = false;
  /**
   * The activity every static entry point works through; onCreate sets it and Exit clears it, so
   * static calls made before onCreate or after Exit have no activity to use.
   */
  public static MainActivity instance = null;
  static int lastOrientationState = -1;
  private static boolean extraFlag = false;
  static TelephonyManager telephonyManager = null;
  private static boolean deviceInitDone = false;
  private static boolean sUtilsInitDone = false;
  private static boolean appDetectionInitDone = false;
  public static String manufacturerLower = "";
  public static String modelLower = "";
  public static String productLower = "";
  public static String versionName = "";
  public static float memoryMB = 0.0F;
  public static boolean isXperiaPlay = false;
  public static boolean isSonyXperiaTablet = false;
  /**
   * Set in onCreate and consumed by whichever of onStart or onResume reaches the intro video
   * first, so the video is attempted once per creation.
   */
  public static boolean pendingVideoIntro = true;
  private static boolean xperiaPlayDetected = false;
  public static boolean autoRotate = true;
  public static boolean resumeFromAds = false;
  /**
   * Starts true. onActivityResult clears it when the installer returns result 1. While it stays
   * true, onStart tries to launch the installer and onResume returns early unless the lifecycle
   * helper is active.
   */
  private static boolean installerPending = true;
  /**
   * True while a text field requested by native code is shown. dispatchKeyEvent turns the gamepad
   * cancel button into back while it is set, and onPause hides the keyboard and clears it.
   */
  public static boolean softInputVisible = false;
  /**
   * Id of the field last passed to configureEditText, even when no such view was found; onPause
   * looks it up to get a window token for hiding the keyboard.
   */
  private static int activeEditTextId = -1;
  /**
   * -1 means no orientation chosen yet. onCreate forces landscape only on the first creation in
   * the process, because this static keeps its value across recreation.
   */
  public static int requestedOrientation = -1;
  public static int savedOrientation = 1;
  /**
   * Created by createOverlay with view id 100; isOverlayReady requires both this field and a view
   * with that id in the window before any edit-field method acts.
   */
  public static RelativeLayout overlayLayout = null;
  /**
   * One shared instance is applied to every password field, in both createEditText and
   * configureEditText.
   */
  private static PasswordTransformationMethod passwordTransformation = new PasswordTransformationMethod();
  private static StateHolder stateHolder = new StateHolder();
  /**
   * onResume skips resuming ads, location updates and the native unpause when this equals 2.
   */
  static int gameState = 0;
  static boolean extraStateFlag = false;
  static int internetAvailable = 1;
  /**
   * Bit mask filled by GetPhoneInfo from the GL extension string: 1, 2, 4 and 8 each mark one
   * compressed texture format the driver lists.
   */
  public static int textureFormat = 0;
  public static String manufacturer = "";
  public static String model = "";
  public static String cpuName = "";
  public static float bogoMips = 0.0F;
  public static float cpuFreq = 0.0F;
  public static String gpuName = "";
  public static String firmware = "";
  /**
   * One-shot flag: SetStateMusicActive sets it from the audio service, and GetStateMusicActive
   * returns it once and clears it.
   */
  private static boolean musicActive = false;
  private static boolean isFirstLaunch = false;
  public static int unusedCounter = 0;
  public static int igpLanguage = 0;
  public static boolean userInteracted = false;
  /**
   * Touchpad zone flags set by onTouchEvent on down and move events and cleared together on any up
   * event; read through the isTouchpadArea getters.
   */
  public static boolean touchpadLeftTouched = false;
  public static boolean touchpadRightTouched = false;
  /**
   * The starting values equal the defaults calculateSpeed uses for zones 2 and 1 before its atan2
   * result replaces them.
   */
  public static float cameraSpeedTouchpad = 1000.5F;
  public static float heroSpeedTouchpad = -1000.0F;
  /**
   * SendUrl stores the address here for the UrlOpenTask thread it starts; the task reads it from
   * this static rather than from a parameter.
   */
  public static String pendingUrl = "";
  InputDevice inputDevice;
  private OrientationEventListener orientationListener;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  private AccelerometerListener accelerometerListener = new AccelerometerListener();
  /**
   * The state enableAccelerometer asked for. onPause unregisters the listener without changing it,
   * and refreshAccelerometer(true) in onResume registers again from it.
   */
  private boolean accelerometerEnabled;
  GL2JNIView glView;
  Vector<InputDevice> inputDevices = new Vector();
  private LifecycleHelper lifecycleHelper = null;
  public boolean helperActive = false;
  private int unusedMode = 1;
  /**
   * Guards GL2JNILib.init so that onStart and onConfigurationChanged call it at most once per
   * activity instance.
   */
  boolean glInitialized = false;
  String gameTag = "glf";
  public boolean isGameRunning = false;
  /**
   * Lets onDestroy unregister the receiver only if onCreate got as far as registering it; onCreate
   * can finish early before registration.
   */
  boolean receiverRegistered = false;
  int unusedIndex = -1;
  /**
   * Parallel tables of resource ids, indexed by the language number from GetPhoneLanguage; the
   * low-disk dialog takes its message from this table and its button label from the next one. Both
   * must keep the same length and order.
   */
  private int[] messageIds = { 2131100154, 2131100155, 2131100153, 2131100156, 2131100160, 2131100151, 2131100157, 2131100158, 2131100152, 2131100159 };
  private int[] buttonIds = { 2131100144, 2131100145, 2131100143, 2131100146, 2131100150, 2131100141, 2131100147, 2131100148, 2131100142, 2131100149 };
  private int languageIndex = 0;
  /**
   * Handler bound to this activity's main thread, since it is created during construction on that
   * thread; MainHandler receives this activity.
   */
  public Handler handler = new MainHandler(this);
  private BroadcastReceiver systemEventReceiver = new SystemEventReceiver(this);
  boolean videoPlaying = false;
  private boolean instanceFlag = false;
  private boolean secondInstanceFlag = false;

  /**
   * Reads from the private preference file GamePrefs; returns null for a key that was never saved.
   */
  public static String AppDatabaseLoad(String paramString)
  {
    return instance.getSharedPreferences("GamePrefs", Context.MODE_PRIVATE).getString(paramString, null);
  }

  /**
   * commit writes synchronously on the calling thread, and its success flag is discarded.
   */
  public static void AppDatabaseSave(String paramString1, String paramString2)
  {
    SharedPreferences.Editor localEditor = instance.getSharedPreferences("GamePrefs", Context.MODE_PRIVATE).edit();
    localEditor.putString(paramString1, paramString2);
    localEditor.commit();
  }

  /**
   * Free bytes on the data partition divided by 1 MiB. Casting to long before multiplying keeps
   * blocks times block size from overflowing an int. The division is integer, so 5.7 MiB free
   * gives 5.0.
   */
  public static float CheckDiskSpaceMB()
  {
    StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
    return (long)localStatFs.getAvailableBlocks() * localStatFs.getBlockSize() / 1048576L;
  }

  /**
   * Returns 1 when the lowercased model contains any of the listed substrings. modelLower is empty
   * until initDeviceInfo runs, so earlier calls return 0.
   */
  public static int DisablePlaylist()
  {
    if ((modelLower.indexOf("sgh-t959") != -1) || (modelLower.indexOf("gt-i9000") != -1) || (modelLower.indexOf("sc-02b") != -1) || (modelLower.indexOf("shw-m110s") != -1))
      return 1;
    return 0;
  }

  /**
   * Finishes the activity and then ends the whole process.
   */
  public static void Exit()
  {
    instance.finish();
    android.os.Process.killProcess(android.os.Process.myPid());
    telephonyManager = null;
    instance = null;
  }

  /**
   * Pass-through to the exit flag that GLLiveActivity keeps; GLiveSetQuit below writes the same
   * flag.
   */
  public static int GLiveCheckQuit()
  {
    return GLLiveActivity.GetExitGlive();
  }

  public static void GLiveSetQuit(int paramInt)
  {
    GLLiveActivity.SetExitGlive(paramInt);
  }

  public static long GetCurrentTime()
  {
    return System.currentTimeMillis();
  }

  public static native String GetGameLanguage();

  /**
   * 1 while a wired headset is plugged in, otherwise 0; needs instance to be set.
   */
  public static int GetHeadphoneState()
  {
    AudioManager localAudioManager = (AudioManager)instance.getSystemService("audio");
    if (localAudioManager.isWiredHeadsetOn())
      return 1;
    return 0;
  }

  /**
   * Scans every line of /proc/cpuinfo that starts with BogoMIPS and keeps the largest value in the
   * shared field, so repeated calls never lower it. The readers are closed only on reaching the
   * end of the file; an IOException returns the value found so far.
   */
  public static float GetPhoneBogoMIPS()
  {
    try
    {
      FileReader localFileReader = new FileReader(new File("/proc/cpuinfo"));
      LineNumberReader localLineNumberReader = new LineNumberReader(localFileReader);
      while (true)
      {
        String str = localLineNumberReader.readLine();
        if (str == null)
        {
          localLineNumberReader.close();
          localFileReader.close();
          break;
        }
        if (str.indexOf("BogoMIPS") == 0)
        {
          float f = Float.valueOf(str.substring(str.indexOf(":") + 1).trim()).floatValue();
          if (f > bogoMips)
            bogoMips = f;
        }
      }
    }
    catch (IOException localIOException)
    {
    }
    return bogoMips;
  }

  public static float GetPhoneCPUFreq()
  {
    return cpuFreq;
  }

  public static String GetPhoneCPUName()
  {
    return cpuName;
  }

  public static String GetPhoneFirmware()
  {
    return firmware;
  }

  public static String GetPhoneGPUName()
  {
    return gpuName;
  }

  /**
   * Needs a current GL context on the calling thread, because glGetString is read directly. Fills
   * the static fields that the GetPhone getters return: texture format mask, manufacturer, model,
   * renderer name, processor name, BogoMIPS, maximum CPU frequency and total memory.
   */
  public static void GetPhoneInfo()
  {
    try
    {
      String str = GLES10.glGetString(GLES10.GL_EXTENSIONS);
      // Flags are OR-ed in, so a driver listing the first and fourth extensions gives 1 | 8 = 9; a
      // failure here keeps whatever bits were set before it.
      if (str.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0)
        textureFormat |= 1;
      if (str.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0)
        textureFormat |= 2;
      if (str.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0)
        textureFormat |= 4;
      if (str.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0)
        textureFormat |= 8;
    }
    catch (Exception localException)
    {
    }
    manufacturer = Build.MANUFACTURER;
    model = Build.MODEL;
    // Spaces become underscores, so a model of "Model X 2" is reported as "Model_X_2".
    model = model.replace(' ', '_');
    gpuName = GLES10.glGetString(GLES10.GL_RENDERER);
    try
    {
      FileReader localFileReader = new FileReader(new File("/proc/cpuinfo"));
      LineNumberReader localLineNumberReader = new LineNumberReader(localFileReader);
      while (true)
      {
        String str = localLineNumberReader.readLine();
        if (str == null)
        {
          localLineNumberReader.close();
          localFileReader.close();
          break;
        }
        // The last Processor line wins; continue skips the BogoMIPS test for that line.
        if (str.indexOf("Processor") == 0)
        {
          cpuName = str.substring(str.indexOf(":") + 1).trim();
          continue;
        }
        // Unlike GetPhoneBogoMIPS, this overwrites bogoMips with the last matching line rather
        // than keeping the largest.
        if (str.indexOf("BogoMIPS") == 0)
          bogoMips = Float.valueOf(str.substring(str.indexOf(":") + 1).trim()).floatValue();
      }
    }
    catch (IOException localIOException1)
    {
    }
    try
    {
      FileReader localFileReader2 = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
      new LineNumberReader(localFileReader2).close();
      localFileReader2.close();
    }
    catch (IOException localIOException2)
    {
    }
    try
    {
      FileReader localFileReader3 = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
      new LineNumberReader(localFileReader3).close();
      localFileReader3.close();
    }
    catch (IOException localIOException3)
    {
    }
    try
    {
      FileReader localFileReader4 = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
      LineNumberReader localLineNumberReader = new LineNumberReader(localFileReader4);
      // Only the first line of the file is parsed, as a float in whatever unit the file reports.
      cpuFreq = Float.valueOf(localLineNumberReader.readLine().trim()).floatValue();
      localLineNumberReader.close();
      localFileReader4.close();
    }
    catch (IOException localIOException4)
    {
    }
    try
    {
      FileReader localFileReader5 = new FileReader(new File("/proc/meminfo"));
      LineNumberReader localLineNumberReader2 = new LineNumberReader(localFileReader5);
      while (true)
      {
        String str1 = localLineNumberReader2.readLine();
        if (str1 == null)
        {
          localLineNumberReader2.close();
          localFileReader5.close();
          // The end of /proc/meminfo ends the whole method here.
          return;
        }
        // Only the MemTotal line is parsed; continue skips every other line.
        if (str1.indexOf("MemTotal: ") != 0)
          continue;
        int i = str1.indexOf("kB");
        // For a line "MemTotal:   1024000 kB", the text between the colon and the character before
        // kB is trimmed and parsed, giving 1024000.0; the figure is stored as is, in kB.
        memoryMB = Float.valueOf(str1.substring(str1.indexOf(":") + 1, i - 1).trim()).floatValue();
      }
    }
    catch (IOException localIOException5)
    {
    }
  }

  /**
   * Maps the default locale's three-letter ISO language code to the game's language numbers; -1
   * for any unmapped language, and for an empty code when getISO3Language throws. English with
   * country ZZ gives -1, Chinese gives 11 in TW and 8 elsewhere, and Basque shares Spanish's 4.
   */
  public static int GetPhoneLanguage()
  {
    Locale localLocale = Locale.getDefault();
    String str = "";
    try
    {
      str = localLocale.getISO3Language();
    }
    catch (Exception localException)
    {
    }
    if (str.equals("eng"))
    {
      if (localLocale.getCountry().toLowerCase().equals("zz"))
        return -1;
      return 0;
    }
    if (str.equals("fra"))
      return 1;
    if (str.equals("deu"))
      return 2;
    if (str.equals("ita"))
      return 3;
    if (str.equals("spa"))
      return 4;
    if (str.equals("kor"))
      return 7;
    if (str.equals("jpn"))
      return 6;
    if (str.equals("bra"))
      return 5;
    // Portuguese other than Portugal is treated as Brazilian
    if ((str.equals("por")) && (!localLocale.getCountry().toLowerCase().equals("pt")))
      return 5;
    if (str.equals("zho"))
    {
      if (localLocale.getCountry().toLowerCase().equals("tw"))
        return 11;
      return 8;
    }
    if (str.equals("rus"))
      return 9;
    if (str.equals("eus"))
      return 4;
    if (str.equals("tur"))
      return 10;
    if (str.equals("tha"))
      return 13;
    if (str.equals("ind"))
      return 12;
    if (str.equals("ara"))
      return 14;
    return -1;
  }

  public static String GetPhoneManufacturer()
  {
    return manufacturer;
  }

  public static int GetPhoneMemory()
  {
    return (int)memoryMB;
  }

  public static String GetPhoneModel()
  {
    return model;
  }

  /**
   * Read-and-clear: the first call after SetStateMusicActive found music playing returns true, and
   * later calls return false until it is set again.
   */
  public static boolean GetStateMusicActive()
  {
    if (musicActive)
    {
      musicActive = false;
      return true;
    }
    return false;
  }

  public static int GetTextureFormat()
  {
    return textureFormat;
  }

  public static native String GetUserAccount();

  public static int IsInternetAvaliable()
  {
    return internetAvailable;
  }

  /**
   * Only the absence of an IOException from exec decides the result; the started process is
   * neither waited for nor read.
   */
  public static int IsRoot()
  {
    try
    {
      Runtime.getRuntime().exec("su");
      return 1;
    }
    catch (IOException localIOException)
    {
    }
    return 0;
  }

  public static int IsXperiaPlay()
  {
    if (isXperiaPlay)
      return 1;
    return 0;
  }

  /**
   * Picks the tracking call by substring match on the name; the first check wins when both
   * substrings appear, and a name matching neither does nothing.
   */
  public static void MainActivity_SendTracking(int value, String valueName)
  {
    if (valueName.indexOf("SendTracking_IGP_onNVS") != -1)
    {
      SendTracking.SendTracking_IGP_onNVS(value);
    }
    else if (valueName.indexOf("SendTracking_REWARDS_RETRIEVE") != -1)
    {
      SendTracking.SendTracking_REWARDS_RETRIEVE(value);
    }
  }

  /**
   * Moves the whole task behind others without finishing the activity; Pause below reaches a
   * similar result by starting the home screen instead.
   */
  public static void OnBackKeyToMinimize()
  {
    instance.moveTaskToBack(true);
  }

  public static void Pause()
  {
    Intent localIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
    instance.startActivity(localIntent);
  }

  public static void PrintDebug(String paramString)
  {
  }

  /**
   * Scales a raw axis value to about -1..1 and gives 0 inside the device's flat zone. With min -1,
   * max 1 and flat 0.1: 0.05 gives 0, 0.5 gives 0.5, and -0.5 gives 0.5 / -1 = -0.5. Dividing the
   * magnitude by the negative minimum is what restores the sign. An axis the device lacks (no
   * range) gives 0.
   */
  public static float ProcessAxis(InputDevice.MotionRange paramMotionRange, float paramFloat)
  {
    float f = Math.abs(paramFloat);
    if ((paramMotionRange != null) && !(f <= paramMotionRange.getFlat()))
    {
      if (paramFloat < 0.0F)
        return f / paramMotionRange.getMin();
      return f / paramMotionRange.getMax();
    }
    return 0.0F;
  }

  /**
   * The URL travels through the static pendingUrl field to the background task rather than as an
   * argument.
   */
  public static void SendUrl(String paramString)
  {
    pendingUrl = paramString;
    new Thread(new UrlOpenTask()).start();
  }

  public static void SetIsFirstLaunch()
  {
    isFirstLaunch = true;
  }

  /**
   * Overwrites any unread value with the current music state, so an earlier true that nobody read
   * is lost if music has stopped.
   */
  public static void SetStateMusicActive()
  {
    musicActive = false;
    musicActive = ((AudioManager)instance.getSystemService("audio")).isMusicActive();
  }

  public static void SetUserAge(int paramInt)
  {
    InGameBrowser.SetUserAge(paramInt);
  }

  public static void SetUserGender(int paramInt)
  {
    InGameBrowser.SetUserGender(paramInt);
  }

  public static void ShowVirtualDpad(int paramInt)
  {
    virtualDpadMode = paramInt;
  }

  // Touchpad x coordinate: 1 = left zone, 2 = right zone, 0 = none
  private int getTouchZone(float paramFloat)
  {
    // Bounds are inclusive, so x = 360 is still zone 1.
    if ((paramFloat >= 0.0F) && (paramFloat <= 360.0F))
      return 1;
    // An x between 360 and 606 exclusive, or above 966, gives 0, so that touch sets neither
    // touchpad flag.
    if ((paramFloat >= 606.0F) && (paramFloat <= 966.0F))
      return 2;
    return 0;
  }

  /**
   * Replaces any existing input filters on the field with a single length limit; does nothing
   * until the overlay exists and is attached to the window.
   */
  void setEditTextMaxLength(int paramInt1, int paramInt2)
  {
    if (isOverlayReady())
    {
      try
      {
        EditText localEditText = (EditText)overlayLayout.findViewById(paramInt1);
        if (localEditText != null)
          localEditText.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(paramInt2) });
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Reads keys id and msg from the bundle; the text colour is forced to black on each call.
   */
  void setEditTextText(Bundle paramBundle)
  {
    if (isOverlayReady())
    {
      try
      {
        int i = paramBundle.getInt("id");
        String str = paramBundle.getString("msg");
        EditText localEditText = (EditText)overlayLayout.findViewById(i);
        if (localEditText != null)
        {
          localEditText.setTextColor(Color.parseColor("#000000"));
          localEditText.setText(str);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Removes the view with that id from the overlay; an unknown id does nothing.
   */
  void removeEditText(int paramInt)
  {
    if (isOverlayReady())
    {
      try
      {
        View localView = overlayLayout.findViewById(paramInt);
        if (localView != null)
          overlayLayout.removeView(localView);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Builds a field from bundle keys w and h (size), x and y (left and top margins within the
   * overlay), id, psd and nk, then adds it to the overlay hidden; configureEditText later shows
   * it. The password input type is set after the numeric one, so psd wins when both are set.
   */
  void createEditText(Bundle paramBundle)
  {
    if (isOverlayReady())
    {
      try
      {
        int i = paramBundle.getInt("w");
        int j = paramBundle.getInt("h");
        int k = paramBundle.getInt("x");
        int m = paramBundle.getInt("y");
        int n = paramBundle.getInt("id");
        boolean bool1 = paramBundle.getBoolean("psd");
        boolean bool2 = paramBundle.getBoolean("nk");
        EditText localEditText = new EditText(this);
        localEditText.setFocusable(true);
        if (bool2)
        {
          localEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
          localEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
          localEditText.setInputType(177);
        }
        localEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        localEditText.setTextSize(11.0F);
        // Screen width is tested first, so a wide screen gets 15 whatever its model. In the next
        // test only i9000 is tied to the samsung maker; i9100 and i9020 match any manufacturer.
        if (screenWidth >= 1024)
        {
          localEditText.setTextSize(15.0F);
        }
        else if (((manufacturerLower.indexOf("samsung") != -1) && (modelLower.indexOf("i9000") != -1)) || (modelLower.indexOf("i9100") != -1) || (modelLower.indexOf("i9020") != -1))
        {
          localEditText.setTextSize(8.0F);
        }
        else if ((manufacturerLower.indexOf("lg") != -1) && (modelLower.indexOf("p990") != -1))
        {
          localEditText.setTextSize(8.0F);
        }
        else if ((manufacturerLower.indexOf("htc") != -1) && (modelLower.indexOf("pg58100") != -1))
        {
          localEditText.setTextSize(10.0F);
        }
        else if ((manufacturerLower.indexOf("asus") != -1) && (modelLower.indexOf("transformer prime tf201") != -1))
        {
          localEditText.setTextSize(20.0F);
        }
        // The watcher receives both this activity and the field, so typed text can be reported per
        // field.
        localEditText.addTextChangedListener(new EditTextWatcher(this, localEditText));
        localEditText.setBackgroundColor(Color.WHITE);
        localEditText.setSingleLine();
        if (bool1)
        {
          localEditText.setInputType(129);
          localEditText.setTransformationMethod(passwordTransformation);
        }
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, j);
        localLayoutParams.leftMargin = k;
        localLayoutParams.topMargin = m;
        localEditText.setId(n);
        // Hidden until configureEditText is called with show set to true.
        localEditText.setVisibility(View.INVISIBLE);
        localEditText.setLayoutParams(localLayoutParams);
        localEditText.setGravity(Gravity.FILL_VERTICAL);
        localEditText.setPadding(0, 0, 0, 0);
        overlayLayout.addView(localEditText);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Moves, resizes and retypes an existing field, then shows it with focus or hides it, showing or
   * hiding the soft keyboard to match. Here isPassword takes priority over nk, and every branch
   * sets a transformation method, so a field can switch between password and plain text.
   */
  void configureEditText(Bundle paramBundle)
  {
    if (isOverlayReady())
    {
      try
      {
        int i = paramBundle.getInt("id");
        int j = paramBundle.getInt("w");
        int k = paramBundle.getInt("h");
        int m = paramBundle.getInt("x");
        int n = paramBundle.getInt("y");
        boolean bool1 = paramBundle.getBoolean("show");
        boolean bool2 = paramBundle.getBoolean("isPassword");
        boolean bool3 = paramBundle.getBoolean("nk");
        // Recorded before the lookup, so onPause may later search for an id that was never found.
        activeEditTextId = i;
        EditText localEditText = (EditText)overlayLayout.findViewById(i);
        if (localEditText != null)
        {
          // A new action listener replaces the old one on every call.
          localEditText.setOnEditorActionListener(new EditorActionListener(this));
          RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localEditText.getLayoutParams();
          localLayoutParams.width = j;
          localLayoutParams.height = k;
          localLayoutParams.leftMargin = m;
          localLayoutParams.topMargin = n;
          // Changing the existing layout params does not take effect until requestLayout is
          // called.
          localEditText.requestLayout();
          softInputVisible = bool1;
          if (bool2)
          {
            localEditText.setInputType(129);
            localEditText.setTransformationMethod(passwordTransformation);
          }
          else if (bool3)
          {
            localEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            localEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          }
          else
          {
            localEditText.setInputType(177);
            localEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          }
          int i1 = View.VISIBLE;
          if (!bool1)
            i1 = View.INVISIBLE;
          InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
          if (bool1)
          {
            // The keyboard is forced open only when virtualDpadMode is 1; hiding happens whatever
            // the mode.
            if (virtualDpadMode == 1)
              localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
          }
          else
          {
            localInputMethodManager.hideSoftInputFromWindow(localEditText.getWindowToken(), 0);
          }
          localEditText.setVisibility(i1);
          if (bool1)
            localEditText.requestFocus();
          else
            localEditText.clearFocus();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Returns an angle in degrees within 0 to 360 for a touchpad point, measured around (180, 180)
   * for zone 1 and (786, 180) for zone 2; any other zone returns 0. The first atan2 argument
   * reduces to y - 180 and the second to the centre x minus the touch x.
   */
  public static float calculateSpeed(float paramFloat1, float paramFloat2, int paramInt)
  {
    float f;
    if (paramInt == 2)
    {
      f = 1000.5F;
      double d3 = 180.0F - (360.0F - paramFloat2);
      double d4 = 786.0F - paramFloat1;
      try
      {
        // Zone 2 example: x 606, y 180 gives atan2(0, 180) = 0 degrees, and x 900, y 180 gives
        // atan2(0, -114) = 180. Adding 360 before the modulo turns negative angles into the 0 to
        // 360 range.
        f = (float)(360.0D + Math.toDegrees(Math.atan2(d3, d4))) % 360.0F;
      }
      catch (Exception localException3)
      {
      }
    }
    else if (paramInt == 1)
    {
      f = -1000.0F;
      double d1 = 180.0F - (360.0F - paramFloat2);
      double d2 = 180.0F - paramFloat1;
      try
      {
        // Zone 1 example: x 180, y 360 gives atan2(180, 0) = 90, and (360 + 90) % 360 = 90.
        f = (float)(360.0D + Math.toDegrees(Math.atan2(d1, d2))) % 360.0F;
      }
      catch (Exception localException1)
      {
      }
    }
    else
    {
      f = 0.0F;
    }
    return f;
  }

  /**
   * Builds a new string that replaces digit characters from several scripts with ASCII digits and
   * copies every other character unchanged. An exception returns what was built so far instead of
   * failing.
   */
  public static String convertNumberToLatin(String paramString)
  {
    String str = "";
    try
    {
      for (int i = 0; i < paramString.length(); i++)
      {
        Character localCharacter = new Character(paramString.charAt(i));
        // This block of ten consecutive code points maps to 0 to 9 by subtracting 1632, the code
        // point of its first member.
        if ((localCharacter.charValue() >= '\u0660') && (localCharacter.charValue() <= '\u0669'))
        {
          str = str + String.valueOf(localCharacter.charValue() - 1632);
        }
        else if ((localCharacter.charValue() != '\uacf5') && (localCharacter.charValue() != '\uc77c') && (localCharacter.charValue() != '\uc774') && (localCharacter.charValue() != '\uc0bc') && (localCharacter.charValue() != '\uc0ac') && (localCharacter.charValue() != '\uc624') && (localCharacter.charValue() != '\uc721') && (localCharacter.charValue() != '\uce60') && (localCharacter.charValue() != '\ud314') && (localCharacter.charValue() != '\uad6c'))
        {
          if ((localCharacter.charValue() != '\u96f6') && (localCharacter.charValue() != '\u4e00') && (localCharacter.charValue() != '\u4e8c') && (localCharacter.charValue() != '\u4e09') && (localCharacter.charValue() != '\u56db') && (localCharacter.charValue() != '\u4e94') && (localCharacter.charValue() != '\u516d') && (localCharacter.charValue() != '\u4e03') && (localCharacter.charValue() != '\u516b') && (localCharacter.charValue() != '\u4e5d'))
          {
            // These two characters give 10 when they are the whole string, 1 when first in a
            // longer string, and 0 anywhere else; so one of them followed by the character this
            // method maps to 5 gives 15, while the one mapped to 2 followed by one of them gives
            // 20.
            if ((localCharacter.charValue() == '\u5341') || (localCharacter.charValue() == '\uc2ed'))
              str = str + String.valueOf(paramString.length() == 1 ? 10 : i == 0 ? 1 : 0);
            else if (localCharacter.charValue() == '\u3007')
              str = str + String.valueOf(0);
            else
              str = str + Character.toString(localCharacter.charValue());
          }
          else
          {
            // For this set of ten characters, whatever Character.getNumericValue reports is
            // appended as decimal text.
            str = str + String.valueOf(Character.getNumericValue(localCharacter.charValue()));
          }
        }
        else
        {
          // The switch turns each of the ten characters tested above into its digit; the only one
          // without a case falls to default and becomes 0.
          switch (localCharacter.charValue())
          {
          default:
            str = str + String.valueOf(0);
            break;
          case '\uc77c':
            str = str + String.valueOf(1);
            break;
          case '\uc774':
            str = str + String.valueOf(2);
            break;
          case '\uc0bc':
            str = str + String.valueOf(3);
            break;
          case '\uc0ac':
            str = str + String.valueOf(4);
            break;
          case '\uc624':
            str = str + String.valueOf(5);
            break;
          case '\uc721':
            str = str + String.valueOf(6);
            break;
          case '\uce60':
            str = str + String.valueOf(7);
            break;
          case '\ud314':
            str = str + String.valueOf(8);
            break;
          case '\uad6c':
            str = str + String.valueOf(9);
          }
        }
      }
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  /**
   * Returns 1 only when the root path itself was deleted.
   */
  public static int deleteDirectory(String paramString)
  {
    File localFile = new File(paramString);
    if (deleteFiles(localFile))
      return 1;
    return 0;
  }

  /**
   * Deletes children depth-first, then the path itself. Results of deleting children are ignored,
   * and the final delete decides the result, failing if any child remained. A plain file has no
   * listing, so only the file is deleted, and a missing path returns false.
   */
  public static boolean deleteFiles(File paramFile)
  {
    if (paramFile.exists())
    {
      File[] arrayOfFile = paramFile.listFiles();
      if (arrayOfFile != null)
        for (int i = 0; i < arrayOfFile.length; i++)
          if (arrayOfFile[i].isDirectory())
            deleteFiles(arrayOfFile[i]);
          else
            arrayOfFile[i].delete();
    }
    return paramFile.delete();
  }

  /**
   * Any nonzero argument turns wifi on and zero turns it off; does nothing while wifiManager is
   * null, and failures are ignored.
   */
  public static void enableWifi(int paramInt)
  {
    try
    {
      if (wifiManager != null)
      {
        if (paramInt != 0)
          wifiManager.setWifiEnabled(true);
        else
          wifiManager.setWifiEnabled(false);
      }
    }
    catch (Exception localException)
    {
    }
  }

  public static MainActivity getActivityContext()
  {
    return instance;
  }

  /**
   * An empty id is reported as null.
   */
  public static String getAndroidID()
  {
    String str = Settings.Secure.getString(instance.getApplicationContext().getContentResolver(), "android_id");
    if (str.length() <= 0)
      str = null;
    return str;
  }

  /**
   * Runs cat on /proc/cpuinfo and splits each 1024-byte chunk on newlines and colons, so the token
   * after a Serial key is its value. A value made only of zeros and spaces is skipped. The value
   * is returned with the surrounding spaces from the split; any exception gives null.
   */
  public static String getCPUSerial()
  {
    String str = null;
    try
    {
      String[] arrayOfString1 = new String[] { "/system/bin/cat", "/proc/cpuinfo" };
      InputStream localInputStream = new ProcessBuilder(arrayOfString1).start().getInputStream();
      byte[] arrayOfByte = new byte[1024];
      while (localInputStream.read(arrayOfByte) != -1)
      {
        String[] arrayOfString2 = new String(arrayOfByte).split("\n|:");
        for (int j = 0; j < arrayOfString2.length; j++)
          if ((arrayOfString2[j].trim().equals("Serial")) && (arrayOfString2[(j + 1)] != null) && (!arrayOfString2[(j + 1)].replace("0", "").trim().equals("")))
          {
            localInputStream.close();
            return arrayOfString2[(j + 1)];
          }
      }
      localInputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  public static float getCameraSpeedTouchpad()
  {
    return cameraSpeedTouchpad;
  }

  /**
   * Base64 form of getIMEI, or null when there is no device id.
   */
  public static String getCoderImei()
  {
    String str = getIMEI();
    if (str == null)
      return null;
    return Base64Coder.encodeString(str);
  }

  public static String getCountry()
  {
    return Locale.getDefault().getCountry();
  }

  public static String getDevice()
  {
    return Build.MANUFACTURER + "_" + Build.MODEL;
  }

  public static String getFirmWare()
  {
    return Build.VERSION.RELEASE;
  }

  public static String getGLivePassword()
  {
    return GLLiveActivity.getPassword();
  }

  public static String getGLiveUsername()
  {
    return GLLiveActivity.getUsername();
  }

  public static float getHeroSpeedTouchpad()
  {
    return heroSpeedTouchpad;
  }

  /**
   * Returns null when the id is empty or the lookup throws, which includes a null id failing on
   * length.
   */
  public static String getIMEI()
  {
    try
    {
      String str = Device.getDeviceId();
      if (str.length() > 0)
        return str;
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  /**
   * Tries the sources in this order and keeps the first non-null answer: device id, two
   * system-property serial lookups, the CPU serial, the wifi MAC address and the Android id.
   */
  public static String getIdentifier()
  {
    String str = getIMEI();
    if (str == null)
      str = getSerial();
    if (str == null)
      str = getSerialNo();
    if (str == null)
      str = getCPUSerial();
    if (str == null)
      str = getMac();
    if (str == null)
      str = getAndroidID();
    return str;
  }

  public static String getMac()
  {
    try
    {
      String str = wifiManager.getConnectionInfo().getMacAddress();
      if ((str != null) && (str.length() > 0))
        return str;
    }
    catch (Exception localException)
    {
    }
    return "00:00:00:00:00:00";
  }

  /**
   * Returns a maker code: 1 to 6, 8 or 9 by maker and model, 7 for models that need the inverted
   * touch zone, and 0 otherwise. Model checks come before the plain maker code, so an
   * inverted-zone model reports 7 rather than 1. sendAppToBackground relies on code 5.
   */
  public static int getManufacture()
  {
    if (manufacturerLower.indexOf("motorola") != -1)
    {
      if (isNeedInvertTouchZone())
        return 7;
      if (modelLower.indexOf("mb525") != -1)
        return 8;
      return 1;
    }
    if (manufacturerLower.indexOf("samsung") != -1)
      return 2;
    if (manufacturerLower.indexOf("htc") != -1)
    {
      if ((modelLower.indexOf("t-mobile g2") != -1) && (productLower.indexOf("htc_vision") != -1))
        return 6;
      return 3;
    }
    if (manufacturerLower.indexOf("sony") != -1)
      return 4;
    if (manufacturerLower.indexOf("sharp") != -1)
      return 5;
    if (manufacturerLower.indexOf("amazon") != -1)
      return 9;
    return 0;
  }

  /**
   * Returns the folder saved under SDFolder in the installer preferences, or the fixed default
   * path when that string is empty.
   */
  public static String getSDFolder()
  {
    Log.d("NTD", "java getSDFolder()");
    String str = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
    if (str != "")
    {
      Log.d("NTD", "java getSDFolder() result=" + str);
      return str;
    }
    Log.d("NTD", "java getSDFolder() return /sdcard/solsatra/games/GloftHOHM");
    return "/sdcard/solsatra/games/GloftHOHM";
  }

  /**
   * Reads the serial property through reflection on SystemProperties.get(key, default). The
   * default unknown is reported as null, and any reflection failure also gives null.
   */
  public static String getSerial()
  {
    String str1 = null;
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      str1 = (String)localClass.getMethod("get", new Class[] { String.class, String.class }).invoke(localClass, new Object[] { "ro.serialno", "unknown" });
    }
    catch (Exception localException)
    {
    }
    if ("unknown".equals(str1))
      return null;
    return str1;
  }

  /**
   * Same property through the one-argument get; an empty or unknown value, or any failure, gives
   * null.
   */
  public static String getSerialNo()
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      String str1 = (String)localClass.getMethod("get", new Class[] { String.class }).invoke(localClass, new Object[] { "ro.serialno" });
      if ((str1.length() > 0) && (!"unknown".equals(str1)))
        return str1;
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  /**
   * Version name of the package that holds the given class, or null when the package manager
   * cannot find it.
   */
  public static String getVersionName(Context paramContext, Class paramClass)
  {
    String str;
    try
    {
      ComponentName localComponentName = new ComponentName(paramContext, paramClass);
      str = paramContext.getPackageManager().getPackageInfo(localComponentName.getPackageName(), 0).versionName;
      return str;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      str = null;
    }
    return str;
  }

  public static native void glvcSetHeadphoneState(int paramInt);

  public static boolean isGameResumeFromAds()
  {
    return resumeFromAds;
  }

  /**
   * Model-substring checks on modelLower; like the other device tests here, they all return false
   * until initDeviceInfo has run.
   */
  public static boolean isNeedFixWindowResize()
  {
    if ((modelLower.indexOf("p6200") != -1) || (modelLower.indexOf("bntv400") != -1) || (modelLower.indexOf("p3100") != -1))
      return true;
    return false;
  }

  public static boolean isNeedGcOnFrame()
  {
    return false;
  }

  public static boolean isNeedInvertTouchZone()
  {
    if ((modelLower.indexOf("droid2") != -1) || (modelLower.indexOf("milestone2") != -1) || (modelLower.indexOf("motoa953") != -1))
      return true;
    return false;
  }

  /**
   * True for the inverted-zone models as well as one other model.
   */
  public static boolean isNeedUsedTouchZone()
  {
    if ((isNeedInvertTouchZone()) || (modelLower.indexOf("mb525") != -1))
      return true;
    return false;
  }

  /**
   * Reads Build.MODEL directly, so unlike the modelLower checks it works before initDeviceInfo;
   * true only for matching models on API 10 or lower.
   */
  public static boolean isPhoneDisableAds()
  {
    String str = Build.MODEL.toLowerCase();
    if ((str.indexOf("i9100") != -1) && (Build.VERSION.SDK_INT <= 10))
      return true;
    return false;
  }

  public static boolean isTouchpadAreaLeftTouched()
  {
    return touchpadLeftTouched;
  }

  public static boolean isTouchpadAreaRightTouched()
  {
    return touchpadRightTouched;
  }

  public static int isWifiEnabled()
  {
    if (wifiManager.isWifiEnabled())
      return 1;
    return 0;
  }

  /**
   * Passes only with more than 8 MiB free on the data partition: exactly 8 fails and 9 passes,
   * because the free space is truncated to whole MiB first.
   */
  private boolean hasEnoughDiskSpace()
  {
    StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
    int i = (int)((long)localStatFs.getAvailableBlocks() * localStatFs.getBlockSize() / 1048576L);
    return i > 8;
  }

  private void initNativeBridge()
  {
    JNIBridge.NativeInit();
  }

  /**
   * Returns true only when it changed the lock: acquiring when asked on while not held, or
   * releasing when asked off while held. A request that matches the current state returns false.
   */
  public static boolean keepScreenOn(boolean paramBoolean)
  {
    if ((paramBoolean) && (!wakeLock.isHeld()))
    {
      if (wakeLock != null)
      {
        wakeLock.acquire();
        return true;
      }
    }
    else if ((!paramBoolean) && (wakeLock.isHeld()) && (wakeLock != null))
    {
      wakeLock.release();
      return true;
    }
    return false;
  }

  /**
   * The helper is given the overlay, so createOverlay should run before this.
   */
  private void initLifecycleHelper()
  {
    this.lifecycleHelper = new LifecycleHelper();
    this.lifecycleHelper.init(this, overlayLayout);
  }

  /**
   * Opens the account screen with the given values; when both flags are set, the create-account
   * page wins over password reset.
   */
  public static void launchGLive_new(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean1, boolean paramBoolean2)
  {
    Intent localIntent = new Intent(instance, GLLiveActivity.class);
    localIntent.putExtra("gginame", paramString1);
    localIntent.putExtra("trophies", paramString2);
    localIntent.putExtra("username", paramString3);
    localIntent.putExtra("password", paramString4);
    if (paramBoolean1)
      localIntent.putExtra("goto_page", "createaccount");
    else if (paramBoolean2)
      localIntent.putExtra("goto_page", "resetpassword");
    instance.startActivity(localIntent);
  }

  /**
   * A negative language is clamped to 0 before it is stored and passed on.
   */
  public static void launchIGP(int paramInt)
  {
    if (paramInt < 0)
      paramInt = 0;
    igpLanguage = paramInt;
    Intent localIntent = new Intent(instance, IGPFreemiumActivity.class);
    localIntent.putExtra("language", paramInt);
    localIntent.putExtra("isPortrait", false);
    instance.startActivity(localIntent);
  }

  /**
   * Starts the video activity with request code 200 unless MyVideoView reports completion, and
   * returns whether it started. onResume returns early when it did, so the remaining resume work
   * happens on the resume after the video. A failure to start counts as not playing.
   */
  private boolean playIntroVideo()
  {
    String str = getPackageName() + ".MyVideoView";
    if (MyVideoView.isVideoCompleted() == 0) {
      try
      {
        Intent localIntent = new Intent();
        localIntent.setClassName(getPackageName(), str);
        startActivityForResult(localIntent, 200);
        this.videoPlaying = true;
        return this.videoPlaying;
      }
      catch (Exception localException)
      {
      }
    }
    this.videoPlaying = false;
    return this.videoPlaying;
  }

  /**
   * The overlay must exist and be attached under this activity's window; findViewById(100) finds
   * it by the id createOverlay gives it.
   */
  private boolean isOverlayReady()
  {
    return (overlayLayout != null) && (findViewById(100) != null);
  }

  public static native boolean nativeCanRotateScreen();

  /**
   * Deletes the given path and everything under it; the result is ignored.
   */
  public static void nativeCheckPath(String paramString)
  {
    deleteDirectory(paramString);
  }

  /**
   * Prints a Java stack trace to mark where native code reported a crash; nothing is thrown.
   */
  public static void nativeCrashed()
  {
    new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
  }

  public static native void nativeGetAppVersion(String paramString);

  public static native void nativeInit();

  private static native void nativeOnKeyDown(int paramInt);

  private static native void nativeOnKeyUp(int paramInt);

  public static native void nativeSetMute(boolean paramBoolean);

  public static native void nativeSetScreenSize(int paramInt1, int paramInt2);

  public static native void nativeSetShowIGM(boolean paramBoolean);

  public static native int nativeisCurrentEnvGold();

  public static void openBrowser(String paramString)
  {
    instance.openUrl(paramString);
  }

  /**
   * Does nothing until the overlay exists.
   */
  public static void popupTrophy(int paramInt)
  {
    if (overlayLayout != null)
      GLLiveActivity.popupTrophy(instance, overlayLayout, paramInt, new TrophyCallback());
  }

  public static void popupWelcomeUser()
  {
    if (overlayLayout != null)
      GLLiveActivity.popupWelcomeUser(instance, overlayLayout);
  }

  public static native boolean processTouchpadAsPointer(int paramInt, ViewParent paramViewParent, boolean paramBoolean);

  public static void sOpenInGameBrowser(int paramInt, String paramString)
  {
    instance.handleInGameBrowserParams(paramInt, paramString);
  }

  /**
   * For maker code 5 the app is hidden by starting the home screen; every other maker moves the
   * task to the back.
   */
  public static void sendAppToBackground()
  {
    if (getManufacture() == 5)
    {
      Intent localIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
      instance.startActivity(localIntent);
      return;
    }
    instance.moveTaskToBack(true);
  }

  public static void setGLiveUserInfo(String paramString1, String paramString2)
  {
    GLLiveActivity.saveUsername(paramString1);
    GLLiveActivity.savePassword(paramString2);
  }

  public static void setMPLogout()
  {
    GLLiveActivity.setMPLogout();
  }

  public static void setOrientation(boolean paramBoolean)
  {
    autoRotate = paramBoolean;
  }

  /**
   * Needs instance and its glView; a null view fails and is caught here, so the call does nothing.
   */
  public static void setProcessTouchpadAsPointer(boolean paramBoolean)
  {
    try
    {
      View localView = instance.glView.getRootView();
      if (localView != null)
      {
        ViewParent localViewParent = localView.getParent();
        if (localViewParent != null)
          processTouchpadAsPointer(0, localViewParent, paramBoolean);
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Tries the store's own scheme first and falls back to the web address when no installed
   * activity can open it. A null or empty package name uses this app's package.
   */
  public static void startMarketAppication(String paramString)
  {
    if ((paramString == null) || (paramString.isEmpty()))
      paramString = "com.solsatra.android.ANMP.GloftHOHM";
    String str1 = "market://details?id=" + paramString;
    String str2 = "http://play.google.com/store/apps/details?id=" + paramString;
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str1));
    if (instance.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)
      localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
    instance.startActivity(localIntent);
  }

  /**
   * The lifecycle helper is set up before the native bridge is initialised.
   */
  public void initPlatform()
  {
    initLifecycleHelper();
    initNativeBridge();
  }

  /**
   * Splits query-style text on & and, for each part, stores whatever follows the first = under the
   * first recognised keyword it contains; a part without = has indexOf -1, so substring(0) keeps
   * the whole part. Then a support category opens customer care, a banned category opens it with
   * type 1, and anything else opens the browser with the full text.
   */
  public void handleInGameBrowserParams(int paramInt, String paramString)
  {
    String[] arrayOfString = paramString.split("&");
    for (int i = 0; i < arrayOfString.length; i++)
    {
      int j = arrayOfString[i].indexOf("=");
      if (arrayOfString[i].contains("anonymous"))
        InGameBrowser.anonymousId = arrayOfString[i].substring(1 + j);
      else if (arrayOfString[i].contains("fbid"))
        InGameBrowser.facebookId = arrayOfString[i].substring(1 + j);
      else if (arrayOfString[i].contains("gliveusername"))
        InGameBrowser.gliveUsername = arrayOfString[i].substring(1 + j);
      else if (arrayOfString[i].contains("googleid"))
        InGameBrowser.googleId = arrayOfString[i].substring(1 + j);
    }
    Base64.encodeToString(InGameBrowser.anonymousId.getBytes(), Base64.DEFAULT);
    Base64.encodeToString(("facebook:" + InGameBrowser.facebookId).getBytes(), Base64.DEFAULT);
    Base64.encodeToString(("gllive:" + InGameBrowser.gliveUsername).getBytes(), Base64.DEFAULT);
    Base64.encodeToString(("google:" + InGameBrowser.googleId).getBytes(), Base64.DEFAULT);
    // Set before any of the three show calls so each sees the open type.
    InGameBrowser.openType = paramInt;
    if (paramString.contains("ctg=SUPPORT"))
    {
      InGameBrowser.showCustomerCare();
      return;
    }
    if (paramString.contains("ctg=BANNED"))
    {
      InGameBrowser.showCustomerCareWithBANType(1);
      return;
    }
    InGameBrowser.showInGameBrowserWithUrl(paramString);
  }

  /**
   * Null or empty addresses do nothing. If no installed app can open the address, a toast task is
   * posted to the UI thread instead; any exception is printed and swallowed.
   */
  public void openUrl(String paramString)
  {
    if ((paramString != null) && (paramString.length() > 0))
    {
      try
      {
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
        if (localIntent.resolveActivity(getPackageManager()) != null)
        {
          instance.startActivity(localIntent);
          return;
        }
        instance.runOnUiThread(new ToastShowTask(this));
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Registers at game delay rate or removes the listener; the sensor manager and sensor come from
   * onCreate, so this must not run before it.
   */
  protected void registerAccelerometer(boolean paramBoolean)
  {
    if (paramBoolean)
      this.sensorManager.registerListener(this.accelerometerListener, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
    else
      this.sensorManager.unregisterListener(this.accelerometerListener);
  }

  /**
   * Applies the state now and remembers it, so refreshAccelerometer can restore it after a pause.
   */
  public void enableAccelerometer(boolean paramBoolean, float paramFloat)
  {
    registerAccelerometer(paramBoolean);
    this.accelerometerEnabled = paramBoolean;
  }

  /**
   * The masked screen size is compared against LARGE, so both large and xlarge screens qualify; on
   * API levels below 9 it is always false.
   */
  public boolean isLargeScreen(Context paramContext)
  {
    return (Build.VERSION.SDK_INT >= 9) && ((Configuration.SCREENLAYOUT_SIZE_MASK & paramContext.getResources().getConfiguration().screenLayout) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * true restores the stored accelerometer state. false turns it off without changing the
   * field.
   */
  protected void refreshAccelerometer(boolean paramBoolean)
  {
    // true restores the state held in accelerometerEnabled; false only unregisters, leaving that
    // state for the next resume.
    if (paramBoolean)
    {
      registerAccelerometer(this.accelerometerEnabled);
      return;
    }
    registerAccelerometer(false);
  }

  /**
   * Starts the installer activity with request code 100, forwarding the launch intent's extras,
   * and returns true when it was started. It returns false when GameInstaller reports it already
   * started or the launch throws; onActivityResult handles the result.
   */
  boolean launchInstaller()
  {
    if (!GameInstaller.sbStarted)
    {
      Log.d("--------------VDebug", "------- MainActivity::onCreate(), start installer ------");
      try
      {
        Intent localIntent = new Intent();
        localIntent.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
        localIntent.putExtras(getIntent());
        Log.d("--------------VDebug", "install start activity start!");
        startActivityForResult(localIntent, 100);
        Log.d("--------------VDebug", "install start activity end!");
        return true;
      }
      catch (Exception localException)
      {
      }
    }
    return false;
  }

  /**
   * Fills the lowercased build strings that every model check uses, so those checks must run after
   * this. It also sets the two device flags that change back-key handling, and caps the GL frame
   * rate at 60 for one model on API 10 or lower.
   */
  void initDeviceInfo()
  {
    manufacturerLower = Build.MANUFACTURER.toLowerCase();
    modelLower = Build.MODEL.toLowerCase();
    productLower = Build.PRODUCT.toLowerCase();
    versionName = getVersionName(instance, getClass());
    if ((manufacturerLower.indexOf("sony ericsson") != -1) && ((modelLower.indexOf("r800") != -1) || (modelLower.indexOf("so-01d") != -1)))
      isXperiaPlay = true;
    xperiaPlayDetected = isXperiaPlay;
    if ((manufacturerLower.indexOf("sony ericsson") != -1) && (modelLower.indexOf("so-01d") != -1))
      isSonyXperiaTablet = true;
    if ((modelLower.indexOf("nexus s") != -1) && (Build.VERSION.SDK_INT <= 10))
      GLSurfaceView.maxFps = 60;
    String str1 = Build.MANUFACTURER + "_" + Build.MODEL;
    String str2 = Build.VERSION.RELEASE;
  }

  /**
   * Same request as setProcessTouchpadAsPointer, reached through the window's decor view instead
   * of glView; failures are ignored.
   */
  public void setTouchpadPointerMode(boolean paramBoolean)
  {
    try
    {
      View localView = getWindow().getDecorView().getRootView();
      if (localView != null)
      {
        ViewParent localViewParent = localView.getParent();
        if (localViewParent != null)
          GL2JNILib.processTouchpadAsPointer(0, localViewParent, paramBoolean);
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * requestWindowFeature must be called before content is added to the window, which is why
   * onCreate calls this before createOverlay can run.
   */
  void setupWindow()
  {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /**
   * Only move events from joystick-class sources are read here. Batched historical samples are
   * sent before the current one, so native code sees them in time order: stick 0 from X and Y,
   * stick 1 from Z and RZ. The event is still passed on, where it can reach onGenericMotionEvent.
   */
  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent paramMotionEvent)
  {
    if (((InputDevice.SOURCE_CLASS_JOYSTICK & paramMotionEvent.getSource()) == 0) || (paramMotionEvent.getAction() != MotionEvent.ACTION_MOVE))
      return super.dispatchGenericMotionEvent(paramMotionEvent);
    // The current keyboard id is passed with each stick event, as in dispatchKeyEvent.
    String str1 = Settings.Secure.getString(getContentResolver(), "default_input_method");
    this.inputDevice = paramMotionEvent.getDevice();
    if (this.inputDevice == null)
      return super.dispatchGenericMotionEvent(paramMotionEvent);
    String str2 = this.inputDevice.getName();
    InputDevice.MotionRange localMotionRange1 = this.inputDevice.getMotionRange(MotionEvent.AXIS_X, paramMotionEvent.getSource());
    InputDevice.MotionRange localMotionRange2 = this.inputDevice.getMotionRange(MotionEvent.AXIS_Y, paramMotionEvent.getSource());
    InputDevice.MotionRange localMotionRange3 = this.inputDevice.getMotionRange(MotionEvent.AXIS_Z, paramMotionEvent.getSource());
    InputDevice.MotionRange localMotionRange4 = this.inputDevice.getMotionRange(MotionEvent.AXIS_RZ, paramMotionEvent.getSource());
    int i = paramMotionEvent.getHistorySize();
    for (int j = 0; j < i; j++)
    {
      float f3 = paramMotionEvent.getHistoricalAxisValue(MotionEvent.AXIS_X, j);
      float f4 = paramMotionEvent.getHistoricalAxisValue(MotionEvent.AXIS_Y, j);
      float f5 = paramMotionEvent.getHistoricalAxisValue(MotionEvent.AXIS_Z, j);
      float f6 = paramMotionEvent.getHistoricalAxisValue(MotionEvent.AXIS_RZ, j);
      GL2JNILib.AnalogicStickEvent(str2, str1, 0, ProcessAxis(localMotionRange1, f3), ProcessAxis(localMotionRange2, f4));
      GL2JNILib.AnalogicStickEvent(str2, str1, 1, ProcessAxis(localMotionRange3, f5), ProcessAxis(localMotionRange4, f6));
    }
    float f1 = paramMotionEvent.getAxisValue(MotionEvent.AXIS_X);
    float f2 = paramMotionEvent.getAxisValue(MotionEvent.AXIS_Y);
    GL2JNILib.AnalogicStickEvent(str2, str1, 0, ProcessAxis(localMotionRange1, f1), ProcessAxis(localMotionRange2, f2));
    float f7 = paramMotionEvent.getAxisValue(MotionEvent.AXIS_Z);
    float f8 = paramMotionEvent.getAxisValue(MotionEvent.AXIS_RZ);
    GL2JNILib.AnalogicStickEvent(str2, str1, 1, ProcessAxis(localMotionRange3, f7), ProcessAxis(localMotionRange4, f8));
    return super.dispatchGenericMotionEvent(paramMotionEvent);
  }

  /**
   * Skips repeats and any key while a full-screen ad shows, passing those on unchanged. Other keys
   * go to native code with the device name and current keyboard id, then on to the normal key
   * path. One phone and pad combination reports its cancel button under another code and a fixed
   * device name.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    if (paramKeyEvent.getRepeatCount() != 0)
      return super.dispatchKeyEvent(paramKeyEvent);
    if (GLAds.isInFullScreenAd())
      return super.dispatchKeyEvent(paramKeyEvent);
    String str1 = Settings.Secure.getString(getContentResolver(), "default_input_method");
    String str2 = "no device";
    this.inputDevice = paramKeyEvent.getDevice();
    if (this.inputDevice != null)
      str2 = this.inputDevice.getName();
    int i = paramKeyEvent.getKeyCode();
    boolean bool = paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN;
    int j = KeyEvent.KEYCODE_BUTTON_B;
    if ((Build.MODEL.toLowerCase().indexOf("i9100") != -1) && (str2.indexOf("Logitech Logitech Cordless RumblePad 2") != -1))
    {
      j = KeyEvent.KEYCODE_BUTTON_C;
      str2 = "I9100-LOGITECH";
    }
    // While the soft keyboard is shown, the gamepad button acts as back
    if ((i == j) && (softInputVisible))
    {
      // Back is routed through this class's own key handlers, and the event then goes neither to
      // native code nor to the normal dispatch.
      if (bool)
      {
        onKeyDown(KeyEvent.KEYCODE_BACK, paramKeyEvent);
      }
      else
      {
        onKeyUp(KeyEvent.KEYCODE_BACK, paramKeyEvent);
        softInputVisible = false;
      }
      return false;
    }
    GL2JNILib.GamepadKeyEvent(str2, str1, i, bool);
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  protected void onInputReset()
  {
  }

  /**
   * Only on API levels above 8. When the setting is absent, autoRotate ends up false: the catch
   * sets it true but also sets i to 0, and the test below then clears it.
   */
  public void updateAutoRotate()
  {
    if (Build.VERSION.SDK_INT > 8)
    {
      int i;
      try
      {
        i = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
      }
      catch (Settings.SettingNotFoundException localSettingNotFoundException)
      {
        autoRotate = true;
        i = 0;
      }
      if (i != 1)
        autoRotate = false;
      else
        autoRotate = true;
    }
  }

  /**
   * The first call builds the overlay with id 100 and adds it over the content; later calls detach
   * it from its current parent and add it again as the newest content view.
   */
  public void createOverlay()
  {
    if (overlayLayout == null)
    {
      try
      {
        overlayLayout = new RelativeLayout(instance);
        overlayLayout.setId(100);
        ViewGroup.LayoutParams localLayoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(overlayLayout, localLayoutParams2);
        return;
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
        return;
      }
    }
    ((ViewGroup)overlayLayout.getParent()).removeView(overlayLayout);
    ViewGroup.LayoutParams localLayoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addContentView(overlayLayout, localLayoutParams1);
  }

  /**
   * Reads the QA config file on every call, and onKeyUp calls it on every key release; only the
   * value 1 enables the volume-key language switch.
   */
  public boolean isLanguageWithVolume()
  {
    String str = SUtils.getOverriddenSetting(SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName) + "/qaTestingConfigs.txt", "LANGUAGE_WITH_VOLUME");
    if ((str != null) && (str.equals("1")))
      return true;
    return false;
  }

  /**
   * While the lifecycle helper is active it receives every result. Otherwise only the installer's
   * request 100 is handled: result 1 lets start-up continue past the installer, and result 2
   * closes the activity.
   */
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (this.helperActive)
    {
      this.lifecycleHelper.onActivityResult(paramInt1, paramInt2, paramIntent);
      return;
    }
    if (paramInt1 == 100)
    {
      if (paramInt2 == 1)
        installerPending = false;
      if (paramInt2 == 2)
        finish();
    }
  }

  @Override
  public void onBackPressed()
  {
    finish();
  }

  /**
   * Runs GL init late when the game is already running but onStart did not initialise it.
   */
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    if (!this.glInitialized && this.isGameRunning)
    {
      GL2JNILib.init();
      this.glInitialized = true;
    }
  }

  /**
   * Sets the static state the whole class relies on: instance, screen size, device strings, window
   * flags, wake lock, orientation, sensors and a receiver for battery, screen, connectivity and
   * headset broadcasts. A MAIN launch that is not the task root finishes at once, leaving the
   * existing task in front.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    try
    {
      for (Signature signature : getPackageManager().getPackageInfo("com.solsatra.android.GAND.GloftHOHP", 64).signatures)
      {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA");
        messageDigest.update(signature.toByteArray());
      }
    }
    catch (PackageManager.NameNotFoundException ex)
    {
    }
    catch (NoSuchAlgorithmException ex)
    {
    }
    if (!isTaskRoot())
    {
      String str = getIntent().getAction();
      if ((str != null) && (str.equals("android.intent.action.MAIN")))
      {
        finish();
        return;
      }
    }
    InGameBrowser.SetBaseUrl("https://ingameads.example");
    isLargeScreen = isLargeScreen(this);
    pendingVideoIntro = true;
    Display localDisplay = getWindowManager().getDefaultDisplay();
    screenWidth = localDisplay.getWidth();
    screenHeight = localDisplay.getHeight();
    try
    {
      // Probes for MotionEvent.getSource; where the platform lacks it, the call raises a
      // LinkageError, caught here.
      MotionEvent.obtain(1L, 1L, MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0).getSource();
      motionSourceSupported = true;
    }
    catch (LinkageError localLinkageError)
    {
      motionSourceSupported = false;
    }
    instance = this;
    telephonyManager = (TelephonyManager)getSystemService("phone");
    initDeviceInfo();
    setupWindow();
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    wakeLock = ((PowerManager)instance.getSystemService("power")).newWakeLock(536870938, "MainActivity");
    // Only the first creation in the process forces landscape; later creations keep what is stored
    // in the static.
    if (requestedOrientation == -1)
    {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      savedOrientation = requestedOrientation;
      setRequestedOrientation(requestedOrientation);
    }
    this.sensorManager = ((SensorManager)getSystemService("sensor"));
    this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.orientationListener = new OrientationWatcher(this, this);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.intent.action.BATTERY_LOW");
    localIntentFilter.addAction("android.intent.action.BATTERY_OKAY");
    localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
    localIntentFilter.addAction("android.intent.action.SCREEN_ON");
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    localIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
    registerReceiver(this.systemEventReceiver, localIntentFilter);
    this.receiverRegistered = true;
    SUtils.setContext(this);
    instance = this;
    appContext = this;
    if (SUtils.getContext() == null)
      SUtils.setContext(this);
    Tracking.init();
    String str = "/sdcard/solsatra/games/GloftHOHM" + "/";
    String str1 = Environment.getExternalStorageDirectory() + "/Android/obb/com.solsatra.android.ANMP.GloftHOHM";
    // The test flag is looked up in the default game folder and then in the app's expansion-file
    // folder; when set in either, a referrer broadcast is sent.
    boolean bool = SUtils.getOverriddenSettingBoolean(str + "qaTestingConfigs.txt", "INSTALL_REFERRER_TEST");
    if (!bool)
      bool = SUtils.getOverriddenSettingBoolean(str1 + "/qaTestingConfigs.txt", "INSTALL_REFERRER_TEST");
    if (bool)
      IReferrerReceiver.sendBroadcastIntent(this);
    // Records whether music was playing at creation, for GetStateMusicActive to report once.
    SetStateMusicActive();
    isFirstLaunch = false;
  }

  /**
   * Unregisters the receiver only if onCreate registered it, then ends the process when this
   * activity was the task root.
   */
  @Override
  protected void onDestroy()
  {
    if (this.receiverRegistered)
    {
      unregisterReceiver(this.systemEventReceiver);
      this.receiverRegistered = false;
    }
    super.onDestroy();
    if (isTaskRoot())
    {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent paramMotionEvent)
  {
    return StandardHIDController.HandleMotionEvent(paramMotionEvent);
  }

  /**
   * HID controllers get the first chance. Volume keys and the camera key return false, leaving the
   * system to act on them; a volume press while the game runs unfocused mutes native audio instead
   * of being recorded. Menu and search are tracked so long presses are reported. On the two
   * flagged devices, back with their specific scan codes becomes native code 1004; every other key
   * goes to native code and is consumed.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (StandardHIDController.HandleInputEventPressed(paramKeyEvent))
      return true;
    if ((paramInt == KeyEvent.KEYCODE_VOLUME_DOWN) || (paramInt == KeyEvent.KEYCODE_VOLUME_UP))
    {
      if (!videoPlaying)
        volumeKeyPressed = true;
      if ((instance.isGameRunning) && (!windowFocused))
      {
        volumeKeyPressed = false;
        nativeSetMute(true);
      }
      return false;
    }
    if (paramInt == KeyEvent.KEYCODE_CAMERA)
      return false;
    if ((paramInt == KeyEvent.KEYCODE_MENU) || (paramInt == KeyEvent.KEYCODE_SEARCH))
      paramKeyEvent.startTracking();
    if (isXperiaPlay)
    {
      if (isSonyXperiaTablet)
      {
        if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getScanCode() == 304))
        {
          nativeOnKeyDown(1004);
          return true;
        }
      }
      else if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getScanCode() == 305))
      {
        nativeOnKeyDown(1004);
        return true;
      }
    }
    nativeOnKeyDown(paramInt);
    return true;
  }

  /**
   * false for menu and camera, so those long presses are left unhandled; every other long press is
   * consumed.
   */
  @Override
  public boolean onKeyLongPress(int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == KeyEvent.KEYCODE_MENU) || (paramInt == KeyEvent.KEYCODE_CAMERA))
      return false;
    return true;
  }

  /**
   * Mirrors onKeyDown. Volume releases may first switch the game language when the QA flag allows
   * it. Back tries pop-ups and then a full-screen ad before anything else, and on one flagged
   * device a back without its scan code checks the ad again.
   */
  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    if ((isLanguageWithVolume()) && ((paramInt == KeyEvent.KEYCODE_VOLUME_DOWN) || (paramInt == KeyEvent.KEYCODE_VOLUME_UP)))
      GL2JNILib.onChangeLanguageByVolume(paramInt);
    if (StandardHIDController.HandleInputEventReleased(paramKeyEvent))
      return true;
    if ((paramInt == KeyEvent.KEYCODE_VOLUME_DOWN) || (paramInt == KeyEvent.KEYCODE_VOLUME_UP))
      onInputReset();
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      if (PopUpsManager.handleBackKey())
        return true;
      if (GLAds.isInFullScreenAd())
      {
        GLAds.handleBackKey();
        return true;
      }
    }
    if ((paramInt == KeyEvent.KEYCODE_VOLUME_DOWN) || (paramInt == KeyEvent.KEYCODE_VOLUME_UP) || (paramInt == KeyEvent.KEYCODE_CAMERA))
      return false;
    if (isXperiaPlay)
    {
      if (isSonyXperiaTablet)
      {
        if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getScanCode() == 304))
        {
          nativeOnKeyUp(1004);
          return true;
        }
      }
      else if (paramInt == KeyEvent.KEYCODE_BACK)
      {
        if (paramKeyEvent.getScanCode() == 305)
        {
          nativeOnKeyUp(1004);
          return true;
        }
        if (GLAds.isInFullScreenAd())
        {
          GLAds.handleBackKey();
          return true;
        }
      }
    }
    nativeOnKeyUp(paramInt);
    return true;
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
  }

  /**
   * Blocks the UI thread in 10 ms steps until native code reports active, then marks it paused.
   * Afterwards it hides any open field's keyboard, mutes if a volume key was pressed while the
   * game runs, pauses rendering and the accelerometer, hides the in-game menu and stops ads and
   * location updates. The helper is dropped once the activity is finishing.
   */
  @Override
  protected void onPause()
  {
    // Wait until the native side is ready before pausing
    while (!GL2JNILib.isActive)
      try
      {
        Thread.sleep(10L);
      }
      catch (Exception localException)
      {
      }
    GL2JNILib.isPaused = true;
    if (softInputVisible)
    {
      softInputVisible = false;
      InputMethodManager localInputMethodManager = (InputMethodManager)appContext.getSystemService("input_method");
      EditText localEditText = (EditText)overlayLayout.findViewById(activeEditTextId);
      if (localEditText != null)
        localInputMethodManager.hideSoftInputFromWindow(localEditText.getWindowToken(), 0);
    }
    super.onPause();
    this.orientationListener.disable();
    StandardHIDController.PauseControllerListener();
    paused = false;
    if ((volumeKeyPressed) && (instance.isGameRunning))
      nativeSetMute(true);
    if (this.glView != null)
    {
      this.glView.pauseRendering();
      refreshAccelerometer(false);
    }
    if (instance.isGameRunning)
      nativeSetShowIGM(false);
    GLAds.pause();
    LocationPlugin.unregisterLocationListener();
    if (this.helperActive)
      this.lifecycleHelper.onPause();
    if (isFinishing())
      this.helperActive = false;
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
  }

  /**
   * Restarts listeners and reads the auto-rotate setting, then unmutes if allowed. It returns
   * early while the installer is pending without the helper, or when the intro video starts.
   * Otherwise it runs the one-time utility init, resumes rendering and sensors, and, unless
   * gameState is 2, resumes ads, location and the native side.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    this.orientationListener.enable();
    StandardHIDController.ResumeControllerListener();
    onInputReset();
    updateAutoRotate();
    if ((paused) || (windowFocused))
    {
      if (instance.isGameRunning)
      {
        nativeSetMute(false);
        nativeSetShowIGM(true);
      }
      this.videoPlaying = false;
    }
    if (this.helperActive)
    {
      this.lifecycleHelper.onResume();
      JNIBridge.NativeOnResume();
    }
    else if (installerPending)
    {
      return;
    }
    Build.MODEL.toLowerCase();
    if (pendingVideoIntro)
    {
      pendingVideoIntro = false;
      if (playIntroVideo())
        return;
    }
    if (!simplifiedInitDone)
    {
      SimplifiedAndroidUtils.Init(this);
      simplifiedInitDone = true;
    }
    if (this.glView != null)
    {
      refreshAccelerometer(true);
      this.glView.resumeRendering();
    }
    if (gameState != 2)
    {
      if (wifiManager == null)
        wifiManager = (WifiManager)getSystemService("wifi");
      GLAds.resume();
      LocationPlugin.registerLocationListener();
      GL2JNILib.isPaused = false;
      System.gc();
    }
  }

  @Override
  public boolean onSearchRequested()
  {
    return false;
  }

  /**
   * Starts analytics and may hand control to the installer. Otherwise it passes the screen size to
   * native code, runs each one-time initialiser, picks a language index, then shows the low-disk
   * dialog or starts the intro video.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    onInputReset();
    GoogleAnalyticsTracker.activityStart(this);
    GoogleAnalyticsTracker.Init(getApplicationContext());

    if (installerPending)
    {
      if (launchInstaller())
        return;
    }
    // Screen size is always passed as (longer side, shorter side)
    int k = 1280;
    // 1280 by 720 are sent as the size when reading the display throws, because the call in
    // finally runs either way.
    int l = 720;
    try
    {
      Display localDisplay = getWindowManager().getDefaultDisplay();
      k = localDisplay.getWidth();
      l = localDisplay.getHeight();
      // A portrait display of 720 by 1280 is swapped to 1280 by 720.
      if (k < l)
      {
        int i = k;
        k = l;
        l = i;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      nativeSetScreenSize(k, l);
    }

    if (!glInitialized)
    {
      GL2JNILib.init();
      PortingJNIv3.Init(instance);
      glInitialized = true;
    }
    if (!deviceInitDone)
    {
      Device.init();
      deviceInitDone = true;
    }
    if (!sUtilsInitDone)
    {
      SUtils.init();
      sUtilsInitDone = true;
    }
    if (!appDetectionInitDone)
    {
      AppDetection.init(this);
      appDetectionInitDone = true;
    }
    InAppBilling.init(this);
    if (!trackingLaunched)
    {
      if (!trackingLaunched)
        Tracking.onLaunchGame(3);
      trackingLaunched = true;
    }
    // Languages the message and button tables hold no entry for (-1, 10 and up) use entry 0.
    this.languageIndex = GetPhoneLanguage();
    if ((this.languageIndex == -1) || (this.languageIndex >= this.messageIds.length))
      this.languageIndex = 0;
    // With low disk space, the dialog is shown and pendingVideoIntro stays true, so onResume can
    // still start the video later.
    if (!hasEnoughDiskSpace())
    {
      AlertDialog localAlertDialog = new AlertDialog.Builder(instance).setMessage(this.messageIds[instance.languageIndex]).setPositiveButton(this.buttonIds[instance.languageIndex], new InstallDialogClickListener(this)).create();
      localAlertDialog.show();
    }
    else if (pendingVideoIntro)
    {
      pendingVideoIntro = false;
      playIntroVideo();
    }
  }

  /**
   * Clears the wifi manager so it is fetched again on the next resume.
   */
  @Override
  protected void onStop()
  {
    wifiManager = null;
    super.onStop();
    GoogleAnalyticsTracker.activityStop(this);
  }

  /**
   * Separates the action into the masked type and the pointer index; for an action of 0x0105 the
   * type is 5 and the index is 1. Touchpad events only update the zone flags and speeds; every
   * other source goes to the screen touch handler. The event is always consumed.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    onInputReset();
    int i = paramMotionEvent.getAction();
    int j = MotionEvent.ACTION_MASK & i;
    int k = paramMotionEvent.getPointerCount();
    int m = (MotionEvent.ACTION_POINTER_INDEX_MASK & i) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    paramMotionEvent.getEventTime();
    if (motionSourceSupported)
    {
      // Xperia Play touchpad source
      if (InputDevice.SOURCE_TOUCHPAD == paramMotionEvent.getSource())
      {
        // Down and pointer-down test the x of pointer 0, not necessarily the pointer that went
        // down.
        switch (i & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          if (getTouchZone(paramMotionEvent.getX()) == 1)
            touchpadLeftTouched = true;
          else if (getTouchZone(paramMotionEvent.getX()) == 2)
            touchpadRightTouched = true;
          return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          // Any up, including one pointer lifting, clears both zone flags.
          break;
        case MotionEvent.ACTION_MOVE:
          // Each pointer updates its zone's speed, so when two pointers share a zone the later
          // index wins.
          for (int i2 = 0; i2 < k; i2++)
            if (getTouchZone(paramMotionEvent.getX(i2)) == 1)
            {
              touchpadLeftTouched = true;
              heroSpeedTouchpad = calculateSpeed(paramMotionEvent.getX(i2), paramMotionEvent.getY(i2), 1);
            }
            else if (getTouchZone(paramMotionEvent.getX(i2)) == 2)
            {
              touchpadRightTouched = true;
              cameraSpeedTouchpad = calculateSpeed(paramMotionEvent.getX(i2), paramMotionEvent.getY(i2), 2);
            }
          return true;
        default:
          return true;
        }
        touchpadLeftTouched = false;
        touchpadRightTouched = false;
      }
      else
      {
        GL2JNIView.screenTouch(paramMotionEvent, i, j, k, m, 0);
      }
    }
    else
    {
      GL2JNIView.screenTouch(paramMotionEvent, i, j, k, m, 0);
    }
    return true;
  }

  /**
   * Switches the touchpad to pointer mode on the first user interaction only.
   */
  @Override
  public void onUserInteraction()
  {
    if (!userInteracted)
    {
      setTouchpadPointerMode(true);
      userInteracted = true;
    }
  }

  /**
   * Five message kinds named for the edit-field operations: create, show or hide, remove, set
   * maximum length and set text.
   */
  static enum MainThreadMsgType
  {
    MSG_CREATE_EDIT, MSG_EDIT_ON_OFF, MSG_REMOVE_EDIT, MSG_SET_EDIT_MAX, MSG_SET_TEXT
  }

}
