/*
 * Each constant carries a fixed code, 0 for success and 1 to 3 for failures, that does not depend
 * on declaration order.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * Result codes of the pop-up calls; the engine reads getValue().
 */
enum PopUpsError {
    E_SUCCESSFUL(0),
    E_UNDEFINED(1),
    E_FAILED_TO_CREATE_WEBVIEW(2),
    E_FILE_NOT_VALID(3);

    private final int value;

    PopUpsError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
