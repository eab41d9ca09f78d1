/*
 * Declares an empty public class with no members or behaviour.
 */
package com.solsatra.glads;

public class AdsBase
{
}
