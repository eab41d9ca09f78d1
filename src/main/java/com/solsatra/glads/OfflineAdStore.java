/*
 * Downloads and rotates cached offline ads of one kind. download fetches each asset's HTML outside
 * the lock, writes it under the store's folder and then publishes the new id list and language,
 * unless cancel moved the run counter meanwhile; files already written stay on disk. content then
 * hands out those pages one after another, and setLangIndex empties the list when the language
 * changes.
 */
package com.solsatra.glads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Offline ads of one kind kept in the cache, for the two offline managers. */
final class OfflineAdStore {
	final String folder;
	private int langIndex = 0;
	private List<String> ids = new ArrayList<String>();
	/**
	 * Next index into ids, taken modulo the size so it wraps: with 3 ids, successive calls read
	 * ids 0, 1, 2, 0. download resets it, and setLangIndex leaves it, which the modulo absorbs.
	 */
	private int next = 0;
	private int run = 0;

	OfflineAdStore(String folder) {
		this.folder = folder;
	}

	private String dir(String id) {
		return AndroidDevice.GetCachePath() + "/glads/caches/" + folder + "/" + id;
	}

	/** Fetches each asset {"id", "url"} into <cache>/glads/caches/<folder>/<id>/index.html; one with no content is not kept. */
	void download(JSONArray assets, int lang) {
		int current;
		synchronized (this) {
			current = run;
		}
		List<String> fetched = new ArrayList<String>();
		for (int i = 0; i < assets.length(); i++) {
			JSONObject asset = assets.optJSONObject(i);
			if (asset == null)
				continue;
			// Fetched outside the lock, so a cancel can bump run while the request is in flight
			// and be seen by the check below.
			String body = GLAds.postForm(asset.optString("url"), GLAds.getGameDeviceIdentifiers(), -1);
			synchronized (this) {
				// A cancel during the fetch drops the result.
				if (current != run)
					return;
			}
			if (body != null && !body.isEmpty()) {
				Utils.writeFileAtFullPath(dir(asset.optString("id")), "index.html", body);
				fetched.add(asset.optString("id"));
			}
		}
		synchronized (this) {
			// Only a download that still sees the run it started with replaces the list; with no
			// usable bodies, that replacement is an empty list, and content then returns "".
			if (current == run) {
				langIndex = lang;
				ids = fetched;
				next = 0;
			}
		}
	}

	/** One cached ad of the language, in turn; "" when there is none. */
	synchronized String content(int lang) {
		if (lang != langIndex || ids.isEmpty())
			return "";
		String html = Utils.readFileAtFullPath(dir(ids.get(next++ % ids.size())), "index.html");
		return html != null ? html : "";
	}

	synchronized void cancel() {
		run++;
	}

	/** Ads cached for another language are not shown. */
	synchronized void setLangIndex(int lang) {
		if (lang != langIndex) {
			langIndex = lang;
			ids = new ArrayList<String>();
		}
	}
}
