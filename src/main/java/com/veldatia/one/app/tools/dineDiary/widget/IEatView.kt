/*
 * Describes one field view of a meal record form: callers set its title, code and type, push in or
 * read back an EatNotesRecordDetailNote, and attach getEatView with getViewLayoutParams. The
 * defaults make a field optional and not editable.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.view.View
import android.widget.FrameLayout
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote

interface IEatView {

    fun getTitleName() : String?

    fun getCode(): String?

    fun getType(): String?

    fun isRequired(): Boolean{
        return false
    }

    fun isEdit(): Boolean{
        return false
    }

    fun getViewData() : EatNotesRecordDetailNote?

    fun setViewData(data : EatNotesRecordDetailNote?): IEatView

    fun setTitleName(name:String?): IEatView

    fun setCodeAndType(code: String?,type:String?) : IEatView

    fun getViewLayoutParams(): FrameLayout.LayoutParams

    fun getEatView(): View

    /**
     * Returns no edit data unless the implementation overrides it.
     */
    fun getEditData(): SaveEatNotesNote? {
        return null
    }

    fun showTips(){

    }

}
