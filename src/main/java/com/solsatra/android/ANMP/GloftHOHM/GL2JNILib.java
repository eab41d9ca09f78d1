/*
 * Static bridge between the native engine and the Android activity. The native declarations are
 * entry points into the engine. setupPaths resolves and creates the storage folders, then hands
 * them to native setPaths. The cb methods package edit-text requests into messages for
 * MainActivity's handler, so views are created, shown, filled and removed on the main thread,
 * while cbGetEditTextMsg reads the overlay directly. All state is static and depends on
 * MainActivity.instance already being set.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewParent;
import android.widget.EditText;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;
import com.solsatra.glads.GLAds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GL2JNILib {

	/**
	 * The view geometry stays at 16 by 16 with zero offset and scale until setViewSettings
	 * overwrites it.
	 */
	public static int viewWidth = 16;
	public static int viewHeight = 16;
	public static int viewOffsetX = 0;
	public static int viewOffsetY = 0;
	public static int viewScale = 0;
	public static boolean isActive = true;
	public static boolean isPaused = false;
	public static boolean isFullscreen = false;
	static String resourcePath;

	public static void setupPaths() {
		
		final String appFolder = MainActivity.instance.getFilesDir().getAbsolutePath();
		
		final String tmpFolder = MainActivity.instance.getCacheDir().getAbsolutePath();
		
		String SDFolderFromPref = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
		
		// An empty preference, meaning no folder was saved, falls back to the fixed external
		// folder.
		if (SDFolderFromPref.equals("")) {
			SDFolderFromPref = "/sdcard/solsatra/games/GloftHOHM";	
		}
		
		// All three folders are created before setPaths, so the engine receives paths that exist
		// wherever creation succeeded.
		createDirectory(SDFolderFromPref);		
		createDirectory(appFolder);
		createDirectory(tmpFolder);
		
		GL2JNILib.setPaths(SDFolderFromPref, appFolder, tmpFolder);
		
	}
	
	private static void createDirectory(String dirPath) {
		try {
			File dir = new File(dirPath);
			// mkdirs also creates missing parents. Its result is ignored, so a folder that already
			// exists or cannot be made is handled the same way.
			dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static native void destroy();

	public static native void onChangeLanguageByVolume(int volume); 
		
	public static native void init();

	public static native void step();

	public static native void initDeviceSize(int width, int height);

	public static native void resize(int width, int height);
    
	public static native void touchEvent(int touchType, int touchId, int x, int y);

	public static native void stateChanged(boolean activity);
    
	public static native void GamepadKeyEvent(String deviceName, String inputMethod, int key, boolean down);

	public static native void AnalogicStickEvent(String deviceName, String inputMethod, int stick, float horizontal, float vertical);

	public static native void RemoveDevice(String deviceName);

	public static native boolean processTouchpadAsPointer(int x, ViewParent viewParent, boolean isDpadMode);

	public static native void accelerometerEvent(float x, float y, float z);

	public static native void orientationChanged(int orientation);
	
	public static native void initGL();

	public static native void getViewSettings();
	
	public static native void setPaths(String PATH_ExternalSD, String PATH_ADDON, String PATH_TMP);
	
	public static native void setNumExtraContext(int num);
	
	public static native int getNumExtraContext();

	/**
	 * This holds the newest id handed out. It starts at 0, so the first edit text gets id 1.
	 */
	private static int editTextCounter = 0;

	private static Handler getMainHandler() {
		return MainActivity.instance.handler;
	}

	public static int cbCreateEditText(int w, int h, int x, int y,
			boolean isPassword, boolean nk) {
		try {
			editTextCounter++;

			Bundle data = new Bundle(6);
			data.putInt("w", w);
			data.putInt("h", h);
			data.putInt("x", x);
			data.putInt("y", y);
			data.putInt("id", editTextCounter);
			data.putBoolean("psd", isPassword);
			data.putBoolean("nk", nk);
			
			Message msgObj = new Message();
			msgObj.what = MainActivity.MainThreadMsgType.MSG_CREATE_EDIT.ordinal();
			msgObj.setData(data);
			// The view is only built later on the main thread, so the id is returned before its
			// view exists. A cbGetEditTextMsg call straight after this can therefore return null.
			getMainHandler().sendMessage(msgObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The id is returned even if sending failed, because the counter was raised before the try
		// block could throw.
		return editTextCounter;
	}

	public static void cbSetEditTextActive(int id, int w, int h, int x,
			int y, boolean visible, boolean isPassword, boolean nk) {

		try {
			Bundle data = new Bundle(6);
			data.putInt("id", id);
			data.putInt("w", w);
			data.putInt("h", h);
			data.putInt("x", x);
			data.putInt("y", y);
			data.putBoolean("show", visible);
			data.putBoolean("isPassword", isPassword);
			data.putBoolean("nk", nk);
			
			Message msgObj = new Message();
			msgObj.what = MainActivity.MainThreadMsgType.MSG_EDIT_ON_OFF.ordinal();
			msgObj.setData(data);
			getMainHandler().sendMessage(msgObj);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the caller's thread. It returns null if the overlay is missing, no view has this id,
	 * or the lookup throws.
	 */
	public static String cbGetEditTextMsg(int id) {

		if (null != MainActivity.overlayLayout) {
			EditText editText;
			try {
				editText = (EditText) MainActivity.overlayLayout.findViewById(id);
				if (null != editText) {
					return editText.getText().toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	public static void cbRemoveEditText(int id) {

		try {
			// Only the newest id is given back, so a new edit text never takes the id of one still shown.
			if (id == editTextCounter)
				editTextCounter--;
			// Example: with ids 1, 2 and 3 live, removing 3 drops the counter to 2, so the next
			// create reuses 3. Removing 2 instead leaves the counter at 3, so the next id is 4.
			Message msgObj = new Message();
			msgObj.arg1 = id;
			msgObj.what = MainActivity.MainThreadMsgType.MSG_REMOVE_EDIT
					.ordinal();
			getMainHandler().sendMessage(msgObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void cbSetEditTextLengthLimit(int id, int maxLength) {

		try {
			Message msgObj = new Message();
			msgObj.arg1 = id;
			// The limit travels in arg2 and the id in arg1, so no Bundle is needed.
			msgObj.arg2 = maxLength;
			msgObj.what = MainActivity.MainThreadMsgType.MSG_SET_EDIT_MAX
					.ordinal();
			getMainHandler().sendMessage(msgObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void cbSetEditTextMsg(int id, String s) {

		try {
			Bundle data = new Bundle(2);
			data.putInt("id", id);
			data.putString("msg", s);

			Message msgObj = new Message();
			msgObj.what = MainActivity.MainThreadMsgType.MSG_SET_TEXT.ordinal();
			msgObj.setData(data);
			getMainHandler().sendMessage(msgObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean setCurrentContext(int extraContextNum){
		// glView is assigned in createView, which must run before this call.
		return MainActivity.instance.glView.setCurrentContext(extraContextNum);
	}
	
	public static void createView() {
		// glView becomes the content view first. createOverlay must run before the next two lines,
		// because both read MainActivity.overlayLayout.
		MainActivity.instance.glView = new GL2JNIView(MainActivity.instance.getApplication(), true);
		MainActivity.instance.setContentView(MainActivity.instance.glView);
		MainActivity.instance.createOverlay();
		PopUpsBridgeClass.InitBridgeLibrary(MainActivity.instance,MainActivity.overlayLayout);
		GLAds.setParentView(MainActivity.overlayLayout);
		MainActivity.instance.initPlatform();
		// helperActive is set last, only after the view, overlay, popups, ads and platform are all
		// in place.
		MainActivity.instance.helperActive = true;
	}
	
	public static void enableAccelerometer(boolean enable, float sensitivity) {
		MainActivity.instance.enableAccelerometer(enable, sensitivity);
	}

	static native void nativeGetInfo(String text1, String text2, String text3,
			String text4);

	public static byte[] getResource(String file) {
		try {
			if(file.startsWith(".")){
				// Stripping the dot turns "./a.bin" into "/a.bin", which getResourceAsStream
				// resolves from the classpath root rather than relative to this class's package.
				file = file.substring(1);
			}
			final InputStream resource = GL2JNILib.class.getResourceAsStream(file);
			if (resource == null) {
				// A missing resource returns null, and so does an IOException.
				return null;
			}
			final DataInputStream is = new DataInputStream(resource);
			if (is != null) {
			    // available() may count fewer bytes than the resource holds, so it is read to the end.
			    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			    byte[] buffer = new byte[4096];
			    // Reads in chunks until read returns -1. For example, 10000 bytes arrive as 4096,
			    // 4096 and then 1808.
			    for (int n; (n = is.read(buffer)) != -1; )
			        bytes.write(buffer, 0, n);
			    is.close();
			    return bytes.toByteArray();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Overwrites all five static geometry fields at once, so readers see the new width, height,
	 * offsets and scale together only if nothing reads them during the update.
	 */
	public static void setViewSettings(int w,int h,int x,int y,int s)
	{
		viewWidth = w;
		viewHeight = h;
		viewOffsetX = x;
		viewOffsetY = y; 
		viewScale = s;
	}

	public static void setResourcePath(String path) {
		resourcePath = path;
	}

}
