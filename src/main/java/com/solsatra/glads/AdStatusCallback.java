package com.solsatra.glads;

/**
 * Callback for ad status changes.
 */
public interface AdStatusCallback
{
    /**
     * Function triggered when the advertisement status is changed.
     *
     * @param status The new advertisement status.
     */
    void onStatusChanged(int status);
}
