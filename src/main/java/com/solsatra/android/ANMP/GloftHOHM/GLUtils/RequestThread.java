/*
 * Runs on its own thread for one XPlayer request. It writes the shared static error code first and
 * only then sets the player's completed flag.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/** XPlayer's GET: records the outcome, then marks the player completed. */
final class RequestThread extends Thread {

    final XPlayer player;
    final String url;

    RequestThread(XPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            connection.disconnect();
            // Both fields are volatile and the code is written before completed, so a poller that
            // sees completed as true also sees this code. E.g. a 404 is stored as 404 and a 200 as
            // 0.
            XPlayer.lastErrorCode = status == HttpURLConnection.HTTP_OK ? 0 : status;
        } catch (Exception e) {
            XPlayer.lastErrorCode = -1;
        }
        player.completed = true;
    }
}
