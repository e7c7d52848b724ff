/*
 * Reads the device orientation sensor and turns its heading into a whole-degree value. The
 * constructor registers at once, each orientation event is reduced to degrees 0–359, a compass
 * quadrant is logged, and the value is passed to any OnDirectionListener that has been set. stop()
 * must be called to unregister, since registration starts on construction.
 */
package cn.melvirio.duojiaoplatform.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ZmDirectionListener implements SensorEventListener {

	private Sensor sensor;
	private SensorManager sensorManager;
	private Context mContext;
	private OnDirectionListener onDirectionListener;
	private long lastTime = 0;
	/**
	 * Registration starts here, so every instance holds a sensor registration until stop() is
	 * called.
	 */
	public ZmDirectionListener(Context context) {
		this.mContext = context;
		start();
	}
	
	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// If the device has no orientation sensor, sensor stays null and no events ever
			// arrive.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); 
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this); 
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		if (sensorType == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			int intX = (int) x;
			// The heading is truncated, then wrapped; for example 359.7 becomes 359, which is
			// above 270, so "西" is logged.
			int radus = intX % 360;
			long time = System.currentTimeMillis();
			// Logging happens only when more than 3000 ms have passed since the previous event.
			if (time - lastTime > 3000) {
				if (radus > 270) {
					Log.d("Direction", "西");
				} else if (radus > 180) {
					Log.d("Direction", "南");
				} else if (radus > 90) {
					Log.d("Direction", "东");
				} else {
					Log.d("Direction", "北");
				}
			}
			lastTime = time;
			// The listener is called on every orientation event, not only when a log line is
			// written.
			if (onDirectionListener != null) {
				onDirectionListener.onDirection(radus);
			}
		}
	}

	public void setOnDirectionListener(OnDirectionListener onDirectionListener) {
		this.onDirectionListener = onDirectionListener;
	}

	public interface OnDirectionListener {
		
		public void onDirection(int direction);
		
	}
}
