/*
 * Base for baby record screens that adds routed-field injection and a confirmed delete action.
 * onCreate fills the Autowired fields before the parent's creation runs. The options menu shows a
 * delete item only when getRecordId returns non-empty text, and choosing that item asks for
 * confirmation before calling the subclass's deleteRecord.
 */
package com.belnofen.baby_library.feed_record

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.launcher.ARouter
import com.belnofen.baby_library.R
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseBabyRecordActivity<VM : BHVM> : BaseVMActivity<VM>() {

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // super is called once above, and called again on the branch with no record id, where its
        // result is returned. With a record id, the delete menu is inflated and returning true
        // shows it.
        return if (!TextUtils.isEmpty(getRecordId())) {
            menuInflater.inflate(R.menu.menu_baby_record_delete, menu)
            true
        } else
            super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_baby_delete -> {
                AlertDialog.Builder(this)
                    .setTitle("确认删除本次记录嘛？")
                    .setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .setPositiveButton("确认") { dialogInterface: DialogInterface, _: Int ->
                        deleteRecord()
                        // deleteRecord runs before the dialog is dismissed; the cancel button only
                        // dismisses.
                        dialogInterface.dismiss()
                    }
                    .show()
                // Returns true so the delete click counts as handled.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that subclasses' routed fields are already set during the
        // parent's creation work.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    abstract fun getRecordId(): CharSequence?

    abstract fun deleteRecord()
}
