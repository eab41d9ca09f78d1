/*
 * Sends the social library's major errors to the Android error log under one tag.
 */
package com.solsatra.GLSocialLib;

import android.util.Log;

/** The social library's log. */
public class ConsoleAndroidGLSocialLib
{
	private static final String TAG = "GLSocialLib";

	public static void Log_Major_Error(String message)
	{
		Log.e(TAG, message);
	}
}
