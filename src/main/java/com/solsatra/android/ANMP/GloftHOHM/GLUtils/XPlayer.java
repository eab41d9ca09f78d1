/*
 * Each sendRequest starts a RequestThread, which sets this player's completed flag when it is
 * done. The error code is static, so with two players in flight it holds the code of whichever
 * finished last.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

/** Sends one HTTP GET on a thread of its own; the caller polls isCompleted(). */
public class XPlayer {

    static volatile int lastErrorCode = 0;

    volatile boolean completed = false;

    public XPlayer(Device device) {
    }

    public void sendRequest(String url) {
        new RequestThread(this, url).start();
    }

    public boolean isCompleted() {
        return completed;
    }

    /** 0 when the last request got HTTP 200, else its HTTP status, or -1 when it failed to connect. */
    public static int getLastErrorCode() {
        return lastErrorCode;
    }
}
