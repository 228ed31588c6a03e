/*
 * Shows one diary question as a row of rounded option buttons, one per question entry, and keeps
 * at most one of them highlighted as the chosen answer. setViewData copies the title, code, type,
 * colour and entries, and setData then builds a button for each entry through handleButton. Clicks
 * go through onClick to changeBtnStatus, which moves the highlight and records the choice in
 * lastButton. When the last entry is the other option, tapping it opens a dialog whose text
 * becomes an extra entry placed just before it. getEditData turns the highlighted button back into
 * a SaveEatNotesNote using that button's index into questionData.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailQuestion
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.app.tools.dineDiary.ui.dialog.OtherEatReasonDialogFragment
import com.veldatia.one.databinding.ViewDineDiaryEatFeelBinding
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as an IEatView, so callers drive it through the interface's builder-style setters and
 * read the answer back with getEditData.
 */
class EatSelectLayoutView : FrameLayout, IEatView, View.OnClickListener {

    lateinit var binding: ViewDineDiaryEatFeelBinding
    /**
     * Keyed by the same index as questionData and each button's tag, so a tag or btnViews position
     * leads straight to its entry.
     */
    private val btnViews: SparseArray<SuperButton> = SparseArray()
    private var questionData: ArrayList<EatNotesRecordDetailQuestion?> = ArrayList<EatNotesRecordDetailQuestion?>()
    private var isEdit: Boolean = false
    /**
     * The single highlighted button. It stays null until a tap or a preloaded answer selects one.
     */
    private var lastButton: SuperButton? = null
    /**
     * Highlight colour for the selected button. It starts from a resource colour and is replaced
     * only when the data supplies a colour.
     */
    private var btnColor: Int = ContextCompat.getColor(context, R.color.common_color_00C4B3)
    var hasOther: Boolean = false
    /**
     * Becomes true once the dialog has inserted a custom entry. After that, further dialog text
     * renames that entry instead of adding another.
     */
    var isAddOther: Boolean = false
    private var viewCode: String? = ""
    private var viewType: String? = ""
    private var eatData: EatNotesRecordDetailNote? = null
    private val margin: Int = ViewUtils.dip2px(6f)
    private val padding: Int = ViewUtils.dip2px(14f)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated without a parent, then added as this frame's only child.
        binding = ViewDineDiaryEatFeelBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    override fun setTitleName(name: String?): IEatView {
        this.binding.tvTitle.text = name
        return this
    }

    override fun setCodeAndType(code: String?, type: String?): IEatView {
        this.viewCode = code
        this.viewType = type
        return this
    }

    override fun setViewData(data: EatNotesRecordDetailNote?): IEatView {
        // Title, code, type and colour are applied before the buttons are built, so btnColor is
        // already set when a preloaded answer is highlighted.
        this.setTitleName(data?.name)
        this.setCodeAndType(data?.code, data?.type)
        this.setBtnColor(data?.color)
        eatData = data
        data?.questions?.let {
            setData(ArrayList(it),answer = eatData?.answer)
        }
        return this
    }

    private fun setBtnColor(color: String?) {
        color?.let {
            // Color.parseColor accepts strings such as "#FF8800" and throws
            // IllegalArgumentException on text it cannot parse.
            this.btnColor = Color.parseColor(color)
        }
    }

    override fun getTitleName(): String? {
        return this.binding.tvTitle.text.toString()
    }

    override fun getCode(): String? {
        return this.viewCode
    }

    override fun getType(): String? {
        return this.viewType
    }

    override fun getViewData(): EatNotesRecordDetailNote? {
        return eatData
    }

    override fun getEatView(): View {
        return this
    }

    override fun getViewLayoutParams(): LayoutParams {
        // Expects the parent to have given this view FrameLayout.LayoutParams, otherwise the cast
        // fails.
        return this.layoutParams as LayoutParams
    }

    override fun isEdit(): Boolean {
        return this.isEdit
    }

    override fun getEditData(): SaveEatNotesNote? {
        // Expects a button to be selected first (isEdit() true). The tag holds the button's index
        // in questionData.
        val index: Int = lastButton?.tag as Int
        val questionBean = questionData[index]
        // The OTHER_CODE entry sends its code as answer and its name as other_info. Every other
        // entry sends its code as answer and its name as name.
        return if (questionBean?.code == OTHER_CODE) {
            SaveEatNotesNote(
                code = getCode(),
                type = getType(),
                other_info = questionBean?.name,
                answer = questionBean?.code,
            )
        } else {
            SaveEatNotesNote(
                code = getCode(),
                type = getType(),
                answer = questionBean?.code,
                name = questionBean?.name
            )
        }
    }

    override fun isRequired(): Boolean {
        return eatData?.required == true
    }

