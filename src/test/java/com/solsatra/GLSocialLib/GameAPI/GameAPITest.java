/*
 * Checks that RestManager.getRest sends the token as a Bearer header, then gives the engine the
 * body on success or an error text on failure. A loopback HttpServer answers 200 only for the
 * right token. The engine calls are read from what is printed to System.out, which the test swaps
 * for a buffer and restores in finally along with stopping the server.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAPITest {

	/**
	 * Polls the printed text every 50 ms for up to 200 tries, about 10 seconds, because the answer
	 * arrives off the test thread; the final assert shows everything printed if the call never
	 * came.
	 */
	static void waitForEngine(ByteArrayOutputStream printed, String call) throws InterruptedException
	{
		for (int i = 0; i < 200 && !printed.toString().contains(call); i++)
			Thread.sleep(50);
		assertTrue(printed.toString(), printed.toString().contains(call));
	}

	@Test
	public void getRestSendsTheTokenAndHandsTheBodyOrTheErrorToTheEngine() throws Exception
	{
		// Class.forName initialises MainActivity's class before the social lib is built.
		Class.forName(MainActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new GameAPIAndroidGLSocialLib(activity, null);
		// Port 0 on loopback lets the system pick a free port, which is read back below to build
		// the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// the body only for the token, as a game API would
		server.createContext("/games/me", exchange -> {
			byte[] body = "{\"player\":7}".getBytes("UTF-8");
			boolean ok = "Bearer tok1".equals(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.sendResponseHeaders(ok ? 200 : 401, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new RestManager(activity).getRest(base + "/games/me", "tok1");
			waitForEngine(printed, "engine: GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(\"{\"player\":7}\", false, null)\n");
			new RestManager(activity).getRest(base + "/games/me", "old");
			waitForEngine(printed, "engine: GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(\"Rest Error:HTTP 401\")\n");
		} finally {
			System.setOut(stdout);
			server.stop(0);
		}
	}
}
