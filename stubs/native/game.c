/*
 * Stand-in for the game engine (libgame.so, the native side of the game, not in this tree).
 * One JNI function for every `native` method of the Java side. Each prints its call with its
 * arguments on stdout (through System.out) and returns a plain default (nativeCanRotateScreen:
 * true). Like the engine, GL2JNILib.init() builds the game view by calling back
 * GL2JNILib.createView(); the number of extra contexts handed to setNumExtraContext is kept and
 * given back by getNumExtraContext.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static jint numExtraContext = 0;

/*
 * Prints "engine: <name>(<args>)" with System.out.println, where Java's own output goes. Each letter
 * of types is one argument: i int, f float, b boolean, s String, a array (printed by its length),
 * o any other object.
 */
static void logCall(JNIEnv *env, const char *name, const char *types, ...)
{
	va_list ap;
	const char *t;
	char *line = NULL;
	size_t size = 0;
	FILE *f = open_memstream(&line, &size);
	jclass system;
	jobject out;
	jstring text;
	va_start(ap, types);
	fprintf(f, "engine: %s(", name);
	for (t = types; *t; t++) {
		if (t != types)
			fprintf(f, ", ");
		if (*t == 'i') {
			fprintf(f, "%d", va_arg(ap, int));
		} else if (*t == 'f') {
			fprintf(f, "%g", va_arg(ap, double));
		} else if (*t == 'b') {
			fprintf(f, "%s", va_arg(ap, int) ? "true" : "false");
		} else {
			jobject o = va_arg(ap, jobject);
			if (o == NULL) {
				fprintf(f, "null");
			} else if (*t == 's') {
				const char *s = (*env)->GetStringUTFChars(env, (jstring) o, NULL);
				fprintf(f, "\"%s\"", s);
				(*env)->ReleaseStringUTFChars(env, (jstring) o, s);
			} else if (*t == 'a') {
				fprintf(f, "array[%d]", (int) (*env)->GetArrayLength(env, (jarray) o));
			} else {
				fprintf(f, "object");
			}
		}
	}
	fprintf(f, ")");
	fclose(f);
	va_end(ap);
	system = (*env)->FindClass(env, "java/lang/System");
	out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V"), text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, system);
	free(line);
}

