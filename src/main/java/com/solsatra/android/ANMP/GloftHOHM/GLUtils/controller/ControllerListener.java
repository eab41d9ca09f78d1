/*
 * Fills a map of device id to name as devices are added or changed. On removal it looks the name
 * up, drops the entry and tells the engine. A device the map never saw is removed without a call
 * to the engine.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller;

import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.view.InputDevice;

import com.solsatra.android.ANMP.GloftHOHM.GL2JNILib;

/**
 * Keeps the names of the attached devices, because a removed device can no longer be asked for its
 * name; the engine knows a device by its name.
 */
final class ControllerListener implements InputManager.InputDeviceListener {

    final SparseArray<String> names = new SparseArray<String>();

    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        // getDevice returns null when the device is already gone, and then nothing is stored.
        if (device != null)
            names.put(deviceId, device.getName());
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        onInputDeviceAdded(deviceId);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        String name = names.get(deviceId);
        names.remove(deviceId);
        if (name != null)
            GL2JNILib.RemoveDevice(name);
    }
}
