/*
 * Shows a long, vertically centred toast built from the oolu_toast layout. The layout is filled
 * with the center image and the toast_text string, using views from the given activity.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class ToastShowTask implements Runnable {
    final MainActivity activity;

    ToastShowTask(MainActivity a) {
        activity = a;
    }

    public void run() {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.oolu_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        final ImageView image = (ImageView) layout.findViewById(R.id.oolu_toast_image);
        image.setImageResource(R.drawable.center);

        final TextView text = (TextView) layout.findViewById(R.id.oolu_toast_text);
        text.setText(R.string.toast_text);

        // The toast is created from MainActivity.instance rather than the passed activity, so that
        // static field must be set when this runs.
        final Toast toast = new Toast(MainActivity.instance.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
