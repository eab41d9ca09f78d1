/*
 * Static entry points between native code and the pop-up system. Incoming calls are forwarded to
 * the PopUpsManager singleton, and the On* methods pass errors, view states, download states and
 * tracking events out through native methods. InitBridgeLibrary must run first, because it stores
 * the activity that later calls use to reach the UI thread.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass {

	static Activity activity = null;

	public static void InitBridgeLibrary(Activity mainActivity, RelativeLayout layout) {
		PopUpsManager.GetInstance().init(mainActivity, layout);
		activity = mainActivity;
	}

	/** Creates the pop-up view controller. */
	public static boolean InitPopUps() {
		return PopUpsManager.GetInstance().initView();
	}

	public static void OnControllerEvent(int key, double state) {
		PopUpsManager.GetInstance().forwardControllerEvent(key, state);
	}

	public static native void nativeOnErrorMessage(int error);

	public static void OnErrorMessage(int error) {
		nativeOnErrorMessage(error);
	}

	public static native void nativeOnViewState(int viewState);

	public static void OnViewState(int viewState) {
		nativeOnViewState(viewState);
	}

	public static native void nativeOnDownloadState(int downloadState);

	public static void OnDownloadState(int downloadState) {
		nativeOnDownloadState(downloadState);
	}

	public static native void nativeOnAssetTracking(String theEvent);

	public static void OnAssetTracking(String theEvent) {
		nativeOnAssetTracking(theEvent);
	}

	/**
	 * Destroying and hiding are posted to the UI thread without waiting for them to finish.
	 */
	public static void DestroyPopUps() {
		activity.runOnUiThread(new DestroyPopUpsTask());
	}

	public static void SetPopUpsViewSize(int x, int y, int width, int height) {
		PopUpsManager.GetInstance().setViewSize(x, y, width, height);
	}

	/**
	 * Unlike show and hide, this runs on the calling thread, where PopUpView.setTimer can block
	 * until a page finishes loading.
	 */
	public static void SetTimer(String tag, String timer) {
		PopUpsManager.GetInstance().setTimer(tag, timer);
	}

	public static int PopUpsViewState() {
		return PopUpsManager.GetInstance().getViewState();
	}

	/**
	 * Off the UI thread the caller waits on FutureTask.get until the UI thread has run the show;
	 * on the UI thread, runOnUiThread runs it at once. Any failure, including an interrupted wait,
	 * returns the value of E_UNDEFINED.
	 */
	public static int ShowPopUpsView(String fileName, String parameters) {
		PopUpsError result = PopUpsError.E_UNDEFINED;
		try {
			FutureTask<PopUpsError> r = new FutureTask<PopUpsError>(new ShowPopUpsCallable(fileName, parameters));
			activity.runOnUiThread(r);
			result = r.get();
		} catch (Exception e) {
		}
		return result.getValue();
	}

	public static void HidePopUpsView() {
		activity.runOnUiThread(new HidePopUpsTask());
	}
}
