/*
 * Shows a bottom sheet for picking a weight on a 25 to 200 ruler. On save it both records the
 * weight through WeightRecordHelper with today's date and broadcasts it as a WeightEvent under the
 * health_information_last_weight_select key. show must be called with the role key, token,
 * position and previous weight before display, because the save handler reads all of them. The
 * ruler listener keeps the displayed text and weightEvent.weight in step, and no unit conversion
 * is applied anywhere here.
 */
package com.veldatia.one.app.account.ui.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.veldatia.one.utils.WeightRecordHelper
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.BooheeRulerView

import java.util.Date

class ParentWeightDialogFragment : BaseBottomDialogFragment() {
    private var weightRecordHelper: WeightRecordHelper? = null
    private var position: Int = 0

    private var weightEvent = WeightEvent()
    private var role_user_key: String? = null
    private var role_token: String? = null
    /**
     * Starting ruler value when show is given null.
     */
    private var lastWeight = 50f

    fun show(fragmentManager: FragmentManager, tag: String, lastWeight: Float?, role_user_key: String?, role_token: String?, position: Int) {
        this.role_user_key = role_user_key
        this.role_token = role_token
        this.position = position
        if (lastWeight != null) {
            this.lastWeight = lastWeight
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_parent_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        // Created here, after initView has already attached the save listener, which is why the
        // save handler uses a safe call; the helper exists before any tap can arrive.
        weightRecordHelper = WeightRecordHelper(this)
        updateWeightView(lastWeight)
        // The start value is formatted to one decimal place and parsed back to a float before the
        // ruler gets it.
        view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f, NumberUtils.formatFloatWithOneDot(lastWeight).toFloat(), 1f, 10, object : BooheeRulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // Ignores callbacks after removal, since updateWeightView dereferences view with
                // !!.
                if (isRemoved) return
                updateWeightView(value)
            }
        })
    }

    private fun updateWeightView(value: Float) {
        view!!.findViewById<TextView>(R.id.tv_weight).text = "$value"
        weightEvent.weight = value
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Position is copied at save time, so the event carries the index given to show, which
            // replaces the one set by newInstance.
            weightEvent.position = position
            // Sent on every save, even if the weight is unchanged. The date is today in
            // yyyy-MM-dd, and role_user_key and role_token may still be null.
            weightRecordHelper?.sendRequest("record", weightEvent.weight.toString(), DateFormatUtils.date2string(Date(), "yyyy-MM-dd"), "", role_user_key, role_token)
            EventBusManager.sendEvent(context, "health_information_last_weight_select", weightEvent)
            dismiss()
        }
        initRulerView()
    }

    companion object {

        fun newInstance(position: Int): ParentWeightDialogFragment {
            val fragment = ParentWeightDialogFragment()
            // show overwrites this position, so it only lasts if the plain show overload is used.
            fragment.position = position
            return fragment
        }
    }
}
