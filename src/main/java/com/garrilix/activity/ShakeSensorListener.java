package com.garrilix.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

final class ShakeSensorListener implements SensorEventListener {
	final FirstActivity activity;
	
	ShakeSensorListener(FirstActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 精度变化时不做处理。
	 * @param sensor 引起事件的传感器。
	 * @param accuracy 传感器新的精度值。
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * 重力感应的处理。
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		// At most one shake per 3000 ms. lastShakeTime moves only when a shake triggers.
		if (currentTime - activity.lastShakeTime < 3000) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER: // 加速度传感器
				float sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
				// Sum of absolute axis values. At rest, gravity alone gives about 9.8, below both
				// limits. Sensors with range above 150 use the lower limit.
				int motionLimit = (event.sensor.getMaximumRange() > 150) ? 25 : 35;
				if (sum > motionLimit) {
					activity.lastShakeTime = currentTime;
					// 播放摇一摇提示音。
					activity.soundPool.play(activity.startSoundId, 1, 1, 1, 0, 1);

					String[] shakes = activity.getResources().getStringArray(R.array.shakeKey);
					
					KeyValueStore sf = new SystemConfigStore();
					// shakeSetting must parse as an int. 6 selects the custom text; any other
					// value indexes shakeKey and must be within its length.
					int action = Integer.parseInt(sf.readString(activity, "shakeSetting"));
					if (action != 6) {
						String answer = shakes[action];
						activity.handleQuery(answer);
					} else {
						//读取自定义摇一摇的值
						String myDefine = sf.readString(activity, "myDefine");
						activity.handleQuery(myDefine);
					}
					Log.d(getClass().toString(), "重力感应开启");
				}
				break;
		}
	}
}
