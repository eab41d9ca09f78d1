/*
 * A REST query ends in one of these two calls: an error text, or the response body.
 */
package com.solsatra.GLSocialLib.GameAPI;

/** The outcome of a REST query. */
public interface RestManagerListener
{
	void onRestError(String error);

	void onRestResponse(String response);
}
