/*
 * A posted task that hides the pop-up view it was made for.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class ExitRequestTask implements Runnable {
    final PopUpView owner;

    ExitRequestTask(PopUpView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.hide();
    }
}
