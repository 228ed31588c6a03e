/*
 * Bridges SportClient listeners to the MCU sensor manager. Each caller listener is wrapped in a
 * HeartRateListener or DailyActivityListener and registered against default sensor 1 or 2. The
 * maps remember the wrapper for each caller listener so the matching stop call can unregister it.
 * init must run before the manager is first used.
 */
package android.app.wear.sensor

import android.content.Context
import android.os.Looper
import com.heytap.wearable.oms.SportClient
import java.util.concurrent.ConcurrentHashMap

object SportSensorBridge {

    /**
     * Synchronized lazy, so McuSensorManager.getInstance is called once, on first use of
     * sensorManager.
     */
    private val managerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, McuSensorManager::getInstance)
    private val sensorManager by managerLazy

    /**
     * Keyed by the caller's listener object, giving at most one active wrapper per listener.
     */
    private val heartRateListeners = ConcurrentHashMap<Any, HeartRateListener>()
    private val dailyActivityListeners = ConcurrentHashMap<Any, DailyActivityListener>()

    private var initPending: Boolean = true

    @JvmStatic
    fun init(content: Context) {
        // The outer check avoids locking after the first call. The inner check stops two racing
        // callers from both initializing.
        if (initPending) {
            synchronized(SportSensorBridge::class.java) {
                if (initPending) {
                    // The flag is cleared before GlobalInit, so if GlobalInit throws, later calls
                    // will not retry it.
                    initPending = false
                    McuSensorManager.GlobalInit(content)
                }
            }
        }
    }

    // Sensor type 1 is the heart-rate sensor
    @JvmStatic
    fun startHeartRate(looper: Looper, listener: SportClient.OnHeartRateChangedListener2, interval: Int) {
        val l = HeartRateListener(looper, interval, listener)
        // put returns the wrapper from an earlier start with the same listener. That wrapper is
        // unregistered, so calling start twice replaces the registration instead of adding a
        // second one.
        heartRateListeners.put(listener, l)?.let { sensorManager.unregisterListener(it, sensorManager.getDefaultSensor(1)) }
        val sensor = sensorManager.getDefaultSensor(1)
        val sensorConfig = McuSensorConfig()
        // The same interval is also given to the wrapper, which reports it in events until a
        // config change replaces it.
        sensorConfig.interval = interval
        sensorManager.registerListener(l, sensor, sensorConfig)
    }

    @JvmStatic
    fun stopHeartRate(listener: SportClient.OnHeartRateChangedListener2) {
        // remove returns null if this listener was never started or was already stopped, and then
        // nothing is unregistered.
        val l = heartRateListeners.remove(listener)
        if (l != null) {
            val sensor = sensorManager.getDefaultSensor(1)
            sensorManager.unregisterListener(l, sensor)
        }
    }

    // Sensor type 2 is the daily-activity sensor
    @JvmStatic
    fun startDailyActivity(looper: Looper, listener: SportClient.OnDailyActivityChangedListener) {
        val l = DailyActivityListener(looper, listener)
        dailyActivityListeners.put(listener, l)?.let { sensorManager.unregisterListener(it, sensorManager.getDefaultSensor(2)) }
        val sensor = sensorManager.getDefaultSensor(2)
        // Daily activity is registered with no config.
        sensorManager.registerListener(l, sensor, null)
    }

    @JvmStatic
    fun stopDailyActivity(listener: SportClient.OnDailyActivityChangedListener) {
        val l = dailyActivityListeners.remove(listener)
        if (l != null) {
            val sensor = sensorManager.getDefaultSensor(2)
            sensorManager.unregisterListener(l, sensor)
        }
    }
}
