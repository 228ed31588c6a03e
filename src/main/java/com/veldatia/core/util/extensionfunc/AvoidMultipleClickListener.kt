/*
 * Turns each click on a view into an item on an RxJava emitter, passing the clicked view, then
 * reports the click to the Sensors Data auto-track helper.
 */
package com.veldatia.core.util.extensionfunc

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.ObservableEmitter

class AvoidMultipleClickListener(private val emit: ObservableEmitter<View>) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        emit.onNext(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
