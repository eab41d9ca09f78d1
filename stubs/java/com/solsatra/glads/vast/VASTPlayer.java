/*
 * Stand-in for the VAST ad SDK's player: parses a VAST document (media file, click-through, click
 * tracking, impressions, tracking events), reports ready or an error, plays the media file in
 * VASTPlayerActivity and pings the document's tracking URLs as the video's events happen.
 */
package com.solsatra.glads.vast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class VASTPlayer {

	public interface VASTPlayerListener {
		void vastReady();

		void vastError(int error);

		void vastClick();

		void vastTrackingEvent(TRACKING_EVENTS_TYPE event);
	}

	/** VAST error codes: the XML does not parse; no media file. */
	static final int ERROR_XML_PARSE = 100;
	static final int ERROR_NO_MEDIA_FILE = 403;

	/** The player whose video VASTPlayerActivity plays. */
	static VASTPlayer current = null;

	final Context context;
	final VASTPlayerListener listener;
	String mediaUrl = null;
	String clickThrough = null;
	final List<String> impressions = new ArrayList<String>();
	final List<String> clickTrackings = new ArrayList<String>();
	final Map<TRACKING_EVENTS_TYPE, List<String>> trackings = new EnumMap<TRACKING_EVENTS_TYPE, List<String>>(
			TRACKING_EVENTS_TYPE.class);

	public VASTPlayer(Context context, VASTPlayerListener listener) {
		this.context = context;
		this.listener = listener;
		for (TRACKING_EVENTS_TYPE type : TRACKING_EVENTS_TYPE.values())
			trackings.put(type, new ArrayList<String>());
	}

	/** Parses the VAST XML; ready or the error is reported on the main thread afterwards. */
	public void loadVideoWithData(String xml) {
		int error = 0;
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			List<String> media = texts(document, "MediaFile");
			List<String> clicks = texts(document, "ClickThrough");
			impressions.addAll(texts(document, "Impression"));
			clickTrackings.addAll(texts(document, "ClickTracking"));
			// VAST also defines creativeView, firstQuartile, midpoint, thirdQuartile, mute, skip
			// and other events; a Tracking element naming one of them matches no constant and is
			// dropped, so its URL is never pinged.
			NodeList events = document.getElementsByTagName("Tracking");
			for (int i = 0; i < events.getLength(); i++) {
				Element event = (Element) events.item(i);
				for (TRACKING_EVENTS_TYPE type : TRACKING_EVENTS_TYPE.values())
					if (type.name().equals(event.getAttribute("event")))
						trackings.get(type).add(event.getTextContent().trim());
			}
			// The first MediaFile is taken whatever its type or size; a Wrapper's VASTAdTagURI is
			// not followed, so a wrapper with no MediaFile of its own ends in 403.
			if (media.isEmpty())
				error = ERROR_NO_MEDIA_FILE;
			else
				mediaUrl = media.get(0);
			if (!clicks.isEmpty())
				clickThrough = clicks.get(0);
		} catch (Exception e) {
			error = ERROR_XML_PARSE;
		}
		final int result = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (result == 0)
					listener.vastReady();
				else
					listener.vastError(result);
			}
		});
	}

	private static List<String> texts(Document document, String tag) {
		List<String> texts = new ArrayList<String>();
		NodeList nodes = document.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			texts.add(nodes.item(i).getTextContent().trim());
		return texts;
	}

	/** Shows the video in VASTPlayerActivity. */
	public void play() {
		current = this;
		context.startActivity(new Intent(context, VASTPlayerActivity.class));
	}

	/** A video event: its tracking URLs (and the impressions on start) are pinged, then the listener told. */
	void fire(TRACKING_EVENTS_TYPE event) {
		if (event == TRACKING_EVENTS_TYPE.start)
			ping(impressions);
		ping(trackings.get(event));
		listener.vastTrackingEvent(event);
	}

	void click() {
		ping(clickTrackings);
		listener.vastClick();
	}

	/** GETs each URL on a thread of its own; the answers are not read. */
	static void ping(final List<String> urls) {
		new Thread(new Runnable() {
			public void run() {
				for (String url : urls) {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						connection.getResponseCode();
						connection.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}
}
