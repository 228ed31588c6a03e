/*
 * Shows a full-width, undimmed helper dialog that plays a staged reveal. LittleHelpLoading
 * animates three loading views, and each time it finishes, startAnimation brings in the next help
 * block. The first block is ll_first_help and the second is ll_second_help, with the ll_loading
 * row faded while each block slides in. After the second block, the loading row is hidden and
 * tv_ok appears, which opens a web page built from topicCode. The fade animators and the loading
 * helper are kept in fields so onDestroyView can stop them.
 */
package com.veldatia.one.app.tools.weight.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.tools.weight.widget.LittleHelpLoading
import com.veldatia.one.app.tools.weight.widget.LoadingListener
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class WeightLittleHelpDialog : BaseDialogFragmentV2() {
    /**
     * This is the selected state given to iv_menu and tv_menu. It defaults to true.
     */
    private var select: Boolean = true

    private var littleHelpLoading: LittleHelpLoading? = null
    /**
     * Holds the second-stage fade so onDestroyView can cancel it.
     */
    private var secondAnimator: ObjectAnimator? = null
    /**
     * May be null. It is read only when tv_ok is tapped, where it goes to
     * DietitianUrlUtils.getLittleHelpUrl.
     */
    private var topicCode: String? = null
    private var firstAnimator: ObjectAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_weight_little_help, container, false)
        return rootView
    }

    /**
     * select is applied in onActivityCreated, so it must be set before the dialog reaches that
     * point. topicCode is read later, on click.
     */
    fun setSelect(select: Boolean, topic_code: String?): WeightLittleHelpDialog {
        this.select = select
        topicCode = topic_code
        return this
    }


    /**
     * All setup, including starting the loading, is skipped when the dialog has no window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        if (window != null) {
            dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.CENTER)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With a transparent background and zero dim, the screen behind stays fully visible.
            window.setDimAmount(0f)
            dialog?.setCanceledOnTouchOutside(false)
            // Neither an outside touch nor back closes the dialog. Within this class, only
            // iv_close and tv_ok dismiss it.
            dialog?.setCancelable(false)
            // Uses a colour state list so tv_menu's colour follows the selected state set just
            // below.
            val colorStateList = ContextCompat.getColorStateList(activity, R.color.tab_weight)
            requireView().findViewById<TextView>(R.id.tv_menu)?.setTextColor(colorStateList)
            requireView().findViewById<ImageView>(R.id.iv_menu)?.setSelected(select)
            requireView().findViewById<TextView>(R.id.tv_menu)?.setSelected(select)
            requireView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
                SensorsApi.app_close_weight_assistant_button()
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tv_ok)?.setOnAvoidMultipleClickListener {
                SensorsApi.app_click_weight_assistant_button()
                WebActivity.start(
                    context,
                    DietitianUrlUtils.getLittleHelpUrl(topicCode)
                )
                dismiss()
            }
            // Applies the same side margins to all three background layers.
            configParams(requireView().findViewById<LinearLayout>(R.id.ll_bottom_bg))
            configParams(requireView().findViewById<View>(R.id.ll_middle_bg))
            configParams(requireView().findViewById<LinearLayout>(R.id.ll_top_bg))
            loadingHelp()
        }
    }

    /**
     * The helper is created and wired once. Later calls reuse it and only restart loading(). Each
     * time the loading ends, startAnimation picks the next stage.
     */
    private fun loadingHelp() {
        if (littleHelpLoading == null) {
            littleHelpLoading = LittleHelpLoading()
            littleHelpLoading?.setListener(object : LoadingListener {
                override fun onAnimationEnd() {
                    startAnimation()
                }
            })
            littleHelpLoading?.addView(requireView().findViewById(R.id.loading_first))
                ?.addView(requireView().findViewById(R.id.loading_second))
                ?.addView(requireView().findViewById(R.id.loading_third))
        }
        littleHelpLoading?.loading()
    }

    /**
     * The stage is chosen by visibility. A GONE first block means stage one; otherwise a GONE
     * second block means stage two. When both are visible, nothing happens. If either block is
     * missing from the layout, it returns early.
     */
    private fun startAnimation() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_first_help) == null) {
            return
        }

        if (requireView().findViewById<LinearLayout>(R.id.ll_second_help) == null) {
            return
        }

        if (requireView().findViewById<LinearLayout>(R.id.ll_first_help)?.visibility == View.GONE) {
            val loadingView = requireView().findViewById<LinearLayout>(R.id.ll_loading)
            if (loadingView != null) {
                // The returned animator is kept in firstAnimator so it can be cancelled in
                // onDestroyView.
                firstAnimator = BHAnimationUtils.alphaView(
                    loadingView,
                    1f,
                    0f,
                    400,
                    {
                        loadingView.visibility = (View.VISIBLE)
                    },
                    null
                )
                BHAnimationUtils.translationYAlphaView(
                    requireView().findViewById<LinearLayout>(R.id.ll_first_help),
                    60f,
                    0f,
                    0f,
                    1f,
                    1000,
                    object : Animator.AnimatorListener {
                        // The block stays GONE until its animation starts, so the GONE check in
                        // startAnimation keeps working as the stage marker until then.
                        override fun onAnimationStart(animation: Animator) {
                            requireView().findViewById<LinearLayout>(R.id.ll_first_help)
                                ?.visibility = View.VISIBLE
                        }

                        // Restores the loading row to full visibility and opacity and restarts
                        // loading. When that loading ends, startAnimation sees the first block
                        // visible and moves to stage two. view? is used instead of requireView(),
                        // which would throw if the view were already gone.
                        override fun onAnimationEnd(animation: Animator) {
                            loadingView.visibility = View.VISIBLE
                            loadingView.alpha = 1f
                            if (view?.findViewById<LinearLayout>(R.id.ll_second_help) == null) {
                                return
                            }
                            littleHelpLoading?.loading()
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
            }
        } else if (requireView().findViewById<LinearLayout>(R.id.ll_second_help)?.visibility == View.GONE) {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_second_help)
            if (linearLayout != null) {
                // Stage two does the same as stage one for the second block. It looks the loading
                // row up again and passes no start callback.
                secondAnimator = BHAnimationUtils.alphaView(
                    requireView().findViewById<LinearLayout>(R.id.ll_loading),
                    1f,
                    0f,
                    400,
                    null, null
                )
                BHAnimationUtils.translationYAlphaView(
                    linearLayout,
                    60f,
                    0f,
                    0f,
                    1f,
                    1000,
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            linearLayout.visibility = View.VISIBLE
                        }

                        // Ends the sequence. Nothing here calls loading() again, so startAnimation
                        // is not triggered by this path.
                        override fun onAnimationEnd(animation: Animator) {
                            view?.findViewById<LinearLayout>(R.id.ll_loading)
                                ?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.tv_ok)
                                ?.visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    }
                )
            }
        }
    }

    /**
     * Each side margin is screen width / 6 minus 25 dp. For example, a 1080 px screen at density 3
     * gives 1080 / 3 / 2 = 180, minus 75, so 105 px per side. The cast requires the view's layout
     * params to be RelativeLayout.LayoutParams. A null view is skipped.
     */
    private fun configParams(view: View?) {
        if (view != null) {
            val p = ((ViewUtils.getScreenWidth(context) / 3f) / 2f -
                    ViewUtils.dip2px(25f))
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            layoutParams.rightMargin = p.toInt()
            layoutParams.leftMargin = p.toInt()
            view.layoutParams = layoutParams
        }
    }

    /**
     * Clears the loading helper and cancels both stored fade animators when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (littleHelpLoading != null) {
            littleHelpLoading?.clear()
        }
        firstAnimator?.cancel()
        secondAnimator?.cancel()
    }
}
