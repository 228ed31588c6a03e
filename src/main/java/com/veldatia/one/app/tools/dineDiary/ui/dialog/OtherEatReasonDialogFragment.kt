/*
 * A bottom-sheet dialog lets the user type or pick an "other" eating reason, and it hands the
 * chosen text back through OnTextEditListener. After initView sets up the views, the saved tips
 * for code are fetched from DineDiaryViewModel after a 400 ms delay and shown as flexbox chips.
 * Tapping a chip returns its text, and its delete action removes the tip through the view model.
 * Typed text is sent with the confirm button or Enter, and only a successful save returns it and
 * dismisses. The fields mItems, pos and isLoading are shared by the chip callback and the
 * observers, so a delete result knows which row to drop.
 */
package com.veldatia.one.app.tools.dineDiary.ui.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.Helper
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setTextChangedListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordTipsData
import com.veldatia.one.app.tools.dineDiary.ui.adapter.EatReasonRecordAdapter
import com.veldatia.one.app.tools.dineDiary.vm.DineDiaryViewModel
import com.veldatia.one.databinding.DialogDineDiaryOtherEatReasonBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.coroutine.launchDelay
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OtherEatReasonDialogFragment : BaseVMDialog<DialogDineDiaryOtherEatReasonBinding>(R.layout.dialog_dine_diary_other_eat_reason), View.OnClickListener {

    private var listener: OnTextEditListener? = null
    private var code: String? = null

    companion object {
        @JvmStatic
        fun newInstance(listener: OnTextEditListener, code: String?): OtherEatReasonDialogFragment {
            val fragment = OtherEatReasonDialogFragment()
            fragment.listener = listener
            // The code value is passed as-is, possibly null, to every tips load and save request.
            fragment.code = code
            return fragment
        }
    }

    private val mVm by lazy {
        ViewModelProviders.of(this).get(DineDiaryViewModel::class.java)
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }

    override fun setHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun observeData() {
        // The list is replaced whole on each load, and a null data field keeps the current chips,
        // but loading is still hidden and isLoading cleared.
        mVm.eatNotesRecordTipsBean.observe(this, Observer {
            dismissLoading()
            it?.data?.let { data ->
                mItems.clear()
                mItems.addAll(data)
                adapter.notifyDataSetChanged()
            }
            isLoading = false
        })

        mVm.postEatNotesRecordTipsBean.observe(this, Observer {
            dismissLoading()
            // Only a true status returns the typed text and closes the dialog; on failure it stays
            // open with loading hidden.
            if (it?.status == true) {
                listener?.onTextEdit(binding.etContent.text.toString())
                dismiss()
            }
        })

        mVm.deleteEatNotesRecordTipsBean.observe(this, Observer {
            dismissLoading()
            if (it?.status == true) {
                // With 10 or more chips the whole list is reloaded, and the tips observer clears
                // isLoading later. Below that only the row at pos is dropped locally.
                if (mItems.size >= 10) {
                    mVm.getEatNotesRecordTips(code)
                } else {
                    mItems.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                    // Rebinding every row refreshes the positions that bound chips report. For
                    // example, after removing index 1 of 4, the old index 3 chip now reports 2.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    isLoading = false
                }
            } else {
                isLoading = false
            }
        })
    }

    private var mItems = Items()
    private var adapter = MultiTypeAdapter()
    /**
     * This holds the index of the last tapped chip, which the delete observer reads after the
     * response.
     */
    private var pos = 0
    /**
     * This is set only when a delete starts, and chip taps are ignored until an observer clears
     * it.
     */
    private var isLoading = false

    override fun initView() {
        binding.btnSure.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        adapter.register(EatNotesRecordTipsData::class.java, EatReasonRecordAdapter { position, isDelete ->
            if (isLoading) {
                return@EatReasonRecordAdapter
            }
            pos = position
            val item = mItems[position] as EatNotesRecordTipsData
            if (isDelete) {
                isLoading = true
                showLoading()
                mVm.deleteEatNotesRecordTips(item.id)
            } else {
                listener?.onTextEdit(item.tip.toString())
                dismiss()
            }
        })
        adapter.items = mItems
        binding.rvLabelsLayout.run {
            layoutManager = FlexboxLayoutManager(this@OtherEatReasonDialogFragment.context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Every chip gets 12 dp of space above and to its right.
                override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView?) {
                    outRect?.top = ViewUtils.dip2px(12f)
                    outRect?.right = ViewUtils.dip2px(12f)

                }
            }
            )
        }

        binding.etContent.setTextChangedListener(this.lifecycle) {
            binding.tvLength.text = String.format(getString(R.string.dine_diary_eat_other_edittext_length), it.length)
            // The button is enabled and coloured active only while the text is non-empty, so an
            // empty reason cannot be confirmed by tapping.
            binding.btnSure.isEnabled = it.isNotEmpty()
            if (it.isEmpty()) {
                binding.btnSure.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_EEEFF3))
                        .setUseShape()
                binding.btnSure.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
            } else {
                binding.btnSure.setShapeSolidColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
                        .setUseShape()
                binding.btnSure.setTextColor(ContextCompat.getColor(context, R.color.common_white))
            }
        }
        binding.etContent.setOnKeyListener { view, i, keyEvent ->
            Helper.showLog("keyEvent.keyCode=" + i)
            // Only key-down of Enter submits, so one press sends once. Returning false leaves the
            // event unconsumed.
            if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                postEatNotesRecordTips()
            }
            return@setOnKeyListener false
        }

        binding.rvLabelsLayout.adapter = adapter
        KeyBoardUtils.click2Hide((binding.constraintLayout), this)
        // The first tips load starts 400 ms after the views are set up.
        launchDelay(400) {
            mVm.getEatNotesRecordTips(code)
        }
    }

    override fun dismiss() {
        // The keyboard is hidden first, and the real dismiss runs 100 ms later.
        KeyBoardUtils.hideSoftInputByToggle(activity)
        launchDelay(100) {
            super.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus posts false when the dialog's view is created and true when it is destroyed.
        LiveDataBus.get().with("bus_dialog_change").postValue(false)
    }

    override fun onDestroy() {
        LiveDataBus.get().with("bus_dialog_change").postValue(true)
        super.onDestroy()
    }

    interface OnTextEditListener {
        fun onTextEdit(text: String)
    }

    override fun onClick(v: View?) {
        if (!v.isValid()) {
            return
        }
        if (v == binding.btnSure) {
            postEatNotesRecordTips()
        } else {
            dismiss()
        }
    }

    private fun postEatNotesRecordTips() {
        KeyBoardUtils.hideSoftInput(binding.etContent)
        val content = binding.etContent.text.toString()
        // Empty text is ignored after the keyboard is hidden, so no request or loading indicator
        // starts.
        if (content.isEmpty()) {
            return
        }
        showLoading()
        mVm.postEatNotesRecordTips(code, content)
    }

}
