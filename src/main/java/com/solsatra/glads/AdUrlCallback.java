package com.solsatra.glads;

/**
 * Callback receiving an ad URL.
 */
public interface AdUrlCallback
{
    /**
     * Function triggered with an ad url.
     *
     * @param url The ad url.
     */
    void onUrlReceived(String url);
}
