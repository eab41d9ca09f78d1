/*
 * Hosts a game's web portal in a full-screen WebView, building the start address from device,
 * locale, stored credentials and intent extras, and lets page scripts call back through a
 * JavaScript bridge. onCreate copies the extras into static fields and calls openLiveUrl, which
 * picks a language index, rebuilds the static currentUrl and posts the load to the UI thread
 * through a helper task. Other helper tasks load pages, show popups and finish the activity on
 * their own threads. Credentials persist through DataSharing and the user id through the
 * "GLPrefsFile" preferences, and the "mplogout" flag set by setMPLogout changes the next address
 * built. A gamepad or D-pad moves an on-screen cursor image, and its centre becomes a synthetic
 * tap on the WebView.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftHOHM.DataSharing;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most state is static so the bridge, the static helpers and the task classes can reach it through
 * instance; onCreate finishes any earlier instance, so only one live copy is expected at a time.
 */
public class GLLiveActivity extends Activity{
  /**
   * Root view set in onCreate; onStop and onDestroy remove all of its children.
   */
  GameLayout               gameLayout;
  private Display          display;
  /**
   * Null until another task creates it, and set back to null by onStop after it is destroyed;
   * onKeyUp checks for null before reading its window token.
   */
  WebView                  webView              = null;
  /**
   * onStop reads and clears its dialog and showing fields, and tears down the web view only when
   * dialog is non-null.
   */
  LoadingDialogHolder      loadingDialog        = null;

  /**
   * Compared with getPackageName in showExitDialog to choose which of the two exit messages to
   * show.
   */
  private String           expectedPackage      = "com.solsatra.android.GLiveHTML";
  /**
   * Only a non-empty value lets launchApp show its failure dialog.
   */
  String                   gotoPage             = "";
  String                   lastParams           = "";

  boolean                  stopped              = false;

  private boolean          reloadPending        = false;                 // set when the activity is stopped while the screen is on; the page is reloaded on restart

  boolean                  orientationLocked    = false;
  int                      orientationState     = 0;                     // which orientation changes reload the page: 0 = landscape, 1 = portrait, 2 = both

  /**
   * Starts as landscape, the orientation onResume requests, so the first turn to portrait counts
   * as a change.
   */
  private int              lastOrientation      = Configuration.ORIENTATION_LANDSCAPE;

  /**
   * Created at the end of onCreate, after the first load is posted; onConfigurationChanged,
   * onKeyUp and onStop call hide on it without a null check, so they assume onCreate has finished.
   */
  OverlayController        overlay;

  AbsoluteLayout           absoluteLayout       = null;
  /**
   * Moved by the D-pad in onKeyDown; its centre is where tapCursor injects touches.
   */
  ImageView                cursorView           = null;

  /**
   * Most recently created or resumed activity; openLiveUrl, the static helpers and the bridge go
   * through it.
   */
  static GLLiveActivity    instance             = null;

  /**
   * Display size in pixels, refreshed in onCreate, onResume and onConfigurationChanged;
   * substituted into WIDTH and HEIGHT and used to clamp the cursor.
   */
  static int               screenWidth;
  static int               screenHeight;
  /**
   * Filled lazily from the cache directory by showPopupMessage and then kept for every later
   * popup.
   */
  static Bitmap            iconBitmap           = null;
  static Bitmap            headerBitmap         = null;
  /**
   * Overwritten in onCreate with 60 dp in pixels, so 70 only holds before the first onCreate runs.
   */
  static int               headerHeight         = 70;

  InputDevice              inputDevice          = null;
  /**
   * Latest axis readings stored by onGenericMotionEvent; of all the axes, only the brake and gas
   * triggers act at once.
   */
  float                    hatX                 = 0;
  float                    hatY                 = 0;
  float                    leftStickX           = 0;
  float                    leftStickY           = 0;
  float                    axisZ                = 0;
  float                    axisRz               = 0;

  /**
   * Rebuilt from liveUrlTemplate on every openLiveUrl call, so no earlier parameters carry over.
   */
  static String            currentUrl           = "";
  /**
   * Each capitalised placeholder is swapped by a literal String.replace in openLiveUrl, so the
   * same text anywhere else in the template would be replaced too.
   */
  private static String    liveUrlTemplate      = "https://webapp.example/glive3d/?udid=UDID&hdidfv=HDIDFV&lg=LANG&country=COUNTRY&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&apptype=_html5&GGI=GGI_GAME&game_ver=GAMEVERSION&height=HEIGHT&width=WIDTH&leftframe=yes";

  /**
   * Uses the same placeholder names as liveUrlTemplate.
   */
  static String            settingsUrlTemplate  = "https://webapp.example/scripts/settings.php?udid=UDID&hdidfv=HDIDFV&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&version=1.0.1";

  static String            checkLoginUrlTemplate = "https://webapp.example/scripts/ckecklogin.php?identifier=UDID&hdidfv=HDIDFV&lg=LANG&version=1.0.1&username=_USER_&password=_PASS_&GGI=GGI_GAME";

  static String            unlockUrlTemplate    = "https://webapp.example/scripts/unlock.php?trophy=NUMTROPHY&identifier=UDID&hdidfv=HDIDFV&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&GGI=GGI_GAME&igp_code=GLIA&game_ver=GAMEVERSION&username=_USER_&password=_PASS_";

