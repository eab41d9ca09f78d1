/*
 * Declares two native engine hooks, for initialisation and for resume.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils;

/** Engine entry points of the platform layer. */
public class JNIBridge {

    public static native void NativeInit();

    public static native void NativeOnResume();
}
