/*
 * Shows a full-screen dialog in one of three modes. Each public show method first stores its
 * arguments and a type code (0, 1 or 2) in fields, then calls show. This means the fields are
 * already set when onViewCreated reads them. onViewCreated wires the close button, loads imageUrl
 * into iv_image, then branches on type to set up the title and button. onStart stretches the
 * window to the parent with a transparent background; rain_view is started after view setup and
 * stopped in onDestroy if the view can still be found.
 */
package com.veldatia.one.app.tools.punch.diet.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.widgets.start.StarConstraintLayout

/**
 * @description: 打卡弹窗
 */
class ClockInDialog : BaseDialogFragment() {

    /**
     * Days already checked in, shown in the title only when type is 0.
     */
    private var day = 0
    /**
     * Days still needed, shown next to day in the type 0 title.
     */
    private var remainingDay = 0
    /**
     * Loaded into iv_image for every type; it is passed to ImageLoaderProxy as is, null included.
     */
    private var imageUrl: String? = ""
    /**
     * Passed to DietPunchSuccessDialog.newInstance when the type 1 button is tapped.
     */
    private var toolCheckInId: String = ""
    /**
     * Mode read in onViewCreated: 0 is progress, 1 is success, 2 is midway reward; any other value
     * leaves the inflated layout untouched.
     */
    private var type = 0

    /**
     * Sets type 0 before show, because onViewCreated runs only after the fragment transaction
     * executes and reads these fields then.
     */
    fun showNormalDialog(fragmentManager: FragmentManager?, tag: String?, day: Int, remainingDay: Int, imageUrl: String?) {
        initNormalDialog(day, remainingDay, imageUrl)
        show(fragmentManager, tag)
    }

    /**
     * Success mode (type 1); the button later opens a follow-up dialog with toolCheckInId.
     */
    fun showSuccessDialog(fragmentManager: FragmentManager?, tag: String?, imageUrl: String?, toolCheckInId: String) {
        initSuccessDialog(imageUrl, toolCheckInId)
        show(fragmentManager, tag)
    }

    /**
     * Midway reward mode (type 2); the button opens the coupon screen rather than a follow-up
     * dialog.
     */
    fun showMidwayRewardDialog(fragmentManager: FragmentManager?, tag: String?, imageUrl: String?, toolCheckInId: String) {
        initMidwayRewardDialog(imageUrl, toolCheckInId)
        show(fragmentManager, tag)
    }

    /**
     * Writes only the fields mode 0 reads; toolCheckInId keeps whatever an earlier call stored.
     */
    private fun initNormalDialog(day: Int, remainingDay: Int, imageUrl: String?) {
        this.type = 0
        this.day = day
        this.remainingDay = remainingDay
        this.imageUrl = imageUrl
    }

    private fun initSuccessDialog(imageUrl: String?, toolCheckInId: String) {
        this.type = 1
        this.imageUrl = imageUrl
        this.toolCheckInId = toolCheckInId
    }

    private fun initMidwayRewardDialog(imageUrl: String?, toolCheckInId: String) {
        this.type = 2
        this.imageUrl = imageUrl
        this.toolCheckInId = toolCheckInId
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // All three modes share this layout and differ only in which views are shown and what text
        // they hold.
        return inflater?.inflate(R.layout.dialog_challenge_success, container, false) ?: null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps do not close the dialog; iv_close and the mode buttons call dismiss.
        dialog?.setCanceledOnTouchOutside(false)
        this.view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        ImageLoaderProxy.load(imageUrl, this.view!!.findViewById(R.id.iv_image))

        when (type) {
            0 -> initNormalView()
            1 -> initSuccessView()
            2 -> initMidwayRewardView()
            else -> {

            }
        }

        // Looked up as nullable, so a layout without rain_view skips the animation; it starts
        // after the mode views are set.
        val rainView: StarConstraintLayout? = this.view!!.findViewById(R.id.rain_view)
        rainView?.start()
    }

    private fun initNormalView() {
        view!!.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        view!!.findViewById<SuperButton>(R.id.sbt_button).visibility = View.GONE
        // With day 3 and remainingDay 4, both numbers are wrapped in font tags so Html.fromHtml
        // renders them in that color.
        val text = "已打卡 <font color='#FFF457'>$day</font> 天，再打卡 <font color='#FFF457'>$remainingDay</font> 天可获得"
        // The two-argument Html.fromHtml exists from API 24 (N); older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view!!.findViewById<TextView>(R.id.tv_title).text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            view!!.findViewById<TextView>(R.id.tv_title).text = (Html.fromHtml(text))
        }
    }

    private fun initSuccessView() {
        view!!.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        view!!.findViewById<SuperButton>(R.id.sbt_button).visibility = View.VISIBLE
        view!!.findViewById<SuperButton>(R.id.sbt_button).text = "查看打卡签"
        // Reports the click, shows the next dialog through the activity's fragment manager, then
        // dismisses this one, so the new dialog does not depend on this fragment staying alive.
        view!!.findViewById<SuperButton>(R.id.sbt_button).setOnAvoidMultipleClickListener {
            SensorsUtils.app_click_tool_punch_note()
            val dialog = DietPunchSuccessDialog.newInstance(toolCheckInId)
            dialog.show(activity!!.supportFragmentManager, "DietPunchSuccessDialog")
            dismiss()
        }
        // In success mode the image is also tappable and leads to the coupon screen.
        view!!.findViewById<ImageView>(R.id.iv_image).setOnAvoidMultipleClickListener {
            AccountRouter.toCouponActivity()
        }
    }

    private fun initMidwayRewardView() {
        // Unlike the other modes, both title and button are visible here.
        view!!.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        view!!.findViewById<SuperButton>(R.id.sbt_button).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_title).text = "你收到了一份“惊喜奖励”～"
        view!!.findViewById<SuperButton>(R.id.sbt_button).text = "查看奖励"
        view!!.findViewById<SuperButton>(R.id.sbt_button).setOnAvoidMultipleClickListener {
            AccountRouter.toCouponActivity()
        }
    }

    override fun onDestroy() {
        // the view is usually already destroyed here
        val rainView: StarConstraintLayout? = view?.findViewById(R.id.rain_view)
        // Stops the animation started in onViewCreated when the view is still reachable.
        rainView?.stop()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Dialog.getWindow can return null; the size and background changes are then skipped.
        val window = dialog.window ?: return

        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // MATCH_PARENT on both axes plus the transparent background below lets the layout fill the
        // screen and draw its own backdrop.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        window.attributes = layoutParams

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {

        /**
         * Returns a bare instance; call one of the show methods to set the mode and data.
         */
        fun newInstance(): ClockInDialog {
            val fragment = ClockInDialog()
            return fragment
        }
    }
}
