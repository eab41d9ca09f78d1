package com.solsatra.GLSocialLib.GameAPI;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAPITest {

	@Test
	public void getRestSendsTheTokenAndHandsBackBodyOrError() throws Exception
	{
		Class.forName(MainActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new GameAPIAndroidGLSocialLib(activity, null);
		BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/games/me", exchange -> {
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] body = "{\"player\":7}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// the real hand-offs to the engine run too (super), the test only watches them
		RestManager rest = new RestManager(activity) {
			@Override
			public void onRestResponse(String response) { super.onRestResponse(response); seen.add("body " + response); }
			@Override
			public void onRestError(String error) { super.onRestError(error); seen.add("error " + error); }
		};
		try {
			rest.getRest(base + "/games/me", "tok1");
			assertEquals("GET Bearer tok1", seen.poll(10, TimeUnit.SECONDS));
			assertEquals("body {\"player\":7}", seen.poll(10, TimeUnit.SECONDS));
			rest.getRest(base + "/missing", "tok1");
			assertEquals("error HTTP 404", seen.poll(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}
}
