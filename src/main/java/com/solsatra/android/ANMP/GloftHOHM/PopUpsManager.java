/*
 * A lazily created singleton that holds the activity, the layout pop-ups are added to, and one
 * PopUpView. init needs a non-null activity and layout, and initView must create the view first.
 * Until then, size, timer and controller calls do nothing, showPopUp reports
 * E_FAILED_TO_CREATE_WEBVIEW, and getViewState returns UNDEFINED. The back key reaches the view
 * through the static handleBackKey.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class PopUpsManager {

	private static PopUpsManager instance;
	private RelativeLayout layout;
	Activity activity;
	ProgressDialog progressDialog;
	private int pendingState = 0;
	private int pendingFlag = 0;
	private PopUpView popUpView = null;

	private PopUpsManager() {

	}

	private boolean consumeBackKey() {
		if (popUpView != null) {
			return popUpView.requestExit();
		}
		return false;
	}

	public static boolean handleBackKey() {
		if (instance != null) {
			return instance.consumeBackKey();
		}
		return false;
	}

	/**
	 * The first caller creates the instance; there is no locking around the null check.
	 */
	public static PopUpsManager GetInstance() {
		if (instance == null) {
			instance = new PopUpsManager();
		}
		return instance;
	}

	/**
	 * When there is no view, the error is both sent to native code and returned.
	 */
	public PopUpsError showPopUp(boolean visible, String fileName, String parameters) {
		PopUpsError result = PopUpsError.E_UNDEFINED;
		if (getPopUpView() == null) {
			result = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			reportError(result.getValue());
		} else {
			result = getPopUpView().showPage(visible, fileName, parameters);
		}
		return result;
	}

	public void reportError(int error) {
		PopUpsBridgeClass.OnErrorMessage(error);
	}

	public void forwardControllerEvent(int key, double state) {
		if (popUpView != null)
			popUpView.onControllerEvent(key, state);
	}

	public void setViewSize(int x, int y, int width, int height) {
		if (getPopUpView() != null)
			getPopUpView().setViewBounds(x, y, width, height);
	}

	public void init(Activity activity, RelativeLayout layout) {
		// On null input the error is reported and any earlier activity and layout are kept.
		if (activity == null || layout == null) {
			reportError(PopUpsError.E_UNDEFINED.getValue());
		} else {
			this.activity = activity;
			this.layout = layout;
		}

	}

	/**
	 * Null or empty URLs are ignored, and a failing startActivity, such as when no app handles the
	 * URI, is swallowed.
	 */
	public void openUrl(String url) {
		if (url != null && !url.isEmpty()) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {

			}
		}
	}

	public void setTimer(String timerId, String seconds) {
		if (popUpView != null)
			this.popUpView.setTimer(timerId, seconds);
	}

	public void dispatchView(String fileName, boolean visible) {
		activity.runOnUiThread(new CloseViewTask(this, visible, fileName));
	}

	/**
	 * Always returns true, since a constructor call never yields null.
	 */
	public boolean initView() {
		popUpView = new PopUpView(this);
		if (popUpView != null) {
			return true;
		}
		return false;
	}

	public void closeView() {
		if (getPopUpView() != null)
			getPopUpView().hide();
	}

	public int getViewState() {
		if (getPopUpView() != null) {
			return getPopUpView().getViewState();
		} else {
			return ViewState.E_VS_UNDEFINED.getValue();
		}
	}

	/**
	 * Runs only after a successful init. It destroys the view, then posts a CloseViewTask with
	 * visible false before clearing the references.
	 */
	public void release() {
		if (activity != null) {
			popUpView.destroy();
			dispatchView("", false);
			popUpView = null;
			layout = null;
			activity = null;
		}
	}

	public PopUpView getPopUpView() {
		return popUpView;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public Activity getActivity() {
		return activity;
	}

}
