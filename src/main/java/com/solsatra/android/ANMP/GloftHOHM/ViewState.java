/*
 * Three view states with fixed codes 0 to 2, so the numbers the engine sees do not depend on
 * declaration order.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * Pop-up view states; the engine reads getValue().
 */
enum ViewState {
    E_VS_UNDEFINED(0),
    E_VS_VISIBLE(1),
    E_VS_INVISIBLE(2);

    private final int value;

    ViewState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
