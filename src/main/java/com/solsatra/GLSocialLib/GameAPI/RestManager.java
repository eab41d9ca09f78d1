/*
 * Runs a REST query on a worker and passes its result to native code. getRest stores the auth
 * token and starts a restWorker with this object as its listener. The outcome comes back through
 * onRestError, which logs the error and reports failure, or through onRestResponse, which hands
 * the response text over as completed data.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftHOHM.R;

public class RestManager implements RestManagerListener
    {
    	private static final String TAG = RestManager.class.getSimpleName();
    	public static final String SIMPLE_SCOPE = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
    	/**
    	 * This is evaluated when the class is initialised, so GameAPIAndroidGLSocialLib.s_instance
    	 * and its game activity must already exist the first time RestManager is loaded.
    	 */
    	private static final String CLIENT_ID    = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.app_id) + ".apps.googleusercontent.com";
    	private static final int RETRY_COUNT     = 10;
    	private static final int IO_BUFFER_SIZE  = 4096;
    	
    	private AccountManager mManager;
    	String authToken = null;
    	Activity mContext;
    	
    	public RestManager(Activity context)
    	{
    		mContext = context;
    	}
    	
    	public void getRest(final String URL, String authToken) 
    	{
    		// The token is stored before the worker starts, so it is in place for any code that
    		// reads this field during the query.
    		this.authToken = authToken;
    		new restWorker(this).RunQuery(URL);
    	}

	@Override
	public void onRestError(String error) 
	{
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + error);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + error);
	}

	@Override
	public void onRestResponse(String response) 
	{
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(response, false, null);
	}
		
}
