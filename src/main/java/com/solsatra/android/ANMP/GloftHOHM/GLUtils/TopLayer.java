/*
 * Keeps the one container view that SetContainer sets, and SetContainer must run before Present. A
 * view that already has a different parent goes to addView, which throws IllegalStateException for
 * such a view.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import android.view.View;
import android.view.ViewGroup;

/** The layer over the game (the overlay the ads get) on which pop-ups are shown. */
public class TopLayer {

    private static ViewGroup container;

    public static void SetContainer(ViewGroup view) {
        container = view;
    }

    /** Adds the view to the layer, or brings it to the front when it is already there. */
    public static void Present(View view) {
        if (view.getParent() == container)
            view.bringToFront();
        else
            container.addView(view);
    }
}