/* ---- com.solsatra.android.ANMP.GloftHOHM.GL2JNILib ---- */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_destroy(JNIEnv *env, jclass c)
{
	logCall(env, "GL2JNILib.destroy", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_onChangeLanguageByVolume(JNIEnv *env, jclass c, jint volume)
{
	logCall(env, "GL2JNILib.onChangeLanguageByVolume", "i", volume);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_init(JNIEnv *env, jclass c)
{
	jmethodID createView;
	logCall(env, "GL2JNILib.init", "");
	createView = (*env)->GetStaticMethodID(env, c, "createView", "()V");
	if (createView != NULL)
		(*env)->CallStaticVoidMethod(env, c, createView);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_step(JNIEnv *env, jclass c)
{
	logCall(env, "GL2JNILib.step", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_initDeviceSize(JNIEnv *env, jclass c, jint width, jint height)
{
	logCall(env, "GL2JNILib.initDeviceSize", "ii", width, height);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_resize(JNIEnv *env, jclass c, jint width, jint height)
{
	logCall(env, "GL2JNILib.resize", "ii", width, height);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_touchEvent(JNIEnv *env, jclass c, jint touchType, jint touchId, jint x, jint y)
{
	logCall(env, "GL2JNILib.touchEvent", "iiii", touchType, touchId, x, y);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_stateChanged(JNIEnv *env, jclass c, jboolean activity)
{
	logCall(env, "GL2JNILib.stateChanged", "b", activity);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_GamepadKeyEvent(JNIEnv *env, jclass c, jstring deviceName, jstring inputMethod, jint key, jboolean down)
{
	logCall(env, "GL2JNILib.GamepadKeyEvent", "ssib", deviceName, inputMethod, key, down);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_AnalogicStickEvent(JNIEnv *env, jclass c, jstring deviceName, jstring inputMethod, jint stick, jfloat horizontal, jfloat vertical)
{
	logCall(env, "GL2JNILib.AnalogicStickEvent", "ssiff", deviceName, inputMethod, stick, horizontal, vertical);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_RemoveDevice(JNIEnv *env, jclass c, jstring deviceName)
{
	logCall(env, "GL2JNILib.RemoveDevice", "s", deviceName);
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_processTouchpadAsPointer(JNIEnv *env, jclass c, jint x, jobject viewParent, jboolean isDpadMode)
{
	logCall(env, "GL2JNILib.processTouchpadAsPointer", "iob", x, viewParent, isDpadMode);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_accelerometerEvent(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	logCall(env, "GL2JNILib.accelerometerEvent", "fff", x, y, z);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_orientationChanged(JNIEnv *env, jclass c, jint orientation)
{
	logCall(env, "GL2JNILib.orientationChanged", "i", orientation);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_initGL(JNIEnv *env, jclass c)
{
	logCall(env, "GL2JNILib.initGL", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_getViewSettings(JNIEnv *env, jclass c)
{
	logCall(env, "GL2JNILib.getViewSettings", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_setPaths(JNIEnv *env, jclass c, jstring externalSD, jstring addon, jstring tmp)
{
	logCall(env, "GL2JNILib.setPaths", "sss", externalSD, addon, tmp);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_setNumExtraContext(JNIEnv *env, jclass c, jint num)
{
	logCall(env, "GL2JNILib.setNumExtraContext", "i", num);
	numExtraContext = num;
}

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_getNumExtraContext(JNIEnv *env, jclass c)
{
	logCall(env, "GL2JNILib.getNumExtraContext", "");
	return numExtraContext;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_GL2JNILib_nativeGetInfo(JNIEnv *env, jclass c, jstring text1, jstring text2, jstring text3, jstring text4)
{
	logCall(env, "GL2JNILib.nativeGetInfo", "ssss", text1, text2, text3, text4);
}

/* ---- com.solsatra.android.ANMP.GloftHOHM.MainActivity ---- */

JNIEXPORT jstring JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_GetGameLanguage(JNIEnv *env, jclass c)
{
	logCall(env, "MainActivity.GetGameLanguage", "");
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_GetUserAccount(JNIEnv *env, jclass c)
{
	logCall(env, "MainActivity.GetUserAccount", "");
	return NULL;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_glvcSetHeadphoneState(JNIEnv *env, jclass c, jint state)
{
	logCall(env, "MainActivity.glvcSetHeadphoneState", "i", state);
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeCanRotateScreen(JNIEnv *env, jclass c)
{
	logCall(env, "MainActivity.nativeCanRotateScreen", "");
	/* the engine lets the screen turn between its two landscape sides */
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeGetAppVersion(JNIEnv *env, jclass c, jstring version)
{
	logCall(env, "MainActivity.nativeGetAppVersion", "s", version);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeInit(JNIEnv *env, jclass c)
{
	logCall(env, "MainActivity.nativeInit", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeOnKeyDown(JNIEnv *env, jclass c, jint key)
{
	logCall(env, "MainActivity.nativeOnKeyDown", "i", key);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeOnKeyUp(JNIEnv *env, jclass c, jint key)
{
	logCall(env, "MainActivity.nativeOnKeyUp", "i", key);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeSetMute(JNIEnv *env, jclass c, jboolean mute)
{
	logCall(env, "MainActivity.nativeSetMute", "b", mute);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeSetScreenSize(JNIEnv *env, jclass c, jint width, jint height)
{
	logCall(env, "MainActivity.nativeSetScreenSize", "ii", width, height);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeSetShowIGM(JNIEnv *env, jclass c, jboolean show)
{
	logCall(env, "MainActivity.nativeSetShowIGM", "b", show);
}

JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_nativeisCurrentEnvGold(JNIEnv *env, jclass c)
{
	logCall(env, "MainActivity.nativeisCurrentEnvGold", "");
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_MainActivity_processTouchpadAsPointer(JNIEnv *env, jclass c, jint x, jobject viewParent, jboolean isDpadMode)
{
	logCall(env, "MainActivity.processTouchpadAsPointer", "iob", x, viewParent, isDpadMode);
	return JNI_FALSE;
}

/* ---- com.solsatra.android.ANMP.GloftHOHM.PopUpsBridgeClass ---- */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PopUpsBridgeClass_nativeOnErrorMessage(JNIEnv *env, jclass c, jint error)
{
	logCall(env, "PopUpsBridgeClass.nativeOnErrorMessage", "i", error);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PopUpsBridgeClass_nativeOnViewState(JNIEnv *env, jclass c, jint viewState)
{
	logCall(env, "PopUpsBridgeClass.nativeOnViewState", "i", viewState);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PopUpsBridgeClass_nativeOnDownloadState(JNIEnv *env, jclass c, jint downloadState)
{
	logCall(env, "PopUpsBridgeClass.nativeOnDownloadState", "i", downloadState);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PopUpsBridgeClass_nativeOnAssetTracking(JNIEnv *env, jclass c, jstring event)
{
	logCall(env, "PopUpsBridgeClass.nativeOnAssetTracking", "s", event);
}

/* ---- com.solsatra.android.ANMP.GloftHOHM.PackageUtils.JNIBridge ---- */

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PackageUtils_JNIBridge_NativeInit(JNIEnv *env, jclass c)
{
	logCall(env, "JNIBridge.NativeInit", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftHOHM_PackageUtils_JNIBridge_NativeOnResume(JNIEnv *env, jclass c)
{
	logCall(env, "JNIBridge.NativeOnResume", "");
}

/* ---- com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib ---- */

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIDidNotComplete(JNIEnv *env, jclass c, jstring error)
{
	logCall(env, "GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete", "s", error);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPICompleteWithData(JNIEnv *env, jclass c, jstring data, jboolean flag, jbyteArray extra)
{
	logCall(env, "GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData", "sba", data, flag, extra);
}

/* ---- com.solsatra.glads.GLAds ---- */

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeFullScreenAdWillDisplayCallback(JNIEnv *env, jclass c)
{
	logCall(env, "GLAds.nativeFullScreenAdWillDisplayCallback", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeFullScreenAdWillNotDisplayCallback(JNIEnv *env, jclass c, jint fromLoading)
{
	logCall(env, "GLAds.nativeFullScreenAdWillNotDisplayCallback", "i", fromLoading);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeFullScreenAdWillHideCallback(JNIEnv *env, jclass c, jboolean animated)
{
	logCall(env, "GLAds.nativeFullScreenAdWillHideCallback", "b", animated);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeBannerWillNotDisplayCallback(JNIEnv *env, jclass c, jint fromLoading)
{
	logCall(env, "GLAds.nativeBannerWillNotDisplayCallback", "i", fromLoading);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeFullScreenAdChangeStateCallback(JNIEnv *env, jclass c, jint newState)
{
	logCall(env, "GLAds.nativeFullScreenAdChangeStateCallback", "i", newState);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeBannerChangeStateCallback(JNIEnv *env, jclass c, jint newState)
{
	logCall(env, "GLAds.nativeBannerChangeStateCallback", "i", newState);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCheckRewardCallback(JNIEnv *env, jclass c, jstring prof, jboolean check)
{
	logCall(env, "GLAds.nativeCheckRewardCallback", "sb", prof, check);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeGetSSID(JNIEnv *env, jclass c)
{
	logCall(env, "GLAds.nativeGetSSID", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeIngameRedirectTo(JNIEnv *env, jclass c, jstring url)
{
	logCall(env, "GLAds.nativeIngameRedirectTo", "s", url);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeTrackEvent(JNIEnv *env, jclass c, jint eventType, jstring adsValues)
{
	logCall(env, "GLAds.nativeTrackEvent", "is", eventType, adsValues);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCheckGLAdsMethods(JNIEnv *env, jclass c)
{
	logCall(env, "GLAds.nativeCheckGLAdsMethods", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeNotifyAdAvailable(JNIEnv *env, jclass c, jstring location, jint isAvailable)
{
	logCall(env, "GLAds.nativeNotifyAdAvailable", "si", location, isAvailable);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCacheManagerRefreshBanners(JNIEnv *env, jclass c)
{
	logCall(env, "GLAds.nativeCacheManagerRefreshBanners", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCacheManagerRefreshFullScreens(JNIEnv *env, jclass c)
{
	logCall(env, "GLAds.nativeCacheManagerRefreshFullScreens", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCacheManagerUnlockBanners(JNIEnv *env, jclass c, jstring adsLocation)
{
	logCall(env, "GLAds.nativeCacheManagerUnlockBanners", "s", adsLocation);
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_GLAds_nativeCacheManagerUnlockFullScreens(JNIEnv *env, jclass c, jstring adsLocation)
{
	logCall(env, "GLAds.nativeCacheManagerUnlockFullScreens", "s", adsLocation);
}
