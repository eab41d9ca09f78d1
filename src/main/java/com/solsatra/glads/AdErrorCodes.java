/*
 * Holds the integer codes reported when an ad will not be shown, with zero as the default. The
 * loaders pass these codes to the not-display helper and use them as the banner status reason.
 */
package com.solsatra.glads;

/**
 * Error codes reported when an ad will not be displayed.
 */
class AdErrorCodes
{
    public static int errorNotReady = 207942;
    public static int errorLoadFailed = 209321;
    public static int errorFallback = 207943;
    public static int errorNoResponse = 207944;
    public static int errorRewardNotReady = 207956;
    public static int errorTimeout = 212346;
    public static int errorExpanded = 207955;
    public static int errorDefault = 0;
}
