/*
 * An empty, package-private final class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

final class SessionState
{
}
