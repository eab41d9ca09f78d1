/*
 * Compares the new visible flag with the View visibility captured at construction, before the
 * change.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.view.View;

/**
 * Reports the pop-up's new state to the engine, only when its visibility really changes.
 */
class ViewStateUpdateTask implements Runnable {
    final boolean visible;
    final int oldVisibility;

    ViewStateUpdateTask(PopUpView owner, boolean visible, int oldVisibility) {
        this.visible = visible;
        this.oldVisibility = oldVisibility;
    }

    public void run() {
        // Old VISIBLE with visible true, or old INVISIBLE or GONE with visible false, sends
        // nothing; any other pair sends 1 for visible or 2 for hidden.
        if (visible != (oldVisibility == View.VISIBLE)) {
            PopUpsBridgeClass.OnViewState(visible ? ViewState.E_VS_VISIBLE.getValue() : ViewState.E_VS_INVISIBLE.getValue());
        }
    }
}
