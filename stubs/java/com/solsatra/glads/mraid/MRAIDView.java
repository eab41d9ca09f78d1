/*
 * Stand-in for the MRAID ad-rendering SDK's MRAIDView: a WebView that loads an MRAID creative (the
 * cached copy or the given HTML), gives the page a small mraid.js bridge and turns the page's
 * mraid:// commands (close, expand, open, playVideo, track) into listener calls.
 */
package com.solsatra.glads.mraid;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.glads.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class MRAIDView extends WebView {

	/** The ad's ids, sent by the page's track command. */
	public static class TrackingData {
		public boolean isLoaded;
		public String mCreativeId;
		public String mCampainId;
		public String mLocationId;
	}

	/**
	 * The bridge covers only part of MRAID 2.0: resize, useCustomClose, the expand, resize and
	 * orientation property calls, the position and size getters, createCalendarEvent and
	 * storePicture are missing, so a page calling them throws; expand takes no URL; the error and
	 * sizeChange events never fire.
	 */
	static final String BRIDGE = "(function(){var state='loading',ls={};"
			+ "function cmd(c,q){window.location='mraid://'+c+(q?'?'+q:'');}"
			+ "function fire(e,a){(ls[e]||[]).slice().forEach(function(f){f.apply(null,a);});}"
			+ "window.mraid={getVersion:function(){return '2.0';},getState:function(){return state;},"
			+ "getPlacementType:function(){return 'PLACEMENT';},isViewable:function(){return state!='hidden';},"
			+ "supports:function(f){return FEATURES.indexOf(f)>=0;},"
			+ "addEventListener:function(e,f){(ls[e]=ls[e]||[]).push(f);},"
			+ "removeEventListener:function(e,f){ls[e]=(ls[e]||[]).filter(function(g){return g!==f;});},"
			+ "open:function(u){cmd('open','url='+encodeURIComponent(u));},expand:function(){cmd('expand');},"
			+ "close:function(){cmd('close');},playVideo:function(u){cmd('playVideo','url='+encodeURIComponent(u));},"
			+ "track:function(o){cmd('track','data='+encodeURIComponent(JSON.stringify(o)));},"
			+ "_setState:function(s){var r=state=='loading';state=s;if(r)fire('ready',[]);fire('stateChange',[s]);},"
			+ "_setViewable:function(v){fire('viewableChange',[v]);}};})();";

	final String bridge;
	final MRAIDViewListener listener;
	final MRAIDNativeFeatureListener nativeListener;
	private final TrackingData trackingData = new TrackingData();
	String state = "loading";
	private int savedWidth;
	private int savedHeight;

	public MRAIDView(Context context, String baseUrl, String data, String hash, String tag, Utils.AdType adType,
			String[] features, MRAIDViewListener listener, MRAIDNativeFeatureListener nativeListener) {
		super(context);
		this.listener = listener;
		this.nativeListener = nativeListener;
		bridge = BRIDGE.replace("PLACEMENT", adType == Utils.AdType.Banner ? "inline" : "interstitial")
				.replace("FEATURES", new JSONArray(Arrays.asList(features)).toString());
		getSettings().setJavaScriptEnabled(true);
		setBackgroundColor(Color.TRANSPARENT);
		setWebViewClient(new MRAIDWebViewClient(this));
		// A cached creative asks for mraid.js itself; given HTML gets the bridge and the ad's tracking
		// script in front of it.
		if (hash != null && hash.length() > 0)
			loadUrl(Utils.getCacheUri(adType, hash));
		else
			loadDataWithBaseURL(baseUrl, "<script>" + bridge + "</script>"
					+ (tag != null && tag.length() > 0 ? "<script>" + tag + "</script>" : "") + data,
					"text/html", "UTF-8", null);
	}

	/** The page finished loading: the ad is ready. */
	void pageLoaded() {
		if (state.equals("loading")) {
			setState("default");
			listener.mraidViewLoaded(this);
		}
	}

	/** Carries out a command of the page, mraid://COMMAND?PARAMS. */
	void handleCommand(Uri command) throws JSONException {
		// No command reaches the native listener's call, SMS, calendar or picture methods, and an
		// unknown command is dropped with no error event for the page.
		String name = command.getHost();
		if ("close".equals(name)) {
			close();
		} else if ("expand".equals(name)) {
			expand();
		} else if ("open".equals(name)) {
			nativeListener.mraidNativeFeatureOpenBrowser(command.getQueryParameter("url"));
		} else if ("playVideo".equals(name)) {
			nativeListener.mraidNativeFeaturePlayVideo(command.getQueryParameter("url"));
		} else if ("track".equals(name)) {
			JSONObject ids = new JSONObject(command.getQueryParameter("data"));
			trackingData.mCreativeId = ids.optString("creative_id");
			trackingData.mCampainId = ids.optString("campaign_id");
			trackingData.mLocationId = ids.optString("location_id");
			trackingData.isLoaded = true;
			nativeListener.mraidNativeFeatureTrackDataLoaded();
		}
	}

	void expand() {
		if (!state.equals("default"))
			return;
		ViewGroup.LayoutParams params = getLayoutParams();
		savedWidth = params.width;
		savedHeight = params.height;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(params);
		bringToFront();
		setState("expanded");
		listener.mraidViewExpand(this);
	}

	/** An expanded ad goes back to its size, any other one is hidden. */
	void close() {
		if (state.equals("loading") || state.equals("hidden"))
			return;
		if (state.equals("expanded")) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = savedWidth;
			params.height = savedHeight;
			setLayoutParams(params);
			setState("default");
		} else {
			setVisibility(View.GONE);
			setState("hidden");
		}
		listener.mraidViewClose(this);
	}

	private void setState(String state) {
		this.state = state;
		evaluateJavascript("mraid._setState('" + state + "')", null);
	}

	public void sendCloseCommand() {
		close();
	}

	public void closeFromExpanded() {
		close();
	}

	public void sendJavaScriptOnHide() {
		evaluateJavascript("mraid._setViewable(false)", null);
	}

	public void OnControllerEvent(int event, double value) {
		evaluateJavascript("if(window.onControllerEvent)onControllerEvent(" + event + "," + value + ")", null);
	}

	public TrackingData getMRAIDTrackingData() {
		return trackingData;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Also called while the WebView is being built, before the listener is set.
		if (changedView == this && listener != null)
			listener.mraidViewVisibilityChanged(visibility);
	}
}
