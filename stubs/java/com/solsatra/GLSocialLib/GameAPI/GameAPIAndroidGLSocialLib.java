/*
 * Stand-in for the game API helper of the social library, which wraps the platform's games
 * sign-in SDK (not available here). It keeps the activity, so RestManager can read the app's
 * resources, and does no sign-in. The natives are the engine's side (stubs/native).
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public class GameAPIAndroidGLSocialLib
{
	public static GameAPIAndroidGLSocialLib s_instance = null;

	private final Activity activity;

	public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup parentView)
	{
		this.activity = activity;
		s_instance = this;
	}

	public Activity getGameActivity()
	{
		return activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void onResume()
	{
	}

	public static native void nativeGameAPIDidNotComplete(String error);

	public static native void nativeGameAPICompleteWithData(String data, boolean flag, byte[] extra);
}
