/*
 * Runs the user-birthday step. It embeds a year-month-day picker seeded from the stored birthday,
 * or from January 1 twenty-two years back when that is empty or does not parse. Every date shown,
 * whether initial or scrolled, passes through updateDateView. That method checks the age against
 * 15 and 18, shows or hides a notice, enables or disables next, and stores user.birthday. Next
 * adds 20 to the basic-information bar and advances, and back sets the birthday to null.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

class BirthdayFragment_v785 : BaseUserInitFragment_v785() {
    /**
     * Fixed when the fragment is constructed, so every age check compares against this instant
     * rather than the moment of each scroll.
     */
    private val now = Date()

    override fun getLayoutRes(): Int {
        return R.layout.frag_init_birthday_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.setPageFrom("BirthdayPage")
        initPicker()
        switchAnimation(getView()!!.findViewById<LinearLayout>(R.id.ll_animation))
        getView()!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            // The value 20 goes to the basic-information bar and is subtracted again when this
            // view is recreated.
            setProcess(20f)
            nextStep()
        }
    }

    private fun initPicker() {
        // With a null user, no picker is built at all.
        user?.let {
            val defaultCal = Calendar.getInstance()
            if (TextUtils.isEmpty(it.birthday)) {
                //默认22岁
                defaultCal.time = getDefaultDate()
            } else {
                // A stored birthday that does not parse falls back to the same default as an empty
                // one.
                val st = DateFormatUtils.string2date(it.birthday, "yyyy-MM-dd")
                if (st == null) {
                    //默认22岁
                    defaultCal.time = getDefaultDate()
                } else {
                    defaultCal.time = st
                    // Validates and shows the stored value before the picker exists; the default
                    // path does the same inside getDefaultDate.
                    updateDateView(it.birthday!!)
                }
            }

            // Confirming writes the raw yyyy-MM-dd string into tv_birth without running any age
            // check.
            val clickListener = OnTimeSelectListener { date, _ ->
                getView()!!.findViewById<TextView>(R.id.tv_birth).text =
                    DateFormatUtils.date2string(date, "yyyy-MM-dd")
            }

            // Unlike the baby page, this picker sets no date range, only the starting date.
            val pvTime = TimePickerBuilder(context, clickListener).setDate(defaultCal)
                .setTimeSelectChangeListener { date ->
                    val birth = DateFormatUtils.date2string(date, "yyyy-MM-dd")
                    updateDateView(birth)
                }
                .setDecorView(getView()!!.findViewById<LinearLayout>(R.id.picker_layout))
                .setLayoutRes(R.layout.layout_picker_view, BirthdayCustomLayoutListener)
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2f)
                .setDividerColor(0xFF24AD9D.toInt())
                .build()

            // The back key cannot dismiss the embedded picker, and it is shown without animation.
            pvTime.setKeyBackCancelable(false)
            pvTime.show(false)
        }
    }

    private fun getDefaultDate(): Date {
        // For current year Y this builds "(Y-22)-1-1". The same unpadded string is passed to
        // updateDateView, so that exact form is what goes into user.birthday.
        val format = (Calendar.getInstance().get(Calendar.YEAR) - 22).toString() + "-1-1"
        val date2 = DateFormatUtils.string2date(format, "yyyy-MM-dd")
        updateDateView(format)
        return date2
    }

    private fun updateDateView(birth: String) {
        // Skips all view and user writes once the fragment has been removed.
        if (isRemoved) {
            return
        }
        if (!TextUtils.isEmpty(birth)) {
            // If either threshold date comes back null, the method returns without changing
            // anything.
            val year18 = DateFormatUtils.getYear(birth, 18) ?: return
            val year15 = DateFormatUtils.getYear(birth, 15) ?: return
            // There are three bands. Before year15, a too-young notice is shown and next is
            // disabled. Between year15 and year18, a notice about using the app with parents is
            // shown and next is enabled. From year18 on, the notice is hidden with INVISIBLE,
            // which keeps its space, and next is enabled.
            if (now.time < year18.time) {
                //小于18岁
                if (now.time < year15.time) {
                    //小于15岁
                    getView()?.findViewById<TextView>(R.id.tv_no_use)?.text =
                        "你的年龄太小，不适合使用本App"
                    getView()?.findViewById<TextView>(R.id.btn_next)?.isEnabled = false
                } else {
                    //15岁-18岁
                    getView()?.findViewById<TextView>(R.id.tv_no_use)?.text =
                        "未成年人请在父母的陪同下使用本App"
                    getView()?.findViewById<TextView>(R.id.btn_next)?.isEnabled = true
                }
                getView()?.findViewById<LinearLayout>(R.id.ll_no_user)?.visibility =
                    View.VISIBLE
            } else {
                //大于18岁
                getView()?.findViewById<LinearLayout>(R.id.ll_no_user)?.visibility =
                    View.INVISIBLE
                getView()?.findViewById<TextView>(R.id.btn_next)?.isEnabled = true
            }
            // The birthday is stored only for non-empty input.
            user?.birthday = birth
            getView()?.findViewById<TextView>(R.id.tv_birth)?.text =
                DateFormatUtils.string2String(birth, "yyyy年M月d日")
        } else {
            // Empty input only refreshes the label and leaves user.birthday and the next button as
            // they were.
            getView()?.findViewById<TextView>(R.id.tv_birth)?.text =
                DateFormatUtils.string2String(birth, "yyyy年M月d日")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Setting the birthday to null makes a later visit use the twenty-two-years-back default.
        this.user?.birthday = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): BirthdayFragment_v785 {
            return BirthdayFragment_v785()
        }
    }
}
