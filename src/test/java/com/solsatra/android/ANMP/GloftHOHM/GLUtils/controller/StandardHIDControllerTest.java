package com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

@RunWith(RobolectricTestRunner.class)
public class StandardHIDControllerTest {

    static KeyEvent key(int source) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        event.setSource(source);
        return event;
    }

    @Test
    public void padEventsAreConsumedAndPadRemovalGoesToTheEngine() throws Exception {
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
        shadowOf((InputManager) SUtils.getContext().getSystemService("input")).addInputDevice(pad);
        StandardHIDController.ResumeControllerListener();
        assertEquals("Pad", StandardHIDController.listener.names.get(pad.getId()));
        // the system's removal call: the engine gets GL2JNILib.RemoveDevice("Pad") (stand-in's stdout)
        StandardHIDController.listener.onInputDeviceRemoved(pad.getId());
        assertNull(StandardHIDController.listener.names.get(pad.getId()));
        StandardHIDController.PauseControllerListener();
    }
}
