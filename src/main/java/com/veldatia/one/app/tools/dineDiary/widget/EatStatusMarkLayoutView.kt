/*
 * setViewData rebuilds one equal-width button for each question of a note, picks up the note's
 * colour and preselects its saved answer. A tap on a button goes through select, which moves the
 * highlight, shows that level's tip and marks the view edited. Each button's tag holds its index
 * in the question list, and getEditData turns the selected button's index back into the question's
 * code for saving.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailQuestion
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.databinding.ViewDineDiaryEatStatusMarkBinding
import com.belnofen.common_library.utils.ViewUtils

/**
 * A hunger or fullness mark for a meal note: one button per level of the scale; the level picked
 * shows its tip and is the note's answer.
 */
class EatStatusMarkLayoutView : FrameLayout, IEatView, View.OnClickListener {

    /**
     * Inflated without a parent, then added to this layout in init.
     */
    private val binding: ViewDineDiaryEatStatusMarkBinding =
            ViewDineDiaryEatStatusMarkBinding.inflate(LayoutInflater.from(context))
    private var questionData: List<EatNotesRecordDetailQuestion>? = null
    private var selected: TextView? = null
    /**
     * Set by every select, including the preselection in setViewData, and never cleared. A note
     * with a saved answer therefore already counts as edited.
     */
    private var isEdit = false
    private var viewCode: String? = ""
    private var viewType: String? = ""
    private var eatData: EatNotesRecordDetailNote? = null
    /**
     * The default highlight, replaced by the note's colour when it has one.
     */
    private var markColor: Int = ContextCompat.getColor(context, R.color.common_color_00C4B3)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addView(binding.root)
        binding.layoutButtons.orientation = LinearLayout.HORIZONTAL
    }

    override fun setTitleName(name: String?): IEatView {
        binding.tvTitle.text = name
        return this
    }

    override fun setCodeAndType(code: String?, type: String?): IEatView {
        viewCode = code
        viewType = type
        return this
    }

    override fun setViewData(data: EatNotesRecordDetailNote?): IEatView {
        setTitleName(data?.name)
        setCodeAndType(data?.code, data?.type)
        // The colour must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        data?.color?.let { markColor = Color.parseColor(it) }
        eatData = data
        questionData = data?.questions
        binding.layoutButtons.removeAllViews()
        data?.questions?.forEachIndexed { index, question ->
            val button = TextView(context)
            button.text = question.name
            button.gravity = Gravity.CENTER
            // The index is the button's position in questions, which select and getEditData use to
            // find its question.
            button.tag = index
            button.setOnClickListener(this)
            // Width 0 with weight 1 splits the row evenly, so four questions get a quarter each;
            // the height is 32 dp.
            binding.layoutButtons.addView(button, LinearLayout.LayoutParams(0, ViewUtils.dip2px(32f), 1f))
            // A saved answer starts selected.
            if (data.answer != null && data.answer == question.code) {
                // If several questions share the saved code, the last of them ends up selected.
                select(button)
            }
        }
        return this
    }

    override fun onClick(v: View?) {
        if (v is TextView) {
            select(v)
        }
    }

    private fun select(button: TextView) {
        selected?.setBackgroundColor(Color.TRANSPARENT)
        button.setBackgroundColor(markColor)
        selected = button
        binding.tvStatus.text = questionData?.getOrNull(button.tag as Int)?.tip
        isEdit = true
    }

    override fun getTitleName(): String? = binding.tvTitle.text.toString()

    override fun getCode(): String? = viewCode

    override fun getType(): String? = viewType

    override fun getViewData(): EatNotesRecordDetailNote? = eatData

    override fun getEatView(): View = this

    /**
     * The cast needs layout params of type FrameLayout.LayoutParams, which exist once the view is
     * in such a parent; otherwise it throws.
     */
    override fun getViewLayoutParams(): LayoutParams = layoutParams as LayoutParams

    override fun isEdit(): Boolean = isEdit

    override fun isRequired(): Boolean = eatData?.required == true

    override fun getEditData(): SaveEatNotesNote? {
        // Null when nothing is selected or when the tag no longer indexes a question.
        val question = questionData?.getOrNull((selected ?: return null).tag as Int) ?: return null
        return SaveEatNotesNote(code = getCode(), type = getType(), answer = question.code)
    }

    /** A required mark left empty: the status line asks for it. */
    override fun showTips() {
        binding.tvStatus.text = "请选择" + getTitleName()
    }
}
