/*
 * Forwards each accelerometer sample to the engine as its three axis values, x, y and z, in that
 * order; accuracy changes are ignored.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer readings for the engine, registered while GL2JNILib.enableAccelerometer(true, s)
 * holds (MainActivity.registerAccelerometer).
 */
class AccelerometerListener implements SensorEventListener
{
  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    GL2JNILib.accelerometerEvent(paramSensorEvent.values[0], paramSensorEvent.values[1], paramSensorEvent.values[2]);
  }

  /**
   * Nothing to do here: the engine gets only the raw values.
   */
  public void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
  }
}