  /**
   * Index into languageCodes and into every string-id table below; set by openLiveUrl and 0, the
   * "EN" entry, when nothing matches.
   */
  static int               langIndex            = 0;
  /**
   * Taken from the "gginame" extra, with a fixed default in onCreate, and substituted for
   * GGI_GAME.
   */
  static String            ggiGame              = "";

  static String            gameVersion          = "3.1.2";

  /**
   * In-memory copies set by the bridge; the persisted copies live in DataSharing under "user-2"
   * and "pass-2".
   */
  static String            username             = "";
  static String            password             = "";
  /**
   * Set by the page through getAutoLogin; getUserName saves credentials only while it is true.
   */
  static boolean           autoLogin            = false;
  static String            userId               = "";

  /**
   * From the "trophies" extra, URL-encoded into every address built.
   */
  private static String    trophies             = "";

  /**
   * True from onCreate until onDestroy.
   */
  public static boolean    activityRunning      = false;

  /**
   * Reset to 0 in onCreate and set to 1 when showExitDialog exits without asking; other code reads
   * it through GetExitGlive.
   */
  private static int       exitGlive               = 0;

  static SessionState      sessionState         = new SessionState();
  static boolean           enabled              = true;
  /**
   * From the "quicklogin" extra; every address gets quicklogin=yes or quicklogin=no.
   */
  private static boolean   quickLogin           = false;

  /**
   * Defines the meaning of langIndex: every string-id table below is indexed in this same order,
   * so adding a language needs an entry at the same position in each table.
   */
  private static String[]  languageCodes        = new String[] {
                                                     "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU", "ZT"
                                                };
  /**
   * Resource ids passed to getString after indexing by langIndex; like every table here it has
   * eleven entries, one per languageCodes entry.
   */
  static int[]             trophyTitleIds       = new int[] {
                                                     2131099883, 2131099884, 2131099882, 2131099885, 2131099889, 2131099886,
                                                     2131099887, 2131099881, 2131099880, 2131099888, 2131099890
                                                };
  static int[]             welcomeTitleIds      = new int[] {
                                                     2131099894, 2131099895, 2131099893, 2131099896, 2131099900, 2131099897,
                                                     2131099898, 2131099892, 2131099891, 2131099899, 2131099901
                                                };
  private static int[]     positiveLabelIds     = new int[] {
                                                     2131099949, 2131099950, 2131099948,
                                                     2131099951, 2131099955, 2131099952,
                                                     2131099953, 2131099947, 2131099946,
                                                     2131099954, 2131099956
                                                };
  private static int[]     negativeLabelIds     = new int[] {
                                                     2131099905, 2131099906, 2131099904,
                                                     2131099907, 2131099911, 2131099908,
                                                     2131099909, 2131099903, 2131099902,
                                                     2131099910, 2131099912
                                                };
  private static int[]     popupTitleIds        = new int[] {
                                                     2131099817, 2131099818, 2131099816, 2131099819, 2131099823, 2131099820,
                                                     2131099821, 2131099815, 2131099814, 2131099822, 2131099824
                                                };
  private static int[]     linkIds              = new int[] {
                                                     2131099806, 2131099807, 2131099805, 2131099808, 2131099812,
                                                     2131099809, 2131099810, 2131099804, 2131099803, 2131099811,
                                                     2131099813
                                                };
  private static int[]     errorTitleIds        = new int[] {
                                                     2131099916, 2131099917, 2131099915, 2131099918, 2131099922,
                                                     2131099919, 2131099920, 2131099914, 2131099913, 2131099921,
                                                     2131099923
                                                };
  private static int[]     exitMessageIds       = new int[] {
                                                     2131099852, 2131099853, 2131099851, 2131099854, 2131099858,
                                                     2131099855, 2131099856, 2131099850, 2131099849, 2131099857,
                                                     2131099859
                                                };

  private static int[]     exitAltMessageIds    = new int[] {
                                                     2131099795, 2131099796, 2131099794, 2131099797, 2131099801,
                                                     2131099798, 2131099799, 2131099793, 2131099792,
                                                     2131099800, 2131099802
                                                };

  private static int[]     linkErrorIds         = new int[] {
                                                     2131099872, 2131099873, 2131099871, 2131099874,
                                                     2131099878, 2131099875, 2131099876, 2131099870,
                                                     2131099869, 2131099877, 2131099879
                                                };

  private static int[]     forgotIds            = new int[] {
                                                     2131099927, 2131099928, 2131099926, 2131099929, 2131099933,
                                                     2131099930, 2131099931, 2131099925, 2131099924, 2131099932,
                                                     2131099934
                                                };

  static int[]             registerIds          = new int[] {
                                                     2131099938, 2131099939, 2131099937, 2131099940,
                                                     2131099944, 2131099941, 2131099942, 2131099936,
                                                     2131099935, 2131099943, 2131099945
                                                };

  static int[]             helpIds              = new int[] {
                                                     2131099861, 2131099862, 2131099860, 2131099863, 2131099867,
                                                     2131099864, 2131099865, 2131099848, 2131099847, 2131099866,
                                                     2131099868
                                                };

  static int[]             moreIds              = new int[] {
                                                     2131099839, 2131099840, 2131099838, 2131099841, 2131099845,
                                                     2131099842, 2131099843, 2131099837, 2131099836, 2131099844,
                                                     2131099846
                                                };

