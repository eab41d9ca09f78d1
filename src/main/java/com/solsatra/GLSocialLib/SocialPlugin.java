/*
 * Forwards activity lifecycle events from the plugin manager to a Facebook wrapper and a game API
 * wrapper. onCreate builds both wrappers. The other callbacks use them without null checks, so
 * onCreate is expected to run first. onActivityResult routes each result to one wrapper by its
 * request code and reports whether it was handled.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.PluginManager;

public class SocialPlugin implements PluginManager.PluginEventListener
{
	
	private FacebookAndroidGLSocialLib facebookSocial = null;
	private GameAPIAndroidGLSocialLib gameApi = null;
	
	@Override
	public void 	onPause						()
	{
		facebookSocial.onPause();
	}
	
	@Override
	public void 	onCreate			(Activity activity, ViewGroup parentView)
	{
		facebookSocial = new FacebookAndroidGLSocialLib(activity, activity);
		gameApi = new GameAPIAndroidGLSocialLib(activity, parentView);
	}
	
	@Override
    public boolean 	onActivityResult			(int requestCode, int resultCode, Intent data)
	{
		// Code 64206 goes to Facebook, and codes 9001, 1001, 1002, 1004 and 1005 go to the game
		// API. Any other code leaves ret false, so the caller learns that the result was not
		// handled here.
		boolean ret = false;
		// Facebook SDK request code
		if(requestCode == 64206)
		{
			facebookSocial.onActivityResult(requestCode, resultCode, data);
			ret = true;
		}
		else if (requestCode == 9001)
		{
			gameApi.onActivityResult(requestCode, resultCode, data);
			ret = true;		
		}
		else if (requestCode == 1001)
		{
			gameApi.onActivityResult(requestCode, resultCode, data);
			ret = true;
		}		
		else if (requestCode == 1002)
		{
			gameApi.onActivityResult(requestCode, resultCode, data);
			ret = true;
		}		
		else if (requestCode == 1004)
		{
			gameApi.onActivityResult(requestCode, resultCode, data);
			ret = true;
		}	
		else if (requestCode == 1005)
		{
			gameApi.onActivityResult(requestCode, resultCode, data);
			ret = true;
		}	
		return ret;
	}
	
	@Override
	public void     onStart                     ()
	{
		
	}
	
	@Override
	public void 	onResume					()
	{
		facebookSocial.onResume();
	}
	
	@Override
	public void 	onPostResume				()
	{
		// The game API resumes in onPostResume, which Android calls after onResume, so it always
		// resumes after Facebook does.
		gameApi.onResume();
	}

}
