/*
 * An immutable rectangle of x, y, width and height; the owner argument is not stored.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class PopUpViewBounds {
    final int x;
    final int y;
    final int width;
    final int height;

    PopUpViewBounds(PopUpView owner, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
