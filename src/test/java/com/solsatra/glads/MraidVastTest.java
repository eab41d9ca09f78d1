/*
 * Tests MRAID banners and full-screen ads, VAST video and video played from the HTML full-screen
 * page, all served by StubServer. startGame() builds MainActivity as the activity manager would
 * run it: if the installer activity was started, it is answered with result 1 and the game is
 * restarted, so the overlay exists and serves as GLAds' parent view. Engine calls printed to
 * System.out are captured for heard(). closeAds() cancels and hides any ad and idles the looper
 * before restoring stdout. Started intents are read from the application's queue through
 * started(), and views are found with the depth-first find().
 */
package com.solsatra.glads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.glads.mraid.MRAIDView;
import com.solsatra.glads.vast.VASTPlayerActivity;
import com.solsatra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** MRAID banner and full screen, VAST video and the HTML full-screen page's video, from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class MraidVastTest {
	/**
	 * The ids in this link are those the banner test then reads back: creative 101, campaign 11,
	 * location 1.
	 */
	static final String TRACK = "mraid://track?data=" + URLEncoder.encode("{\"creative_id\": 101, \"campaign_id\": 11, \"location_id\": 1}");

	final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	final PrintStream out = System.out;

	@Before
	public void startGame() {
		StubServer.start();
		StubServer.requests().clear();
		// The game as the activity manager runs it: the installer answers 1 once, then the engine builds
		// the overlay (a new one: the kept one belongs to an activity of an earlier test).
		MainActivity.overlayLayout = null;
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		// Non-null only when the game started the installer; any other queued intents are dropped
		// while searching.
		Intent installer = started("installer.GameInstaller");
		if (installer != null) {
			game.pause().stop();
			shadowOf(game.get()).receiveResult(installer, 1, null);
			game.restart().start().resume();
		}
		assertSame(MainActivity.overlayLayout, GLAds.getParentView());
		GLAds.setGLAdsBaseURL("https://ads.publisher.example/glads/");
		GLAds.bannerState = 2;
		GLAds.fullScreenAdState = 2;
		// Cleared so waitFor sees only the views this test creates.
		MRAIDBanner.bannerView = null;
		MRAIDFullScreen.interstitial = null;
		System.setOut(new PrintStream(engine, true));
	}

	/** The engine stand-in prints each call it gets. */
	boolean heard(String call) {
		return engine.toString().contains("engine: GLAds." + call);
	}

	@After
	public void closeAds() {
		GLAds.cancelFullScreenAd(false, false);
		GLAds.hideBanner();
		GLAds.SetCheckRewardCallback(null);
		shadowOf(Looper.getMainLooper()).idle();
		System.setOut(out);
	}

	@Test
	public void mraidBannerShowsTracksExpandsAndCloses() throws Exception {
		GLAds.showBanner("mraid", "");
		waitFor(() -> MRAIDBanner.bannerView != null);
		MRAIDView view = MRAIDBanner.bannerView;
		assertSame(GLAds.getParentView(), view.getParent());
		WebViewClient page = shadowOf(view).getWebViewClient();

		page.onPageFinished(view, "about:blank");
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(1, GLAds.getBannerState());

		// The track link is consumed, fills trackingData with the ids as strings, and reports a
		// shown event to the engine.
		assertTrue(page.shouldOverrideUrlLoading(view, TRACK));
		assertTrue(MRAIDBanner.trackingData.isLoaded);
		assertEquals("101", MRAIDBanner.trackingData.mCreativeId);
		assertEquals("1", MRAIDBanner.trackingData.mLocationId);
		assertTrue(heard("nativeTrackEvent(165062, \"{\"ads_interaction\":165063,\"interrupt_reason\":0,\"creative_id\":101,\"campaign_id\":11,\"location_id\":1"));

		// Expanding reports a full-screen display to the engine, and close reports the hide.
		page.shouldOverrideUrlLoading(view, "mraid://expand");
		assertTrue(MRAIDBanner.isExpanded());
		assertTrue(heard("nativeFullScreenAdWillDisplayCallback()"));
		page.shouldOverrideUrlLoading(view, "mraid://close");
		assertFalse(MRAIDBanner.isExpanded());
		assertTrue(heard("nativeFullScreenAdWillHideCallback(false)"));

		// back closes an expanded banner only
		page.shouldOverrideUrlLoading(view, "mraid://expand");
		// Back is taken only while the banner is expanded: the first press collapses it, and the
		// second returns false with the banner still shown.
		assertTrue(GLAds.handleBackKey());
		assertFalse(MRAIDBanner.isExpanded());
		assertFalse(GLAds.handleBackKey());
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void mraidFullScreenShowsOverTheGameAndCloses() throws Exception {
		GLAds.showFullScreenAd("mraid", "");
		waitFor(() -> MRAIDFullScreen.interstitial != null);
		MRAIDView view = MRAIDFullScreen.interstitial.getMraidView();
		WebViewClient page = shadowOf(view).getWebViewClient();

		page.onPageFinished(view, "about:blank");
		assertEquals(1, GLAds.getFullScreenAdState());
		assertTrue(GLAds.isInFullScreenAd());

		// ids that are no numbers only drop the events: the link still opens and close still ends the ad
		assertTrue(page.shouldOverrideUrlLoading(view, "mraid://track?data=" + URLEncoder.encode("{\"creative_id\": \"\"}")));
		// An empty name looks for class names ending in ".", which none do, so this drains the
		// whole queue.
		started(""); // drops what the game started before
		page.shouldOverrideUrlLoading(view, "mraid://open?url=" + URLEncoder.encode("https://example.com/x"));
		// The open link starts an intent from the application context, with the URL as its data.
		assertEquals("https://example.com/x", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		page.shouldOverrideUrlLoading(view, "mraid://close");
		assertEquals(2, GLAds.getFullScreenAdState());
		assertNull(MRAIDFullScreen.interstitial);
		assertFalse(GLAds.isInFullScreenAd());
	}

	@Test
	public void vastVideoPlaysAndItsCompletionRewards() throws Exception {
		List<String> rewards = new ArrayList<>();
		GLAds.SetCheckRewardCallback(rewards::add);
		GLAds.showFullScreenAd("vast", "");
		waitFor(() -> GLAds.getFullScreenAdState() == 1);
		VASTPlayerActivity player = Robolectric.buildActivity(VASTPlayerActivity.class,
				started("vast.VASTPlayerActivity")).setup().get();
		ShadowVideoView video = shadowOf(find(player.getWindow().getDecorView(), VideoView.class));

		// Signalling prepared and then completed yields the reward, the 165063 and 165065 tracking
		// events, a finished player and state 2.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(List.of("coins"), rewards);
		assertTrue(heard("nativeTrackEvent(165062, \"{\"ads_interaction\":165063,\"interrupt_reason\":0,\"creative_id\":301"));
		assertTrue(heard("nativeTrackEvent(165062, \"{\"ads_interaction\":165065,\"interrupt_reason\":0,\"creative_id\":301"));
		assertTrue(player.isFinishing());
		assertEquals(2, GLAds.getFullScreenAdState());
	}

	@Test
	public void vastWithoutMediaFileWillNotDisplay() throws Exception {
		GLAds.showFullScreenAd("vastnomedia", "");
		waitFor(() -> heard("nativeFullScreenAdWillNotDisplayCallback(" + AdErrorCodes.errorLoadFailed + ")"));
		assertEquals(2, GLAds.getFullScreenAdState());
		assertNull(started("vast.VASTPlayerActivity"));

		// The failed ad is over: a later ad stays up through a pause and resume.
		GLAds.showFullScreenAd("mraid", "");
		waitFor(() -> MRAIDFullScreen.interstitial != null);
		MRAIDView view = MRAIDFullScreen.interstitial.getMraidView();
		shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
		// active is raised only for the pause and resume pair and lowered again afterwards.
		GLAds.active = true;
		GLAds.pause();
		GLAds.resume();
		GLAds.active = false;
		assertEquals(1, GLAds.getFullScreenAdState());
	}

	@Test
	public void htmlPageVideoPlaysOverThePageAndCallsBack() throws Exception {
		GLAds.showFullScreenAd("html", "");
		// Assigns the field started, since a lambda cannot assign a local variable.
		waitFor(() -> (started = started("GLAdFullScreen")) != null);
		Robolectric.buildActivity(GLAdFullScreen.class, started).setup();
		WebViewClient client = shadowOf(GLAdFullScreen.webView).getWebViewClient();
		client.onPageStarted(GLAdFullScreen.webView, "about:blank", null);
		client.onPageFinished(GLAdFullScreen.webView, "about:blank");
		assertEquals(1, GLAds.getFullScreenAdState());
		// The page's JavaScript bridge is registered under the name "Android".
		GLAdFullScreen.JSInterface page = (GLAdFullScreen.JSInterface) shadowOf(GLAdFullScreen.webView).getJavascriptInterface("Android");

		// The third argument names the page function called when the video completes, here
		// javascript:videoDone().
		page.playVideo("https://ads.publisher.example/glads/vast/video.mp4", "", "videoDone", "");
		assertTrue(GLAdFullScreen.videoPlaying);
		assertSame(GLAdFullScreen.containerLayout, GLAdFullScreen.videoOverlayLayout.getParent());
		shadowOf(GLAdFullScreen.videoView).getOnCompletionListener().onCompletion(null);
		assertFalse(GLAdFullScreen.videoPlaying);
		assertEquals("javascript:videoDone()", shadowOf(GLAdFullScreen.webView).getLastLoadedUrl());

		page.playVideo("https://ads.publisher.example/glads/vast/video.mp4", "", "videoClosed", "");
		View close = find(GLAdFullScreen.videoOverlayLayout, ImageButton.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long now = SystemClock.uptimeMillis();
		// A DOWN then UP at the same point makes a click on the close button, which removes the
		// overlay and calls the page's videoClosed().
		close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(GLAdFullScreen.videoOverlayLayout);
		assertEquals("javascript:videoClosed()", shadowOf(GLAdFullScreen.webView).getLastLoadedUrl());
	}

	Intent started;

	/**
	 * Intents that do not match are consumed and lost; the first match is returned, or null once
	 * the queue is empty.
	 */
	static Intent started(String activity) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + activity))
				return intent;
		return null;
	}

	/**
	 * Depth-first search that returns the first view of the type, including root itself, or null.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Fails with "timed out" after 500 turns of idling and 20 ms sleeps, about 10 s.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
