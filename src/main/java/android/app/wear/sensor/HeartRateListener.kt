/*
 * Turns heart-rate events from sensor type 1 into callbacks on a SportClient listener. Readings
 * and config updates are both posted to the supplied looper through one Handler. Because of this,
 * interval changes and new values reach the reused event object in the order they arrived.
 */
package android.app.wear.sensor

import android.os.Handler
import android.os.Looper
import com.heytap.wearable.oms.SportClient
import com.heytap.wearable.oms.SportHearRateEvent

class HeartRateListener(looper: Looper, interval: Int, private val listener: SportClient.OnHeartRateChangedListener2) :
    McuSensorEventListener {

    private val handler = Handler(looper)
    /**
     * The interval starts as the requested value and is replaced when the sensor reports a new
     * config.
     */
    private val event = HeartRateData().also {
        it.setInterval(interval)
    }

    override fun onSensorConfigChanged(sensor: McuSensor?, config: McuSensorConfig?) {
        // A null config or a different sensor type leaves the interval unchanged.
        if (config != null && sensor?.type == 1) {
            handler.post {
                event.setInterval(config.interval)
            }
        }
    }

    override fun onSensorEventRecieved(event: McuSensorEvent?) {
        event?.let {
            // values holds heart rate at index 0 and accuracy at 1. Index 2 is the state as a
            // float, truncated here, so 2.0f becomes 2.
            if (it.sensor?.type == 1) {
                handler.post {
                    this.event.setValue(it.values[0])
                    this.event.setAccuracy(it.values[1])
                    this.event.setState(it.values[2].toInt())
                    listener.onHeartRateEventChanged(this.event)
                }
            }
        }
    }

    /**
     * Single reused holder, so each callback sees the latest interval together with the newest
     * reading.
     */
    private class HeartRateData : SportHearRateEvent {
        private var state: Int = 0
        private var value: Float = 0f
        private var interval: Int = 0
        private var accuracy: Float = 0f

        fun setState(state: Int) {
            this.state = state
        }

        fun setValue(value: Float) {
            this.value = value
        }

        fun setInterval(interval: Int) {
            this.interval = interval
        }

        fun setAccuracy(accuracy: Float) {
            this.accuracy = accuracy
        }

        override fun getAccuracy(): Float {
            return accuracy
        }

        override fun getInterval(): Int {
            return interval
        }

        override fun getState(): Int {
            return state
        }

        override fun getValue(): Float {
            return value
        }
    }
}
