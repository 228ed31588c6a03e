/*
 * Turns events from sensor type 2 into daily-activity callbacks for a SportClient listener. The
 * sensor manager calls onSensorEventRecieved on its own thread. The five integer readings are then
 * posted through a Handler, so they are copied and delivered on the supplied looper's thread.
 * Config changes are ignored for this sensor.
 */
package android.app.wear.sensor

import android.os.Handler
import android.os.Looper
import com.heytap.wearable.oms.SportClient
import com.heytap.wearable.oms.SportDailyActivityEvent

class DailyActivityListener(looper: Looper, private val listener: SportClient.OnDailyActivityChangedListener) :
    McuSensorEventListener {

    private val handler: Handler = Handler(looper)
    /**
     * One instance is reused for every event. A listener that keeps the reference will see it
     * overwritten by later readings.
     */
    private val event = DailyActivityData()

    override fun onSensorEventRecieved(event: McuSensorEvent?) {
        event?.let {
            // Events from other sensor types are dropped. intValues is read by fixed position: 0
            // calorie, 1 step, 2 distance, 3 floor, 4 exercise. An array shorter than five throws
            // inside the posted runnable.
            if (it.sensor?.type == 2) {
                // Posting keeps every write to the shared holder and every callback on one thread,
                // in arrival order.
                handler.post {
                    this.event.setCalorie(it.intValues[0])
                    this.event.setStep(it.intValues[1])
                    this.event.setDistance(it.intValues[2])
                    this.event.setFloor(it.intValues[3])
                    this.event.setExercise(it.intValues[4])
                    listener.onDailyActivityChanged(this.event)
                }
            }
        }
    }

    override fun onSensorConfigChanged(sensor: McuSensor?, config: McuSensorConfig?) {

    }

    /**
     * Mutable holder behind the SportDailyActivityEvent interface. Its setters are only called
     * from the posted runnable above.
     */
    private class DailyActivityData : SportDailyActivityEvent {

        private var calorie: Int = 0

        private var distance: Int = 0

        private var exercise: Int = 0

        private var floor: Int = 0

        private var step: Int = 0

        fun setCalorie(calorie: Int) {
            this.calorie = calorie
        }

        fun setDistance(distance: Int) {
            this.distance = distance
        }

        fun setExercise(exercise: Int) {
            this.exercise = exercise
        }

        fun setFloor(floor: Int) {
            this.floor = floor
        }

        fun setStep(step: Int) {
            this.step = step
        }

        override fun getCalorie(): Int {
            return calorie
        }

        override fun getDistance(): Int {
            return distance
        }

        override fun getExercise(): Int {
            return exercise
        }

        override fun getFloor(): Int {
            return floor
        }

        override fun getStep(): Int {
            return step
        }
    }
}
