/*
 * Asks the rewards endpoint for pending items and reports the outcome through RewardsCallback. The
 * query carries the game code, a fixed game version, a language from
 * IGPFreemiumActivity.languageCodes and device identifiers from Device. On status 0 each item goes
 * to onItem, followed by onMessage, or by onStatus when the list is empty. Any other status, a
 * null response or an exception ends in onStatus. System.gc is requested after every run.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;

final class RewardsFetcher implements Runnable {
    final String gameCode;
    final int langIndex;
    final RewardsCallback callback;

    RewardsFetcher(String GameCode, int LangIndex, RewardsCallback Callback) {
        gameCode = GameCode;
        langIndex = LangIndex;
        callback = Callback;
    }

    public void run() {
        try {
            // langIndex must be a valid index into languageCodes; an out-of-range value throws and
            // is reported as status -1.
            final String s = "https://promo.publisher.example/redir/rewards.php?action=retrieveItems&game_code=" + gameCode + "&game_ver=" + "3.1.2b" + "&lang=" + IGPFreemiumActivity.languageCodes[langIndex] + "&androidid=" + Device.getAndroidId() + "&user=" + Device.getSerial() + "&hdidfv=" + Device.getHDIDFV();
            final String r = IGPFreemiumActivity.getHttpResponse(s);
            if (r != null) {
                final org.json.JSONObject j = new org.json.JSONObject(r);
                final int status = j.getInt("status");
                // With status 0 the message field is read as an object with title and content;
                // other statuses read it as a plain string.
                if (status == 0) {
                    final org.json.JSONArray items = j.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        final org.json.JSONObject item = items.getJSONObject(i);
                        final int id = item.getInt("id");
                        final String type = item.getString("type");
                        final int amount = item.getInt("amount");
                        final int isInstall = item.getInt("isInstall");
                        final String destGameCode = item.getString("destGameCode");
                        final String creation = item.getString("creation");
                        // Items are delivered as they are parsed, so a malformed later item throws
                        // after the earlier ones were delivered, and onStatus -1 follows.
                        callback.onItem(id, type, amount, isInstall, destGameCode, creation);
                    }
                    if (items.length() == 0) {
                        callback.onStatus(status, "No items retrieved.");
                    } else {
                        final org.json.JSONObject message = j.getJSONObject("message");
                        final String title = message.getString("title");
                        final String content = message.getString("content");
                        callback.onMessage(title, content);
                    }
                } else {
                    final String message = j.getString("message");
                    callback.onStatus(status, message);
                }
            } else {
                // -1 is used both for a null response and for a caught exception, and only the
                // message tells them apart.
                callback.onStatus(-1, "Response is null. Check your network connection.");
            }
        } catch (Exception e) {
            callback.onStatus(-1, "Exception occured: " + e.getMessage());
        }
        java.lang.System.gc();
    }
}
