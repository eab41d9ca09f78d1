/*
 * Holds the integer codes used as an ad's close reason; zero means no reason.
 */
package com.solsatra.glads;

/**
 * Reasons why an ad may be closed.
 */
class AdCloseReasons
{
    public static int closeReasonUser = 165089;
    public static int closeReasonAuto = 165088;
    public static int closeReasonError = 165090;
    public static int closeReasonNone = 0;
}
