/*
 * Each RunQuery call starts a new thread that performs one authorized GET. The thread reports back
 * to the RestManager through onRestError or onRestResponse, one of the two per query.
 */
package com.solsatra.GLSocialLib.GameAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one GET of the game API on a thread of its own, with the manager's token as Bearer
 * authorization, and hands the body, or the error, to the manager.
 */
class restWorker implements Runnable
{
	private final RestManager manager;
	private String url;

	restWorker(RestManager manager)
	{
		this.manager = manager;
	}

	/**
	 * run reads the url from this field, so the field must hold the query's url before its thread
	 * starts.
	 */
	void RunQuery(String url)
	{
		this.url = url;
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		String body;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("Authorization", "Bearer " + manager.authToken);
			// getResponseCode sends the request. Any status but 200, other 2xx codes included,
			// goes to onRestError as "HTTP " plus the status, e.g. "HTTP 404".
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				connection.disconnect();
				manager.onRestError("HTTP " + status);
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads the body in 4096-byte chunks until end of stream. It decodes to UTF-8 only
			// once all bytes are in, so a multibyte character split across two chunks stays whole.
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			connection.disconnect();
			body = out.toString("UTF-8");
		}
		catch (IOException e)
		{
			// A connection or read failure reports the exception's text, and onRestResponse is
			// skipped.
			manager.onRestError(e.toString());
			return;
		}
		manager.onRestResponse(body);
	}
}
