package com.solsatra.glads;

/**
 * Callback receiving an error code.
 */
public interface AdErrorCallback
{
    /**
     * Function triggered to handle errors.
     *
     * @param code The error code.
     */
    void onErrorCode(int code);
}
