/*
 * An empty, package-private class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class StateHolder
{
}
