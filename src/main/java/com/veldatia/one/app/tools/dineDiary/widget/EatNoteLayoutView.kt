/*
 * A note-entry widget: it inflates a bound layout with a title and an edit box, keeps a live
 * character count, and implements IEatView so callers can read back its title, code, type, edited
 * flag and text. setViewData fills those fields from a stored record, and getEditData packs code,
 * type and the current text into a SaveEatNotesNote. Inside a BaseActivity it also shrinks or
 * restores the activity's content child as the soft keyboard height changes. A boolean on the
 * "bus_dialog_change" bus turns that resizing on or off.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.Helper
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.setTextChangedListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.databinding.ViewDineDiaryEatNoteBinding
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils

class EatNoteLayoutView : FrameLayout, IEatView {

    /**
     * While false, keyboard callbacks return at once and leave the content height alone.
     */
    var listenerSoftInputChanged = true

    private val margin = ViewUtils.dip2px(6f)
    lateinit var binding: ViewDineDiaryEatNoteBinding
    /**
     * First child of android.R.id.content, whose height is rewritten around the keyboard; it stays
     * null, and frameLayoutParams uninitialised, outside a BaseActivity.
     */
    private var mChildOfContent: View? = null
    /**
     * Last visible height seen by possiblyResizeChildOfContent, so it only relayouts when the
     * visible frame changes.
     */
    private var usableHeightPrevious: Int = 0
    private lateinit var frameLayoutParams: FrameLayout.LayoutParams

    private var data = arrayListOf<String>()
    /**
     * True once the text is non-empty or a stored answer is loaded; set back to false when the
     * text becomes empty.
     */
    private var isEdit = false
    private var viewCode: String? = ""
    private var viewType: String? = ""
    private var eatData: EatNotesRecordDetailNote? = null
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = ViewDineDiaryEatNoteBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        // The length counter, keyboard resizing and bus observer are all set up only when hosted
        // by a BaseActivity.
        if (context is BaseActivity) {
            // The listener is bound to the activity lifecycle; typing 12 characters fills the
            // format placeholder with 12.
            binding.editNote.setTextChangedListener(context.lifecycle) {
                binding.tvLength.text = String.format(
                        context.getString(R.string.dine_diary_eat_note_edittext_length),
                        it.length
                )
                isEdit = it.isNotEmpty()
            }
            val content = context.findViewById(android.R.id.content) as FrameLayout
            mChildOfContent = content.getChildAt(0)
            frameLayoutParams = mChildOfContent?.layoutParams as FrameLayout.LayoutParams
            // Captured once here as the height with no keyboard, and reused by every later
            // callback.
            val usableHeightSansKeyboard = mChildOfContent!!.rootView.height
            KeyBoardUtils.registerSoftInputChangedRealListener(
                    context as Activity,
                    this,
                    object : KeyBoardUtils.OnSoftInputChangedListener {
                        override fun onSoftInputChanged(height: Int) {
                            if (!listenerSoftInputChanged) {
                                return
                            }
                            Helper.showLog("registerSoftInputChangedListener eatNoteLayoutView:$height")
                            // Below 300 the soft keyboard is treated as hidden
                            if (height < 300) {
                                binding.editNote.clearFocus()
                                // With a root height of 2000 the content goes back to the full
                                // 2000.
                                frameLayoutParams.height = usableHeightSansKeyboard
                            } else {
                                binding.editNote.requestFocus()
                                // For example, a root of 2000 and a keyboard of 800 give a content
                                // height of 1200.
                                frameLayoutParams.height = usableHeightSansKeyboard - height
                            }
                            // The new height takes effect only after a layout pass.
                            mChildOfContent!!.requestLayout()
                            Helper.showLog("registerSoftInputChangedListener computeUsableHeight:${computeUsableHeight()}")
                        }
                    })
            LiveDataBus.get()
                    .with("bus_dialog_change")
                    .observe(context, Observer<Any> {
                        // Values that are not Boolean are ignored.
                        if (it is Boolean) {
                            listenerSoftInputChanged = it
                        }
                    })

        }
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val rootViewHeight = mChildOfContent!!.rootView.height
            val heightDifference = rootViewHeight - usableHeightNow
            // Treats more than a quarter of the root being hidden as an open keyboard: root 2000
            // and visible 1200 give a difference of 800, which is over 500, so the height becomes
            // 1200; visible 1800 gives 200 and restores 2000.
            if (heightDifference > rootViewHeight / 4) {
                frameLayoutParams.height = rootViewHeight - heightDifference
            } else {
                frameLayoutParams.height = rootViewHeight
            }
            mChildOfContent!!.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        // If the child is null the Rect stays empty and the result is 0.
        mChildOfContent?.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    /**
     * Same as setTitleName but returns this concrete type for chaining.
     */
    fun setTitle(title: String?): EatNoteLayoutView {
        binding.tvTitle.text = title
        return this
    }

    override fun setTitleName(name: String?): IEatView {
        binding.tvTitle.text = name
        return this
    }

    override fun setCodeAndType(code: String?, type: String?): IEatView {
        this.viewCode = code
        this.viewType = type
        return this
    }

    /**
     * Null data empties the title and nulls the code and type; a null answer leaves the current
     * text and isEdit unchanged.
     */
    override fun setViewData(data: EatNotesRecordDetailNote?): IEatView {
        eatData = data
        this.setTitleName(eatData?.name)
        this.setCodeAndType(eatData?.code, eatData?.type)
        eatData?.answer?.let {
            binding.editNote.setText(it)
            isEdit = true
        }
        return this
    }

    override fun getTitleName(): String? {
        return binding.tvTitle.text.toString()
    }

    override fun getCode(): String? {
        return viewCode
    }

    override fun getType(): String? {
        return viewType
    }

    override fun getViewData(): EatNotesRecordDetailNote? {
        return eatData
    }

    override fun getEatView(): View {
        return this
    }

    override fun getViewLayoutParams(): LayoutParams {
        // Throws if the view has no layout params yet or they are of another type.
        return layoutParams as LayoutParams
    }

    override fun isEdit(): Boolean {
        return isEdit
    }

    override fun getEditData(): SaveEatNotesNote? {
        // Always builds a note, even when nothing was typed.
        return SaveEatNotesNote(getCode(), getType(), binding.editNote.text.toString())
    }

    fun setData(data: ArrayList<String>) {
        this.data = data
    }

    override fun clearFocus() {
        // The edit box loses focus first, then this view.
        binding.editNote.clearFocus()
        super.clearFocus()
    }
}
