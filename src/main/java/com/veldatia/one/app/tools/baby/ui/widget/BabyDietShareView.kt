/*
 * Wraps a share layout holding a BabyDietRecordListView and a BabyShareDietProgressView and
 * forwards calls to them, so both draw from one BabyDietRecordDataHelper.
 * setBabyDietRecordDataHelper has to run before refresh or the update methods if the children are
 * to use the caller's data. Each method looks its child up by id and does nothing if that child is
 * absent.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.TimeTypeDietEvent
import com.belnofen.baby_library.util.loadBabyAvatar

class BabyDietShareView : FrameLayout {

    /**
     * Kept here as well as in both children; only the setter below changes it, and it updates all
     * three together.
     */
    private var dataHelper = BabyDietRecordDataHelper()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_baby_diet_share, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_baby_diet_share, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_baby_diet_share, this)
    }

    fun setBabyDietRecordDataHelper(dataHelper: BabyDietRecordDataHelper) {
        this.dataHelper = dataHelper
        val recordListView = findViewById<View>(R.id.list_share_record) as BabyDietRecordListView?
        recordListView?.setDataHelper(dataHelper)
        val shareProgressView = findViewById<View>(R.id.progress_share) as BabyShareDietProgressView?
        shareProgressView?.setBabyDietRecordDataHelper(dataHelper)
    }

    /**
     * Unlike the other lookups, this cast is non-null, so the layout must contain ll_share or the
     * call throws.
     */
    fun getShareView(): View = findViewById<View>(R.id.ll_share) as LinearLayout

    fun setBabyInfo(avatarUrl: String?, sex: String?, nickName: String?) {
        val imgShareHead = findViewById<View>(R.id.img_share_head) as ImageView?
        imgShareHead?.loadBabyAvatar(sex, avatarUrl)
        val tvShareBabyName = findViewById<View>(R.id.tv_share_baby_name) as TextView?
        tvShareBabyName?.setNoEmptyText(nickName)
    }

    /**
     * Passes false, so the list view only redraws the event's card from the shared lists without
     * editing them.
     */
    fun updateDietView(eventEditDiet: DietEvent) {
        val recordListView = findViewById<View>(R.id.list_share_record) as BabyDietRecordListView?
        recordListView?.updateDietView(eventEditDiet, false)
    }

    /**
     * Unlike updateDietView, this goes through the list view's changeTimeType, which always edits
     * the shared lists before redrawing.
     */
    fun changeTimeType(event: TimeTypeDietEvent) {
        val recordListView = findViewById<View>(R.id.list_share_record) as BabyDietRecordListView?
        recordListView?.changeTimeType(event)
    }

    fun refreshShareProgress() {
        val shareProgressView = findViewById<View>(R.id.progress_share) as BabyShareDietProgressView?
        shareProgressView?.refresh()
    }

    fun changeCard(index: Int) {
        val shareProgressView = findViewById<View>(R.id.progress_share) as BabyShareDietProgressView?
        shareProgressView?.changeCard(index)
    }

    /**
     * Redraws all six cards from the helper's current lists; the progress view is refreshed
     * separately by refreshShareProgress.
     */
    fun refresh() {
        val recordListView = findViewById<View>(R.id.list_share_record) as BabyDietRecordListView?
        recordListView?.initDiet()
    }

}