    override fun showTips() {
        binding.tvTips.visibility = VISIBLE
    }

    fun setData(data: ArrayList<EatNotesRecordDetailQuestion?>, answer: String?=null) {
        // Rebuilds every button from scratch. lastButton is not cleared here, so it can still
        // point at a button from the previous build.
        questionData = data
        binding.flexLayout.removeAllViews()
        btnViews.clear()
        data.forEachIndexed { index, questionBean ->
            if (index == data.lastIndex) {
                // Only the last entry decides hasOther. An other entry in any earlier position
                // leaves it false.
                hasOther = questionBean?.code == OTHER_CODE
            }
            handleButton(questionBean, index,answer)
        }
    }

    private fun handleButton(questionBean: EatNotesRecordDetailQuestion?, index: Int, answer: String?=null) {
        val superButton = SuperButton(context)
        // A fixed 28 dp height with 6 dp margins on each side and 14 dp horizontal padding.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(28f))
        params.setMargins(margin, margin, margin, margin)
        superButton.layoutParams = params
        superButton.setTextSize(12f)
        superButton.minWidth = ViewUtils.dip2px(52f)
        superButton.setPadding(padding, 0, padding, 0)
        superButton.setTextColor(ContextCompat.getColor(context, R.color.color_A8ACBC))
        superButton.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_F5F6FA))
            .setShapeCornersRadius(14f)
            .setUseShape()
        superButton.setSelected(true)
        superButton.text = questionBean?.name
        superButton.gravity = Gravity.CENTER
        // The index links this button back to questionData and btnViews in getEditData and in the
        // dialog callback.
        superButton.tag = index
        superButton.setOnClickListener(this)
        // Highlights the stored answer while building, which also sets isEdit to true before any
        // tap.
        if (answer != null && answer == questionBean?.code) {
            changeBtnStatus(superButton)
        }
        binding.flexLayout.addView(superButton)
        btnViews.put(index, superButton)
    }

    override fun onClick(v: View?) {
        if (!v.isValid()) {
            return
        }
        binding.tvTips.visibility = GONE
        // Assumes the hosting context is a BaseActivity. Any tap hides the keyboard and the
        // required-answer tip.
        KeyBoardUtils.hideSoftInput(context as BaseActivity)
        if (v is SuperButton) {
            // The "other" button opens a dialog to enter a custom reason
            if (hasOther && v.text == OTHER_NAME) {
                val otherEatReasonDialog =
                    OtherEatReasonDialogFragment.newInstance(object : OtherEatReasonDialogFragment.OnTextEditListener {
                        override fun onTextEdit(text: String) {
                            if (isAddOther) {
                                // Second and later edits: the custom entry sits just before other,
                                // so both lists are renamed at size minus two, index 2 for [A, B,
                                // custom, other].
                                questionData[questionData.lastIndex - 1]?.name = text
                                btnViews[btnViews.size() - 2].text = text
                            } else {
                                // First edit: typing "tea" inserts it at lastIndex 2, turning [A,
                                // B, other] into [A, B, tea, other]. The new entry's code is
                                // viewCode followed by OTHER_CODE.
                                questionData.add(
                                    questionData.lastIndex, EatNotesRecordDetailQuestion(
                                        viewCode + OTHER_CODE,
                                        text,
                                        null
                                    )
                                )
                                // Called without an answer, so the rebuild highlights nothing. The
                                // next line then highlights the new entry at btnViews index 2.
                                setData(questionData)
                                changeBtnStatus(btnViews[btnViews.size() - 2])
                                isAddOther = true
                            }
                        }
                    }, getCode())
                // Waits about 50 ms after the click, then shows the dialog on the main thread. It
                // needs the context to be a FragmentActivity.
                GlobalScope.launch {
                    delay(50)
                    withContext(Dispatchers.Main) {
                        otherEatReasonDialog.show((context as FragmentActivity).supportFragmentManager)
                    }
                }
            } else {
                changeBtnStatus(v)
            }
        }
    }

    private fun changeBtnStatus(superButton: SuperButton) {
        // Tapping the button that is already selected changes nothing, so a selection cannot be
        // cleared by tapping it again.
        if (superButton == lastButton) {
            return
        }
        superButton
            .setShapeSolidColor(btnColor)
            .setUseShape()
        superButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        // Puts the previous button back to the grey fill and grey text that handleButton gives
        // every new button.
        lastButton?.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_F5F6FA))?.setUseShape()
        lastButton?.setTextColor(ContextCompat.getColor(context, R.color.color_A8ACBC))
        lastButton = superButton
        isEdit = true
    }

    companion object {
        const val OTHER_CODE = "other"
        const val OTHER_NAME = "其它"
    }

}
