/*
 * An empty public class that declares no fields or methods.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

public class TrophyCallback
{
}
