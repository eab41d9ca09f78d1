/*
 * Filters controller input for MainActivity: the Handle methods return true to consume an event.
 * ResumeControllerListener records every attached device and then registers the listener.
 * PauseControllerListener unregisters it, so removals are seen only between a resume and the next
 * pause. The listener and its name map are static and outlive a pause.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

/**
 * Game controllers. MainActivity already hands pad keys and sticks to the engine while dispatching,
 * so the handlers only consume events that come from a gamepad or joystick, but for back: the pad's
 * own back key and the B button that MainActivity turns into back go on to its back handling. While
 * the game runs, the removal of a device is reported to the engine.
 */
public class StandardHIDController {

    static final ControllerListener listener = new ControllerListener();
    private static InputManager inputManager;

    public static boolean HandleMotionEvent(MotionEvent event) {
        return isController(event.getSource());
    }

    public static boolean HandleInputEventPressed(KeyEvent event) {
        // E.g. a gamepad's A press is consumed, while its B press with the soft keyboard up is not
        // consumed and passes on.
        return isController(event.getSource()) && !isBack(event);
    }

    public static boolean HandleInputEventReleased(KeyEvent event) {
        return isController(event.getSource()) && !isBack(event);
    }

    public static void PauseControllerListener() {
        if (inputManager != null)
            inputManager.unregisterInputDeviceListener(listener);
        inputManager = null;
    }

    public static void ResumeControllerListener() {
        inputManager = (InputManager) SUtils.getContext().getSystemService(Context.INPUT_SERVICE);
        // Devices attached before registration are recorded first, so their removal can still be
        // reported by name.
        for (int id : inputManager.getInputDeviceIds())
            listener.onInputDeviceAdded(id);
        inputManager.registerInputDeviceListener(listener, null);
    }

    /** Back, or B (97, or 98 on the pad that MainActivity names) while the soft keyboard is up. */
    static boolean isBack(KeyEvent event) {
        int key = event.getKeyCode();
        return key == KeyEvent.KEYCODE_BACK || (MainActivity.softInputVisible && (key == KeyEvent.KEYCODE_BUTTON_B || key == KeyEvent.KEYCODE_BUTTON_C));
    }

    static boolean isController(int source) {
        // Each test needs every bit of the source mask. A keyboard shares the button class bit
        // with a gamepad, but it fails the full gamepad mask.
        return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }
}
