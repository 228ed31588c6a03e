/*
 * A full-width, non-cancelable dialog that shows a level-up reward from a RewardContent set before
 * display. onViewCreated fills the badge, name, old and new levels, and a remark in which the
 * score is highlighted. The OK button and the attachment area share one click handler, and either
 * one dismisses the dialog. Since neither an outside tap nor back closes it, those clicks are its
 * usual way out.
 */
package com.veldatia.one.app.account.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.RewardContent
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView
import com.veldatia.one.app.account.util.requireView

class LevelUpDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * When null, the content views keep their layout defaults, but both click targets are still
     * wired.
     */
    private var rewardContent: RewardContent? = null

    /**
     * Must be called before the view is created, because onViewCreated reads it only once.
     */
    fun setMessage(data: RewardContent): LevelUpDialog {
        rewardContent = data
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_achievement_reward, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)

            val layoutParams = window.attributes
            // Full width; the height is left as the window's existing setting.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams

            window.attributes.windowAnimations = R.style.DialogBottomInOut
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Both calls together block outside taps and the back key.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each text is set through setNoEmptyText, which receives the raw field value.
        rewardContent?.let {
            ImageLoaderProxy.load(it.badge_url, requireView().findViewById<ImageView>(R.id.iv_badge_url))
            requireView().findViewById<MontserratSemiBoldTextView>(R.id.tv_name)
                .setNoEmptyText(it.name)
            requireView().findViewById<MontserratSemiBoldTextView>(R.id.tv_last_level)
                .setNoEmptyText(it.last_level)
            requireView().findViewById<MontserratSemiBoldTextView>(R.id.tv_current_level)
                .setNoEmptyText(it.current_level)
        }
        // Both views register this fragment as their listener, and onClick tells them apart.
        requireView().findViewById<TextView>(R.id.tv_ok)?.apply {
            setOnClickListener(this@LevelUpDialog)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_attachment_layout)?.apply {
            setOnClickListener(this@LevelUpDialog)
        }
        configRemark()
    }

    private fun configRemark() {
        rewardContent?.remark?.let {
            // The first "x" that is not part of a Latin word is a placeholder for the score, which
            // is shown in the highlight colour. For "Earn x points" and score 15 the text becomes
            // "Earn 15 points", with characters 5 to 7 coloured. Without an "x" the remark is
            // shown as is.
            val strs = it.split(Regex("(?<![A-Za-z])x(?![A-Za-z])"), 2)
            if (strs.size == 1) {
                requireView().findViewById<TextView>(R.id.tv_remark).text = it
            } else {
                // The span covers every digit of the score: with score 150 and remark "x points",
                // the coloured range is 0 to 3.
                val scoreLength = rewardContent!!.score.toString().length
                val targetLength = strs[0].length + scoreLength
                val targetText = "${strs[0]}${rewardContent!!.score}${strs[1]}"
                val spannableString = SpannableStringBuilder(targetText)
                // The colour resource is resolved through the getColor extension.
                spannableString.setSpan(
                    ForegroundColorSpan(R.color.common_color_00C4B3.getColor()),
                    strs[0].length,
                    targetLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.tv_remark).text = spannableString
            }
        }
    }

    override fun onClick(v: View?) {
        // A click that fails isValid returns early and leaves the dialog open.
        if (!v.isValid()) {
            return
        }
        // Matching compares the clicked view with a fresh lookup of each target view.
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_attachment_layout) -> {
                // Opens the attachment page in the in-app browser; block is not run on this path.
                toCommonBrowserActivity(
                    "",
                    DietitianUrlUtils.account_attachment,
                    R.color.color_494A5B.getColor()
                )
            }
            requireView().findViewById<TextView>(R.id.tv_ok) -> {
                block?.invoke()
            }
        }
        // Reached for any valid click, whether or not a branch matched.
        dismiss()
    }

    /**
     * Run only when the OK button is clicked, before dismissal.
     */
    var block: (() -> Unit)? = null

    fun setOnClickListener(block: () -> Unit): LevelUpDialog {
        this.block = block
        return this
    }

}
