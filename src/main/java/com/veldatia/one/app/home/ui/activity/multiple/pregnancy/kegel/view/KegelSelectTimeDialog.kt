package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.helper.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class KegelSelectTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Separator used both to split the incoming time and to join the saved one, so the output can
     * be read back in the same format.
     */
    val flag = ":"

    private var selectLeft = "21"
    private var selectRight = "00"

    /**
     * Zero-padded "00" to "23" so parsed parts like "07" can be found by indexOf.
     */
    private val hoursData = mutableListOf<String>().also { list ->
        for (i in 0..23) {
            list.add(String.format("%02d", i))
        }
    }

    private val minuteData = mutableListOf<String>().also { list ->
        for (i in 0..59) {
            list.add(String.format("%02d", i))
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // getString falls back to "21:00" when the key is missing or was stored as null, which
        // newInstance does for a null time.
        arguments?.getString(KEY_TIME, "21" + flag + "00")?.run {
            // Input without the separator throws on times[1] and is swallowed. Any part not yet
            // assigned keeps its default.
            try {
                val times = split(flag)
                selectLeft = times[0]
                selectRight = times[1]
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_select_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/Montserrat-Bold.otf")

        view.findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).apply {
            setTypeface(typeface)
            setData(hoursData)
            // indexOf gives -1 for an unpadded or out-of-range value such as "7".
            selectedItemPosition = hoursData.indexOf(selectLeft)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    if (position < 0 || position > hoursData.size - 1) return

                    selectLeft = hoursData[position]
                    // Hours before 5 and 23 show a rest reminder
                    if (selectLeft.toInt() >= 5 && selectLeft.toInt() != 23) {
                        // The outer qualifier is needed because the listener's own view parameter
                        // hides the fragment's view.
                        this@KegelSelectTimeDialog.view?.findViewById<TextView>(R.id.tv_tip)?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        this@KegelSelectTimeDialog.view?.findViewById<TextView>(R.id.tv_tip)?.apply {
                            text = "训练虽好，可不要影响日常休息哦。"
                            visibility = View.VISIBLE
                        }
                    }
                }
            })
        }


        view.findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).apply {
            setTypeface(typeface)
            setData(minuteData)
            selectedItemPosition = minuteData.indexOf(selectRight)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    if (position < 0 || position > minuteData.size - 1) return
                    selectRight = minuteData[position]
                }
            })
        }
    }

    private fun initClickListener() {
        view?.findViewById<ImageView>(R.id.img_close)?.let {
            it.setOnAvoidMultipleClickListener {
                dismiss()
            }
        }

        view?.findViewById<TextView>(R.id.tv_kegel_save)?.let {
            it.setOnAvoidMultipleClickListener {
                // Publishes "HH:mm" built from both wheels, e.g. "07" and "05" give "07:05".
                LiveDataBus.get().with(KEY_TIME_EVENT).value = selectLeft + flag + selectRight
                dismiss()
            }
        }
    }


    companion object {
        const val KEY_TIME = "key_time"
        const val KEY_TIME_EVENT = "key_time_event"


        fun newInstance(time: String?): KegelSelectTimeDialog {
            val f = KegelSelectTimeDialog()
            f.arguments = Bundle().apply {
                putString(KEY_TIME, time)
            }
            return f
        }

    }


}
