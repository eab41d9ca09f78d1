/*
 * Tests GLAds banners, full-screen ads, offline ad caches, availability checks and tracking
 * against StubServer's ads host. The engine's side is observed through System.out: calls print
 * "engine: GLAds." lines, which game() redirects into the engine buffer and heard() searches.
 * game() resets the static GLAds, GLAdBanner and offline-manager state a previous test may have
 * left, and clears the recorded requests after setup. Helpers register the state callback before
 * showing an ad, then waitFor polls while idling the main looper so posted UI work runs. End
 * states are compared as callback lists, with 2 as the state after an ad ends.
 */
package com.solsatra.glads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftHOHM.GL2JNILib;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;
import com.solsatra.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GLAdsTest {
	/**
	 * Used both as the ads base URL and as the URL passed to onPageFinished.
	 */
	static final String BASE = "https://ads.publisher.example/glads/";
	ActivityController<MainActivity> main;
	PrintStream out = System.out;
	ByteArrayOutputStream engine = new ByteArrayOutputStream();
	/**
	 * Receives each state from the banner or full-screen callback; a full show and hide gives 0,
	 * 1, 2.
	 */
	List<Integer> states = new ArrayList<>();

	@Before
	public void game() {
		StubServer.start();
		GameInstaller.sbStarted = true;
		// Cleared so setup builds a new overlay for this activity.
		MainActivity.overlayLayout = null;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		GLAds.setGLAdsBaseURL(BASE);
		GLAds.active = false;
		GLAds.bannerState = 2;
		GLAds.fullScreenAdState = 2;
		GLAdBanner.webView = null;
		GLAdBanner.created = false;
		// Both offline managers end at language index 0, after first being set to 1.
		for (int lang : new int[] {1, 0}) {
			GLOfflineAdBannerManager.setLangIndex(lang);
			GLOfflineAdFullScreenManager.setLangIndex(lang);
		}
		StubServer.requests().clear();
		// Autoflush is on, so each printed engine call is in the buffer as soon as it is written.
		System.setOut(new PrintStream(engine, true));
	}

	@After
	public void end() {
		System.setOut(out);
		GLAds.fullScreenAdState = 2;
		// Runs pending main-thread tasks while GLAds state is still reset, before the activity
		// pauses.
		shadowOf(getMainLooper()).idle();
		main.pause();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Tries for up to 250 × 20 ms, about 5 s, idling the main looper each turn; the final
		// assert fails without a message on timeout.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	boolean heard(String call) {
		return engine.toString().contains("engine: GLAds." + call);
	}

	/**
	 * Returns the first POST whose path starts with /glads/ plus query, or null when none matches.
	 */
	static String request(String query) {
		for (String r : StubServer.requests())
			if (r.startsWith("POST ads.publisher.example /glads/" + query))
				return r;
		return null;
	}

	static String decrypted(String request) {
		// Everything after data= is taken as the encrypted payload.
		return Encrypter.decrypt(request.substring(request.indexOf("data=") + 5));
	}

	WebView showBanner(String location) throws Exception {
		GLAds.SetBannerChangeStateCallback(states::add);
		GLAds.showBanner(location, "");
		waitFor(() -> GLAdBanner.webView != null);
		return GLAdBanner.webView;
	}

	/** Shows an HTML full-screen ad: the activity it starts, with its page loaded. */
	ActivityController<GLAdFullScreen> showFullScreen() throws Exception {
		GLAds.SetFullscreenAdChangeCallback(states::add);
		GLAds.showFullScreenAd("html", "");
		// A one-element array, so the lambda can store the intent it finds.
		Intent[] ad = new Intent[1];
		waitFor(() -> {
			Intent i;
			// Drains every pending started intent and keeps the last GLAdFullScreen one, so
			// intents started earlier by the game are skipped.
			while ((i = shadowOf(main.get()).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(GLAdFullScreen.class.getName()))
					ad[0] = i;
			return ad[0] != null;
		});
		assertTrue(ad[0].getBooleanExtra("landscape", false));
		ActivityController<GLAdFullScreen> controller = Robolectric.buildActivity(GLAdFullScreen.class, ad[0]).setup();
		WebView page = GLAdFullScreen.webView;
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Full screen ad"));
		// Robolectric's WebView does not run pages, so the finished load is signalled by hand to
		// reach the shown state.
		shadowOf(page).getWebViewClient().onPageFinished(page, BASE);
		return controller;
	}

	static boolean click(WebView page, String url) {
		return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	@Test
	public void initPostsInitAndCachesOfflineAdsPerLanguage() throws Exception {
		GLAds.initGLAds();
		waitFor(() -> GLAds.active);
		assertNotNull(request("?event=init"));
		String cache = AndroidDevice.GetCachePath() + "/glads/caches/";
		String files = "stubs/server/files/ads.publisher.example/glads/assets/";
		assertEquals(Files.readString(Paths.get(files + "banner1.html")), Utils.readFileAtFullPath(cache + "banners/banner1", "index.html"));
		assertEquals(Files.readString(Paths.get(files + "fullscreen1.html")), Utils.readFileAtFullPath(cache + "fullscreenads/fullscreen1", "index.html"));
		// banner0 is missing on the server: it is not kept, so each turn serves banner1.
		for (int turn = 0; turn < 2; turn++)
			assertTrue(GLOfflineAdBannerManager.getContentForBanner(0).contains("Banner ad"));
		assertEquals(12, GLAds.bannerTimeoutValue);
		assertEquals(9, GLAds.interstitialTimeoutValue);

		StubServer.requests().clear();
		GLAds.setGameLanguage("fr");
		waitFor(() -> !GLOfflineAdFullScreenManager.getContentForFullScreenAd(1).isEmpty());
		assertTrue(decrypted(request("?ad=banner&offline=1")).contains("&game_lang=fr&"));
		assertEquals("", GLOfflineAdBannerManager.getContentForBanner(0));
		// Resets the language index and the active flag directly, because other tests expect index
		// 0 and inactive ads.
		ReflectionHelpers.setStaticField(GLAds.class, "languageIndex", 0);
		GLAds.active = false;
	}

	@Test
	public void htmlBannerShowsOnTheOverlayAndHides() throws Exception {
		WebView banner = showBanner("html");
		assertSame(GLAds.getParentView(), banner.getParent());
		assertEquals(BASE, shadowOf(banner).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Banner ad"));
		shadowOf(banner).getWebViewClient().onPageFinished(banner, BASE);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The controller event is forwarded to the page as a javascript: URL with the same
		// arguments.
		GLAds.OnControllerEvent(3, 0.5);
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:onControllerEvent(3,0.5)", shadowOf(banner).getLastLoadedUrl());

		GLAds.hideBanner();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		// Both the Java callback and the native one print each state change.
		assertEquals(List.of(0, 1, 2), states);
		assertTrue(heard("nativeBannerChangeStateCallback(0)") && heard("nativeBannerChangeStateCallback(1)"));
	}

	@Test
	public void bannerWithoutAnAnswerFallsBackToTheOfflineBannerOrWillNotDisplay() throws Exception {
		// The exit location gets no answer, so the banner ends in state 2 with errorNoResponse.
		GLAds.showBanner("exit", "");
		waitFor(() -> GLAds.bannerState == 2);
		assertTrue(heard("nativeBannerWillNotDisplayCallback(" + AdErrorCodes.errorNoResponse + ")"));

		// With no active network, the request fails with errorNotReady instead.
		shadowOf((ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GLAds.showBanner("html", "");
		waitFor(() -> GLAds.bannerState == 2);
		assertTrue(heard("nativeBannerWillNotDisplayCallback(" + AdErrorCodes.errorNotReady + ")"));

		// After the assets are downloaded, the banner HTML includes gl_tracking.js.
		GLAds.downloadBannerAssets();
		WebView banner = showBanner("html");
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("gl_tracking.js"));
	}

	@Test
	public void bannerHiddenWhileLoadingIsNotShown() throws Exception {
		GLAds.showBanner("html", "");
		// Hiding before the load completes sets errorTimeout at once; the load then finishes by
		// unlocking the banner cache without creating a WebView.
		GLAds.hideBanner();
		assertEquals(AdErrorCodes.errorTimeout, GLAds.bannerStatusReason);
		assertTrue(heard("nativeBannerWillNotDisplayCallback(" + AdErrorCodes.errorTimeout + ")"));
		waitFor(() -> heard("nativeCacheManagerUnlockBanners("));
		assertNull(GLAdBanner.webView);
	}

	@Test
	public void htmlFullScreenAdCoversTheGameUntilItsExitLink() throws Exception {
		ActivityController<GLAdFullScreen> ad = showFullScreen();
		WebView page = GLAdFullScreen.webView;
		assertEquals(1, GLAds.getFullScreenAdState());
		assertTrue(heard("nativeFullScreenAdWillDisplayCallback()"));
		waitFor(() -> GL2JNILib.isFullscreen);

		// Back does not close the ad: it is passed to the page as onBackPressed(), and the page's
		// exit: link is what closes it.
		ad.get().onBackPressed();
		assertEquals("javascript:onBackPressed()", shadowOf(page).getLastLoadedUrl());
		assertTrue(click(page, "exit:"));
		shadowOf(getMainLooper()).idle();
		assertTrue(ad.get().isFinishing());
		assertNull(GLAdFullScreen.webView);
		assertEquals(List.of(0, 1, 2), states);
		assertTrue(heard("nativeFullScreenAdWillHideCallback(false)"));
		waitFor(() -> !GL2JNILib.isFullscreen);
	}

	@Test
	public void rewardLinkReportsTheRewardAndCancelReportsOnlyALoad() throws Exception {
		List<String> rewards = new ArrayList<>();
		GLAds.SetCheckRewardCallback(rewards::add);
		showFullScreen();
		// The link's second field, prof42, goes to the Java callback and, as true, to the native
		// reward callback; the ad also closes, back to state 2.
		click(GLAdFullScreen.webView, "exit:checkreward:prof42:delivered:1");
		assertEquals(List.of("prof42"), rewards);
		assertTrue(heard("nativeCheckRewardCallback(\"prof42\", true)"));
		assertEquals(2, GLAds.getFullScreenAdState());

		// With no ad pending, cancel reports nothing; cancelling one just requested reports
		// errorTimeout.
		GLAds.cancelFullScreenAd();
		assertFalse(heard("nativeFullScreenAdWillNotDisplayCallback"));
		GLAds.showFullScreenAd("html", "");
		GLAds.cancelFullScreenAd();
		assertEquals(2, GLAds.getFullScreenAdState());
		assertTrue(heard("nativeFullScreenAdWillNotDisplayCallback(" + AdErrorCodes.errorTimeout + ")"));
	}

	@Test
	public void adActivityDestroyedWithoutDismissCancelsTheAd() throws Exception {
		// Destroying the ad's activity without the exit link still hides the ad and clears the
		// static webView.
		showFullScreen().pause().stop().destroy();
		waitFor(() -> GLAds.getFullScreenAdState() == 2);
		assertNull(GLAdFullScreen.webView);
		assertTrue(heard("nativeFullScreenAdWillHideCallback(false)"));
	}

	@Test
	public void availabilityAndInstalledAppsComeFromTheServer() throws Exception {
		GLAds.checkAdAvailable("html");
		GLAds.checkAdAvailable("exit");
		waitFor(() -> heard("nativeNotifyAdAvailable(\"html\", 1)") && heard("nativeNotifyAdAvailable(\"exit\", 0)"));

		// Cleared so that setInstalledETSApps sends again.
		GLAds.etsAppsSent.set(false);
		GLAds.setInstalledETSApps(new int[] {2, 3, 5});
		waitFor(() -> request("?op=appstatus") != null);
		// appcheck is posted before appstatus, and only 2 and 3 of the three installed ids come
		// back in appstatus.
		assertTrue(StubServer.requests().indexOf(request("?op=appcheck")) < StubServer.requests().indexOf(request("?op=appstatus")));
		assertTrue(decrypted(request("?op=appstatus")).contains("&appstatus=[2,3]"));
	}

	@Test
	public void trackingReachesTheEngineAsJsonWithTheTimings() throws Exception {
		WebView banner = showBanner("html");
		shadowOf(banner).getWebViewClient().onPageFinished(banner, BASE);
		// A track: link carries URL-encoded JSON with the creative, campaign and location ids.
		click(banner, "track:" + "%7B%22creative_id%22%3A101%2C%22campaign_id%22%3A11%2C%22location_id%22%3A1%7D");
		assertTrue(heard("nativeTrackEvent(219666, \"{\"ads_location\":\"html\""));
		String log = engine.toString();
		String line = log.substring(log.indexOf("nativeTrackEvent(165062, "));
		// Cuts the JSON out of the first logged 165062 call, from its first '{' to two characters
		// short of the line's end.
		JSONObject shown = new JSONObject(line.substring(line.indexOf('{'), line.indexOf('\n') - 2));
		assertEquals(101, shown.getInt("creative_id"));
		// The delta has zero tolerance, so time_from_req must equal exactly the getDifftime of the
		// banner's stored dates.
		assertEquals(GLAds.getDifftime(GLAdBanner.endDate, GLAdBanner.startDate), shown.getDouble("time_from_req"), 0);
		assertEquals(GLAds.getDifftime(GLAdBanner.firstTrackDate, GLAdBanner.endDate), shown.getDouble("time_from_dld"), 0);
		GLAds.hideBanner();
	}
}
