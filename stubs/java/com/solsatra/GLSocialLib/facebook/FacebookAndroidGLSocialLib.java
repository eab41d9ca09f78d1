/*
 * Stand-in for the Facebook helper of the social library, which wraps the Facebook SDK's sign-in
 * (not available here). Nobody signs in; the lifecycle calls do nothing.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Intent;

public class FacebookAndroidGLSocialLib
{
	public FacebookAndroidGLSocialLib(Activity activity, Activity parent)
	{
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
