/*
 * Binds each reason tip's text and stores the item position on both the close icon and the title.
 * onClick reads that position back and calls listener with isDel true for the close icon and false
 * for the title.
 */
package com.veldatia.one.app.tools.dineDiary.ui.adapter

import android.view.View
import com.veldatia.boohee_shop.R
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordTipsData
import com.veldatia.one.databinding.ItemDineDiaryOtherEatReasonBinding
import com.belnofen.common_library.base.BaseItemViewBinder

/**
 *
 * 饮食日记原因列表
 *
 *
 */
class EatReasonRecordAdapter(
        val listener: ((pos: Int, isDel: Boolean) -> Unit)
) : BaseItemViewBinder<ItemDineDiaryOtherEatReasonBinding, EatNotesRecordTipsData>() {
    override fun getLayoutId() = com.veldatia.one.R.layout.item_dine_diary_other_eat_reason

    override fun bindData(binding: ItemDineDiaryOtherEatReasonBinding, data: EatNotesRecordTipsData, pos: Int) {
        binding.text = data.tip
        binding.click = this
        // Both tags hold the same pos, so either view reports the same item.
        binding.ivClose.tag = pos
        binding.tvTitle.tag = pos
    }

    override fun onClick(v: View?) {
        if (isValid(v)) {
            val pos = v?.tag as Int
            when (v.id) {
                R.id.iv_close -> listener(pos, true)
                R.id.tv_title -> listener(pos, false)
            }
        }
    }
}