  /**
   * Loads the portal with no extra parameters; null credentials make openLiveUrl fall back to the
   * stored pair.
   */
  final void openDefaultPage() {
    openLiveUrl("", null, null);
  }

  public static int GetExitGlive() {
    return exitGlive;
  }

  public static void SetExitGlive( int iExitGlive ){
	  exitGlive = iExitGlive;
  }

  /**
   * Both values must be non-null to be sent; if only one is null, openLiveUrl sends no login at
   * all.
   */
  private void openPageWithCredentials( String u, String p ){
    openLiveUrl("", u, p);
  }

  /**
   * Rebuilds currentUrl in a fixed order (language, credentials, device id, placeholders, optional
   * login, quicklogin, trophies, caller params, type, logout flag, enc) and queues the load on the
   * UI thread; params must start with '&', e.g. "&popup=no".
   */
  private void openLiveUrl( String params, String u, String p ){
    String lang = Locale.getDefault().getLanguage().toUpperCase();
    String country = Locale.getDefault().getCountry();

    boolean langFound = false;
    // Locale.getLanguage returns lowercase ISO 639 codes, so after toUpperCase "EN", "FR", "DE",
    // "IT" and "RU" match the table directly; other languages go through the fallbacks below.
    for( int i = 0; i < languageCodes.length; i++ ){
      if( lang.equals(languageCodes[i]) ){
        langIndex = i;
        langFound = true;
        break;
      }
    }
    if( !langFound ){
      // Maps standard codes onto table entries, e.g. "ES" gives index 4 ("SP") and "PT" gives 8
      // ("BR"); the LANG placeholder still receives the raw code, so a Spanish locale sends "ES"
      // while dialogs use entry 4.
      if( lang.equals("PT") )
        langIndex = 8;
      else if( lang.equals("ES") )
        langIndex = 4;
      else if( lang.equals("JA") )
        langIndex = 5;
      else if( lang.equals("KO") )
        langIndex = 6;
      else if( lang.equals("CH") || lang.equals("ZH") )
        langIndex = 7;
      else
        langIndex = 0;
    }
    String uname = u;
    String pswd = p;
    // Both non-null: used as given. Exactly one null: both become empty, so no login is appended.
    // Both null: the stored pair is read back.
    if( pswd == null || uname == null ){
      if( pswd != null || uname != null ){
        pswd = "";
        uname = "";
      }else{
        uname = getUsername();
        pswd = getPassword();
      }
    }
    
    // A device id that parses to 0 is replaced with ANDROID_ID; a non-numeric id throws
    // NumberFormatException, which is caught, and the id is kept unchanged.
    String hdid = Device.getDeviceId();
    try {
        if( Long.parseLong(hdid) == 0 ){
          hdid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    } catch (Exception phe) {
    }
    String ud = Encrypter.crypt(hdid);
    // Each call starts from the untouched static template, so swapping placeholders in place
    // cannot leak values from a previous address.
    currentUrl = liveUrlTemplate;
    currentUrl = currentUrl.replace("UDID", ud);
    currentUrl = currentUrl.replace("HDIDFV", Device.getHDIDFV());
    currentUrl = currentUrl.replace("LANG", lang);
    currentUrl = currentUrl.replace("COUNTRY", country);
    currentUrl = currentUrl.replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL);
    currentUrl = currentUrl.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE);
    currentUrl = currentUrl.replace("GGI_GAME", ggiGame);
    
    currentUrl = currentUrl.replace("GAMEVERSION", gameVersion);
    currentUrl = currentUrl.replace("WIDTH", String.valueOf(screenWidth));
    currentUrl = currentUrl.replace("HEIGHT", String.valueOf(screenHeight));

    // Login is added only when both values are non-empty; they are also saved back, so a later
    // default load with null credentials reuses them.
    if( !uname.equals("") && !pswd.equals("") ){
      saveUsername(uname);
      savePassword(pswd);
      uname = Encrypter.crypt(uname);
      pswd = Encrypter.crypt(pswd);
      currentUrl = currentUrl + "&username=" + uname;
      currentUrl = currentUrl + "&password=" + pswd;
    }
    if( quickLogin )
      currentUrl = currentUrl + "&quicklogin=yes";
    else
      currentUrl = currentUrl + "&quicklogin=no";
    // UTF-8 is always supported by Java, so the catch only ever leaves the trophies value empty in
    // theory.
    String encodedTrophies = "";
    try{
      encodedTrophies = URLEncoder.encode(trophies, "UTF-8");
    }catch( UnsupportedEncodingException e ){
    }
    currentUrl = currentUrl + "&trophies=" + encodedTrophies;

    // Caller parameters land after trophies and before type, so they can add fields but not
    // override the ones already present.
    if( params != null )
      currentUrl = currentUrl + params;

