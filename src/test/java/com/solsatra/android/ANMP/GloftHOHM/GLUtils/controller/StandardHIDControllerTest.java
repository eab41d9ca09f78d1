/*
 * Drives StandardHIDController's static entry points. Key and motion events are claimed only when
 * their source is a pad or joystick. When the system removes a device the listener knows, that
 * device's name is passed on to the engine. The engine side prints each call to System.out, so the
 * test swaps stdout to read it.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

@RunWith(RobolectricTestRunner.class)
public class StandardHIDControllerTest {

    /**
     * A button-A press whose source is set after it is built, so the same key can be tried as a
     * pad key and as a keyboard key.
     */
    static KeyEvent key(int source) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        event.setSource(source);
        return event;
    }

    @Test
    public void padEventsAreConsumedAndPadRemovalGoesToTheEngine() throws Exception {
        // Loads MainActivity's class first, so its static initialisers have run before the
        // controller is used.
        Class.forName(MainActivity.class.getName());
        SUtils.setContext(RuntimeEnvironment.getApplication());
        assertTrue(StandardHIDController.HandleInputEventPressed(key(InputDevice.SOURCE_GAMEPAD)));
        assertFalse(StandardHIDController.HandleInputEventPressed(key(InputDevice.SOURCE_KEYBOARD)));
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(StandardHIDController.HandleMotionEvent(stick));
        stick.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        assertFalse(StandardHIDController.HandleMotionEvent(stick));

        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Pad");
        // The pad is added to the InputManager before the listener resumes, so the listener
        // already knows it by id when the removal arrives.
        shadowOf((InputManager) SUtils.getContext().getSystemService("input")).addInputDevice(pad);
        StandardHIDController.ResumeControllerListener();
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer collects everything printed, and the finally block restores stdout even if
        // the call throws, so later tests still print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            // the system's call when the pad is unplugged
            StandardHIDController.listener.onInputDeviceRemoved(pad.getId());
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString(), printed.toString().contains("engine: GL2JNILib.RemoveDevice(\"Pad\")\n"));
        // Pauses the listener so that it does not stay registered into later tests.
        StandardHIDController.PauseControllerListener();
    }
}
