/*
 * Bottom dialog with a photo-select action and a cancel button; the caller supplies the select
 * action through setOnClickListener, which returns the dialog for chaining.
 */
package com.veldatia.one.app.account.ui.dialog

import android.view.Gravity
import android.view.View
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.databinding.UserProfilePopupBinding
import com.belnofen.common_library.base.BaseVMDialog

class UserProfileAvatarEditorDialog :
    BaseVMDialog<UserProfilePopupBinding>(R.layout.user_profile_popup) {

    var block: (() -> Unit)? = null

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }


    fun setOnClickListener(block: () -> Unit): UserProfileAvatarEditorDialog {
        this.block = block
        return this
    }

    override fun initView() {
        binding.selectPhotos.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Clicks whose view fails isValid are ignored; selecting photos only runs block and leaves
        // the dialog open, while cancel dismisses it.
        if (!v.isValid()) {
            return
        }
        if (v == binding.selectPhotos) {
            block?.invoke()
        } else if (v == binding.cancel) {
            dismiss()
        }
    }
}