    currentUrl = currentUrl + "&type=GOOGLEMP";
    SharedPreferences prefs = getSharedPreferences("GLPrefsFile", MODE_PRIVATE);
    // Set by setMPLogout and removed by getUserName once auto-login saves credentials.
    if( prefs.getString("mplogout", "").equals("yes") )
      currentUrl = currentUrl + "&ismplogout=yes";
    currentUrl = currentUrl + "&enc=1";
    // Strips every space in the whole address, including those from the build strings, e.g. maker
    // "Acme" and model "X 1" are sent as "Acme_X1".
    currentUrl = currentUrl.replaceAll(" ", "");
    // Posts through the static instance rather than this; onCreate sets instance before its first
    // call here.
    instance.runOnUiThread(new UrlLoadTask(this));
  }

  /**
   * Work runs on a new thread so callers such as the bridge return immediately.
   */
  static void showPopupAsync( Activity activity, RelativeLayout layout, String message, boolean always, Bitmap icon, Bitmap header ){
    new Thread(new PopupImageTask(activity, icon, header, always, message, layout)).start();
  }

  /**
   * Writes a PNG into the app cache directory; failures are swallowed, so a later
   * loadBitmapFromCache simply returns null.
   */
  static void saveBitmapToCache( Bitmap bitmap, String fileName ){
    try{
      File cFile = SUtils.getContext().getCacheDir();
      File file = new File(cFile, fileName);
      FileOutputStream fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.close();
    }catch( Exception e ){
    }
    return;
  }

  /**
   * With ask true a two-button confirmation is shown and its listeners decide what follows; with
   * ask false the activity exits at once.
   */
  final void showExitDialog( boolean ask ){
    if( ask ){
      DialogClickListener listener = new DialogClickListener(this);
      try{
        String packageName;
        packageName = getPackageName();
        // Button labels and message come from the tables at langIndex, so langIndex must already
        // be set by openLiveUrl.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setNegativeButton(getString(negativeLabelIds[langIndex]), listener).setPositiveButton(getString(positiveLabelIds[langIndex]), listener).setTitle("Studio LIVE!");
        if( packageName.equals(expectedPackage) ){
          builder = builder.setMessage(getString(exitMessageIds[langIndex]));
        }else{
          builder = builder.setMessage(getString(exitAltMessageIds[langIndex]));
        }
        AlertDialog d = builder.setOnCancelListener(new DialogCancelListener(this)).setOnKeyListener(new DialogKeyListener(this)).create();
        // The user must pick a button or press a key; touching outside does not dismiss the
        // dialog.
        d.setCanceledOnTouchOutside(false);
        d.show();
      }catch( Exception e ){
      }
    }else{
      // Immediate exit: marks exitGlive as 1, removes all cookies, writes an already-expired empty
      // session cookie for the portal host, syncs, then hands finishing to FinishTask on its own
      // thread.
      CookieManager cookieMan = null;
      exitGlive = 1;
      String strUrl1 = "webapp.example";
      cookieMan = CookieManager.getInstance();
      String strValue = "PHPSESSID=;expires=Tue, 6 Jun 2006 11:11:11 UTC;";
      cookieMan.removeAllCookie();
      cookieMan.setCookie(strUrl1, strValue);
      CookieSyncManager.getInstance().sync();
      new Thread(new FinishTask(this)).start();
    }
  }

  public static Activity getActivityContext(){
    return instance;
  }

  /**
   * Reads the stored value, passes it through Encrypter.decrypt and removes spaces. A missing
   * value makes equals throw on null inside the try, so missing, empty and undecodable values all
   * give "".
   */
  public static String getPassword(){
    if( SUtils.getContext() == null )
      DataSharing.LazyInit();
    String valor = DataSharing.getSharedValue("pass-2");
    try{
      if( valor.equals("") == false ){
        valor = Encrypter.decrypt(valor);
        valor = valor.replaceAll(" ", "");
      }
    }catch( Exception e ){
      valor = "";
    }
    return valor;
  }

  /**
   * Cached in the static field: a non-empty id is never re-read, while an empty one is read from
   * preferences again on every call.
   */
  public static String getUserId_2(){
    if( userId.equals("") ){
      final String GLIVE_PREFS_NAME = "GLPrefsFile";
      SharedPreferences settings = SUtils.getContext().getSharedPreferences(GLIVE_PREFS_NAME, MODE_PRIVATE);
      userId = settings.getString("user_id", "");
    }
    return userId;
  }

  /**
   * Same steps as getPassword, applied to the "user-2" key.
   */
  public static String getUsername(){
    if( SUtils.getContext() == null )
      DataSharing.LazyInit();
    String valor = DataSharing.getSharedValue("user-2");
    try{
      if( valor.equals("") == false ){
        valor = Encrypter.decrypt(valor);
        valor = valor.replaceAll(" ", "");
      }
    }catch( Exception e ){
      valor = "";
    }
    return valor;
  }

  /**
   * Returns null when the file is absent, unreadable or not a decodable image.
   */
  static Bitmap loadBitmapFromCache( String nameFile ){
    Bitmap bitmap = null;
    try{
      File cFile = SUtils.getContext().getCacheDir();
      File file = new File(cFile, nameFile);
      if( file.exists() ){
        FileInputStream fis = new FileInputStream(file);
        bitmap = BitmapFactory.decodeStream(fis);
        fis.close();
      }
    }catch( Exception e ){
    }
    return bitmap;
  }

  /**
   * Checks only that the file exists, not that it decodes.
   */
  static boolean isCachedFile( String nameFile ){
    File cFile = SUtils.getContext().getCacheDir();
    File file = new File(cFile, nameFile);
    return file.exists();
  }

  public static boolean isAutoLogin(){
    return autoLogin;
  }

  /**
   * Keeps the stored credentials and appends extra, which must begin with '&'.
   */
  private void openPageWithExtra( String extra ){
    openLiveUrl(extra, null, null);
  }

  /**
   * Blocking network read, so it must run off the UI thread; returns null on a bad address or I/O
   * error, and decodeStream can also give null for data that is not an image.
   */
  static Bitmap downloadBitmap( String imgUrl ){
    try{
      URL url = new URL(imgUrl);
      HttpURLConnection cn = (HttpURLConnection) url.openConnection();
      cn.setDoInput(true);
      cn.connect();
      InputStream is = cn.getInputStream();
      Bitmap b = BitmapFactory.decodeStream(is);
      is.close();
      return b;
    }catch( MalformedURLException e ){
    }catch( IOException e ){
    }
    return null;
  }

  /**
   * getLaunchIntentForPackage returns null for a package with no launcher entry, so addCategory
   * throws and control reaches the catch, where a dialog appears only when gotoPage is non-empty.
   */
  final void launchApp( String packageName ){
    try{
      Intent main = new Intent(Intent.ACTION_MAIN);
      PackageManager pm = getPackageManager();
      main = pm.getLaunchIntentForPackage(packageName);
      main.addCategory(Intent.CATEGORY_LAUNCHER);
      startActivity(main);
    }catch( Exception e ){
      if( !gotoPage.equals("") ){
        LaunchFailClickListener listener = new LaunchFailClickListener(this);
        new AlertDialog.Builder(this).setNegativeButton(getString(negativeLabelIds[langIndex]), listener).setPositiveButton(getString(positiveLabelIds[langIndex]), listener).setTitle("Studio LIVE!")
            .setMessage(getString(linkErrorIds[langIndex])).setOnKeyListener(new LaunchFailKeyListener(this)).show();
      }
    }
  }

  /**
   * Null or empty input is ignored, and failures such as no app handling the address are
   * swallowed.
   */
  final void openUrl( String url ){
    if( url != null && url.length() > 0 ){
      try{
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
      }catch( Exception e ){
      }
    }
  }

  /**
   * When no activity handles the given address, the "vnd.youtube:" prefix is dropped and the rest
   * is opened as a web watch page, e.g. "vnd.youtube:abc" is sent on as video id "abc".
   */
  final void openYoutube( String url ){
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    PackageManager packageManager = this.getPackageManager();
    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if( list.size() == 0 ){
      url = url.replace("vnd.youtube:", "");
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + url));
    }
    this.startActivity(intent);
  }

  /**
   * Blocking GET that returns the body with every line ended by "\n", e.g. "a\r\nb" becomes
   * "a\nb\n", or null on any failure. An address containing "https" anywhere gets a TLS scheme on
   * port 443.
   */
  static String fetchUrlContent( String url ){
    BufferedReader in = null;
    String result = null;
    try{
      HttpClient httpclient = new DefaultHttpClient();
      if( url.contains("https") ){
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make SSLContext use the platform's default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        SSLSocketFactory sf = new TlsSocketFactory(context);
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        int port = 443;
        Scheme sch = new Scheme("https", sf, port);
        httpclient.getConnectionManager().getSchemeRegistry().register(sch);
      }
      HttpGet request = new HttpGet(url);
      HttpResponse response = httpclient.execute(request);
      in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
      StringBuffer sb = new StringBuffer("");
      String line = "";
      while( (line = in.readLine()) != null ){
        sb.append(line + "\n");
      }
      in.close();
      result = sb.toString();
    }catch( Exception e ){
    }finally{
      if( in != null )
        try{
          in.close();
        }catch( Exception e ){
        }
    }
    return result;
  }

  /**
   * Runs TrophyPopupTask on a new thread and passes callback through to it.
   */
  public static void popupTrophy( Activity activity, RelativeLayout layout, int trophyNumber, TrophyCallback callback ){
    new Thread(new TrophyPopupTask(activity, trophyNumber, layout, callback)).start();
  }

  /**
   * Runs WelcomePopupTask on a new thread, so callers return immediately.
   */
  public static void popupWelcomeUser( Activity activity, RelativeLayout layout ){
    new Thread(new WelcomePopupTask(activity, layout)).start();
  }

  /**
   * A null password removes the stored key instead of storing anything.
   */
  public static void savePassword( String password ){
    if( SUtils.getContext() == null )
      DataSharing.LazyInit();
    if( password != null )
      DataSharing.setSharedValue("pass-2", Encrypter.crypt(password));
    else
      DataSharing.deleteSharedValue("pass-2");
  }

  /**
   * A null username removes the stored key instead of storing anything.
   */
  public static void saveUsername( String username ){
    if( SUtils.getContext() == null )
      DataSharing.LazyInit();
    if( username != null )
      DataSharing.setSharedValue("user-2", Encrypter.crypt(username));
    else
      DataSharing.deleteSharedValue("user-2");
  }

  /**
   * Clears both stored credentials and sets mplogout to "yes", so every later openLiveUrl appends
   * ismplogout=yes until getUserName removes the flag; commit writes synchronously.
   */
  public static void setMPLogout(){
    saveUsername(null);
    savePassword(null);
    SharedPreferences settings = SUtils.getContext().getSharedPreferences("GLPrefsFile", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("mplogout", "yes");
    editor.commit();
  }

  /**
   * Registers the context at construction, before onCreate, so static helpers that test
   * SUtils.getContext already find it.
   */
  public GLLiveActivity(){
    SUtils.setContext(this);
  }

  /**
   * onCreate calls this before the layout or web view exist, so PageLoadTask runs on its own
   * thread alongside setup.
   */
  final void startPageLoader(){
    new Thread(new PageLoadTask(this)).start();
  }

  /**
   * Injects a down and an up with the same times at the cursor's centre, forming a tap; e.g. a
   * cursor at x 100 and width 40 taps at x 120. Errors such as a null webView are swallowed.
   */
  private void tapCursor(){
    try{
      long downTime = SystemClock.uptimeMillis();
      long eventTime = SystemClock.uptimeMillis() + 100;

      float curs_x = cursorView.getX();
      float curs_cx = curs_x + ((cursorView.getWidth()) / 2);
      float curs_y = cursorView.getY();
      float curs_cy = curs_y + ((cursorView.getHeight()) / 2);

      // Touch down
      MotionEvent ev = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, curs_cx, curs_cy, 0);
      webView.dispatchTouchEvent(ev);
      // Touch up
      ev = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, curs_cx, curs_cy, 0);
      webView.dispatchTouchEvent(ev);
    }catch( Exception e ){
    }
  }

  /**
   * Returns the first input device with any requested device-specific source bit whose name lacks
   * "ats_input", or null when none matches.
   */
  public InputDevice findGameController( int sources ){
    InputDevice controller = null;
    int[] ids = InputDevice.getDeviceIds();
    for( int i = 0; i < ids.length; i++ ){
      InputDevice device = InputDevice.getDevice(ids[i]);
      // Masking out SOURCE_CLASS_MASK compares only device bits: SOURCE_GAMEPAD 0x401 keeps 0x400,
      // so a keyboard (0x101) gives 0 and is skipped although both share the button class bit.
      if( (device.getSources() & ~InputDevice.SOURCE_CLASS_MASK & sources) != 0 ){
        if( device.getName().contains("ats_input") == false ){
          // the first matching device is taken whatever its descriptor says
          controller = (Build.VERSION.SDK_INT > 15 && !device.getDescriptor().contains("ats_input")) ? device : device;
          break;
        }
      }
    }
    return controller;
  }

  /**
   * Consumes every trackball event without dispatching it.
   */
  @Override
  public boolean dispatchTrackballEvent( MotionEvent event ){
    return true;
  };

  /**
   * Re-measures the display, then reloads with popup=no only on a real turn from the other
   * orientation that orientationState allows, and not while reloadPending, since onStart reloads
   * then. Example: with state 0, portrait to landscape reloads; landscape to portrait does not.
   */
  @Override
  public void onConfigurationChanged( Configuration newConfig ){
    display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
      if( !reloadPending && lastOrientation == Configuration.ORIENTATION_PORTRAIT && (orientationState == 0 || orientationState == 2) ){
        overlay.hide();
        if( orientationState == 2 || orientationState == 0 )
          openPageWithExtra("&popup=no");
      }
      lastOrientation = Configuration.ORIENTATION_LANDSCAPE;
    }else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
      if( !reloadPending && lastOrientation == Configuration.ORIENTATION_LANDSCAPE && (orientationState == 1 || orientationState == 2) ){
        overlay.hide();
        if( orientationState == 2 || orientationState == 1 )
          openPageWithExtra("&popup=no");
      }
      lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate( Bundle savedInstanceState ){
    super.onCreate(savedInstanceState);
    // Cleared on every start so a value of 1 from an earlier exit does not linger.
    exitGlive = 0;
    // An older activity is finished so that instance and the static fields belong only to this
    // one.
    if( instance != null ){
      if( instance != this ){
        try{
          instance.finish();
        }catch( Exception e ){
        }
      }
    }
    instance = this;
    activityRunning = true;
    if( SUtils.getContext() == null )
      DataSharing.LazyInit();
    Intent i = getIntent();
    boolean ca = false;
    boolean rs = false;
    String page = null;
    // Missing extras become defaults here so later string operations never see null.
    trophies = i.getStringExtra("trophies");
    if( trophies == null )
      trophies = "";
    ggiGame = i.getStringExtra("gginame");
    if( ggiGame == null )
      ggiGame = "50168";
    // The createaccount extra wins; goto_page is read only when it is false.
    ca = i.getBooleanExtra("createaccount", false);
    if( !ca )
      page = i.getStringExtra("goto_page");
    // "createaccount" and "resetpassword" become flags; only the three listed pages are passed on
    // as scrollto.
    if( page != null ){
      if( page.equals("createaccount") ){
        ca = true;
        page = null;
      }else if( page.equals("resetpassword") ){
        rs = true;
        page = null;
      }else if( !page.equals("myfriends") && !page.equals("mywall") && !page.equals("mytrophies") )
        // only these pages can be scrolled to
        page = null;
    }

    String u = i.getStringExtra("username");
    String p = i.getStringExtra("password");
    quickLogin = i.getBooleanExtra("quicklogin", false);

    // Screen size must be known before openLiveUrl fills WIDTH and HEIGHT below.
    display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    startPageLoader();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // Set headerHeight depending on the display density
    headerHeight = (int) (getResources().getDisplayMetrics().density * 60.0F);

    gameLayout = new GameLayout(this, this);
    gameLayout.setBackgroundResource(2130837595);
    loadingDialog = new LoadingDialogHolder(this);
    setContentView(gameLayout);

    // Cookie syncing starts before the first load so session cookies from earlier runs are
    // available, minus any expired ones.
    CookieSyncManager.createInstance(this);
    CookieSyncManager.getInstance().startSync();
    CookieManager.getInstance().removeExpiredCookie();
    // Priority is account creation, password reset, scrolled page, then a plain load; u and p are
    // used only by the last two, and the first two always send ismplogout=yes.
    if( ca ){
      openPageWithExtra("&createaccount=yes&ismplogout=yes");
    }else if( rs ){
      openPageWithExtra("&resetpassword=yes&ismplogout=yes");
    }
    else if( page != null ){
      openLiveUrl("&scrollto=" + page, u, p);
    }else
      openPageWithCredentials(u, p);
    // Created after the first load is only posted, not yet run, so it exists before page events
    // arrive.
    overlay = new OverlayController(this, instance, gameLayout);
    new InitTask(this).start();
    new ConfigLoadTask(this).start();
  }

  /**
   * Clears activityRunning first so other code stops treating the activity as live during
   * teardown.
   */
  @Override
  public void onDestroy(){
    activityRunning = false;
    gameLayout.removeAllViews();
    gameLayout.destroyDrawingCache();
    if( webView != null ){
      webView.destroy();
      webView.destroyDrawingCache();
      System.gc();
    }
    super.onDestroy();
  }

  /**
   * Stores the latest axes; each motion event with the brake or gas trigger at or above 0.7 taps
   * again, so a held trigger repeats taps.
   */
  @Override
  public boolean onGenericMotionEvent( MotionEvent event ){
    leftStickX = event.getAxisValue(MotionEvent.AXIS_X);
    leftStickY = event.getAxisValue(MotionEvent.AXIS_Y);
    axisZ = event.getAxisValue(MotionEvent.AXIS_Z);
    axisRz = event.getAxisValue(MotionEvent.AXIS_RZ);
    hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
    hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
    float brake = event.getAxisValue(MotionEvent.AXIS_BRAKE);
    float gas = event.getAxisValue(MotionEvent.AXIS_GAS);
    if( brake >= 0.7 || gas >= 0.7 )
      tapCursor();

    return true; /* processed */
  }

  /**
   * D-pad steps the cursor by 10 pixels and moves it only when the new position stays on screen;
   * at the top or bottom edge the WebView is paged instead, while left and right edges just stop.
   */
  @Override
  public boolean onKeyDown( int code, KeyEvent e ){
    boolean res = true;
    switch( code ){
      case KeyEvent.KEYCODE_CALL:
      case KeyEvent.KEYCODE_CAMERA:
        break;
      case KeyEvent.KEYCODE_MENU:
        // Tracking lets onKeyLongPress receive a long press of MENU.
        e.startTracking();
        break;
      default:
        switch( code ){
          case KeyEvent.KEYCODE_DPAD_LEFT: {
            float x = cursorView.getX();
            x -= 10.0F;
            if( x >= 0 ){
              cursorView.setX(x);
            }
          }
            break;
          case KeyEvent.KEYCODE_DPAD_RIGHT: {
            float x = cursorView.getX();
            x += 10.0F;
            if( x <= screenWidth - cursorView.getWidth() ){
              cursorView.setX(x);
            }
          }
            break;
          case KeyEvent.KEYCODE_DPAD_DOWN: {
            float y = cursorView.getY();
            y += 10.0F;
            // Example: with screenHeight 720 and a cursor 32 high at y 680, the step to 690
            // exceeds 688, so the page scrolls down and the cursor stays.
            if( y <= screenHeight - cursorView.getHeight() ){
              cursorView.setY(y);
            }else{
              webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
              webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_DOWN));
            }
          }
            break;
          case KeyEvent.KEYCODE_DPAD_UP: {
            float y = cursorView.getY();
            y -= 10.0F;
            if( y >= 0 ){
              cursorView.setY(y);
            }else{
              webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
              webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
            }
          }
            break;
          case KeyEvent.KEYCODE_BUTTON_A:
          case KeyEvent.KEYCODE_BUTTON_L1:
          case KeyEvent.KEYCODE_BUTTON_R1:
            tapCursor();
            break;
          default:
            // Keys not listed fall to the default handling, whose result is returned.
            res = super.onKeyDown(code, e);
            break;
        }
    }
    return res; /* processed */

  }

  @Override
  public boolean onKeyLongPress( int code, KeyEvent e ){
    if( code == KeyEvent.KEYCODE_MENU )
      return true; /* processed */
    return super.onKeyLongPress(code, e);
  }

  @Override
  public boolean onKeyUp( int code, KeyEvent e ){
    boolean res = true;
    switch( code ){
      case KeyEvent.KEYCODE_BACK:
        showExitDialog(true);
        break;
      case KeyEvent.KEYCODE_CALL:
      case KeyEvent.KEYCODE_CAMERA:
      // These buttons are consumed on release; their presses are either handled in onKeyDown or
      // ignored.
      case KeyEvent.KEYCODE_BUTTON_A:
      case KeyEvent.KEYCODE_BUTTON_X:
      case KeyEvent.KEYCODE_BUTTON_Y:
      case KeyEvent.KEYCODE_BUTTON_L1:
      case KeyEvent.KEYCODE_BUTTON_R1:
      case KeyEvent.KEYCODE_BUTTON_START:
      case KeyEvent.KEYCODE_BUTTON_SELECT:
        break;
      case KeyEvent.KEYCODE_BUTTON_B:
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // B closes the soft keyboard first; only when nothing was hidden, or there is no web view,
        // does it ask to exit.
        if( webView == null || !imm.hideSoftInputFromWindow(webView.getWindowToken(), 0) ){
          showExitDialog(true);
        }else{
          overlay.hide();
        }
        break;
      default:
        res = super.onKeyUp(code, e);
        break;
    }
    return res; /* processed */
  }

  @Override
  public void onPause(){
    super.onPause();
    // Cookie syncing runs only while the activity is in the foreground; onResume starts it again.
    CookieSyncManager.getInstance().stopSync();
  }

  @Override
  public void onResume(){
    super.onResume();
    CookieSyncManager.getInstance().startSync();
    display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    // Stays 0 when the setting is missing, giving fixed landscape; a value of 1 allows either
    // landscape direction by sensor.
    int rotationAuto = 0;
    try{
      rotationAuto = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    }catch( Settings.SettingNotFoundException e ){
    }
    if( rotationAuto == 1 )
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    else
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // Claims instance again in case another activity replaced it while this one was paused.
    instance = this;
  }

  @Override
  public void onStart(){
    // Reloads if the last stop happened with the screen on, then always clears the flag.
    super.onStart();
    if( reloadPending ){
      openPageWithExtra("&popup=no");
    }
    reloadPending = false;
  }

  @Override
  public void onStop(){
    super.onStop();
    // Only stops with the screen on, such as switching apps, mark a reload; a stop from the screen
    // turning off keeps the page. The web view is destroyed only when a loading dialog exists.
    if( ((PowerManager) getSystemService("power")).isScreenOn() ){
      reloadPending = true;
      overlay.hide();
      if( loadingDialog.dialog != null ){
        try{
          loadingDialog.dialog.dismiss();
        }catch( Exception e ){
        }
        loadingDialog.dialog = null;
        loadingDialog.showing = false;
        gameLayout.removeAllViews();
        if( webView != null ){
          webView.destroy();
        }
        webView = null;
        System.gc();
      }
    }
  }

  static final class GLiveJavascriptInterface
  {
    final GLLiveActivity activity;

    GLiveJavascriptInterface( GLLiveActivity activity ){
      this.activity = activity;
    }

    @JavascriptInterface
    public void ShowKeyboard( String X, String Y, String Z ){
      // Passes the three strings as received to KeyboardShowTask on the UI thread.
      GLLiveActivity.instance.runOnUiThread(new KeyboardShowTask(this, X, Y, Z));
    }

    @JavascriptInterface
    public void getAutoLogin( String auto ){
      // Only "1" enables auto-login; any other value disables it.
      if( auto.equals("1") )
        GLLiveActivity.autoLogin = true;
      else
        GLLiveActivity.autoLogin = false;
    }

    @JavascriptInterface
    public void getLoginPage( String logout ){
      // Only "yes" clears credentials, both in memory and in storage.
      if( logout.equals("yes") ){
        GLLiveActivity.username = "";
        GLLiveActivity.password = "";
        GLLiveActivity.saveUsername(null);
        GLLiveActivity.savePassword(null);
      }
    }

    @JavascriptInterface
    public void getPassword( String pass ){
      // Held in memory only; getUserName decides whether it is stored.
      GLLiveActivity.password = pass;
    }

    @JavascriptInterface
    public void getQuickLogin( String userLoggedOut ){
      // "yes" exits at once, clearing cookies, without a confirmation dialog.
      if( userLoggedOut.equals("yes") )
        activity.showExitDialog(false);
    }

    @JavascriptInterface
    public void getUserId( String id ){
      // Updates the cache used by getUserId_2 and persists it so later runs read the same id.
      GLLiveActivity.userId = id;
      SharedPreferences settings = SUtils.getContext().getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("user_id", GLLiveActivity.userId);
      editor.commit();
    }

    @JavascriptInterface
    public void getUserName( String user ){
      // The name is lowercased before storing; it is saved with the password only when auto-login
      // is on and a password has arrived, which also clears the mplogout flag.
      GLLiveActivity.username = user.toLowerCase();
      if( GLLiveActivity.autoLogin && !GLLiveActivity.password.equals("") ){
        GLLiveActivity.saveUsername(GLLiveActivity.username);
        GLLiveActivity.savePassword(GLLiveActivity.password);
        SharedPreferences settings = SUtils.getContext().getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("mplogout");
        editor.commit();
      }
    }

    @JavascriptInterface
    public void showPopupMessage( String message, boolean alwaysShow ){
      // Cached images are loaded only once; a missing file leaves the field null, so the next
      // message tries the cache again.
      if( GLLiveActivity.iconBitmap == null )
        GLLiveActivity.iconBitmap = GLLiveActivity.loadBitmapFromCache("GLIcon.png");
      if( GLLiveActivity.headerBitmap == null )
        GLLiveActivity.headerBitmap = GLLiveActivity.loadBitmapFromCache("GLHeader.png");
      GLLiveActivity.showPopupAsync(GLLiveActivity.getActivityContext(), activity.gameLayout, message, alwaysShow, GLLiveActivity.iconBitmap, GLLiveActivity.headerBitmap);
    }
  }
}
