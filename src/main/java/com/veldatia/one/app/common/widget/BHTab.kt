/*
 * A two-segment tab control that inflates its own layout and, when either half is tapped, restyles
 * both halves and then tells the listener which side was chosen. The selected half gets a "select"
 * background and white text, and the other half gets an "unselect" background and the app theme
 * color. Each side can show a numeric badge, which is created the first time a count is set for
 * that side and reused after that. No side is selected at construction, so the caller must call
 * selectLeft or selectRight to set the first state.
 */
package com.veldatia.one.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.one.R
import kotlinx.android.synthetic.main.item_notification_tab.view.*
import q.rorbin.badgeview.QBadgeView

class BHTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first setLeftMessageCount call, after which the same badge, bound to
     * fl_left_point, is updated.
     */
    private var mLeftMessageBadge: QBadgeView? = null
    private var mRightMessageBadge: QBadgeView? = null

    /**
     * May be null, in which case selection still restyles both halves but reports to no one.
     */
    private var listener: BHTabListener? = null

    interface BHTabListener {
        fun clickLeft()
        fun clickRight()
    }

    init {
        // Runs during construction, so the inflated child views exist before any public setter can
        // touch them.
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.item_notification_tab, this, true)
        fl_left_tab.setOnClickListener {
            selectLeft()
        }
        fl_right_tab.setOnClickListener {
            selectRight()
        }
    }

    fun setTabListener(listener: BHTabListener?) {
        this.listener = listener
    }

    /**
     * The listener is called after the restyle and also when this is called from code, so
     * selecting a side programmatically fires clickLeft just like a tap does.
     */
    fun selectLeft() {
        fl_left_tab?.setBackgroundResource(R.drawable.account_shape_left_select)
        tv_left_title?.setTextColor(resources.getColor(R.color.common_white))
        fl_right_tab?.setBackgroundResource(R.drawable.account_shape_right_unselect)
        tv_right_title?.setTextColor(AppResourcesManager.getThemeColor())
        listener?.clickLeft()
    }

    fun selectRight() {
        fl_left_tab?.setBackgroundResource(R.drawable.account_shape_left_unselect)
        tv_left_title?.setTextColor(AppResourcesManager.getThemeColor())
        fl_right_tab?.setBackgroundResource(R.drawable.account_shape_right_select)
        tv_right_title?.setTextColor(resources.getColor(R.color.common_white))
        listener?.clickRight()
    }

    /**
     * The factory returns the badge hidden, so the first call both creates it and sets the number,
     * and later calls only change the number.
     */
    fun setLeftMessageCount(count: Int) {
        if (mLeftMessageBadge == null) {
            mLeftMessageBadge = MessageBadgeFactory.createQBadgeView(
                context,
                fl_left_point,
                R.color.primary_red_color
            )
        }
        mLeftMessageBadge?.let {
            it.badgeNumber = count
        }
    }

    fun setRightMessageCount(count: Int) {
        if (mRightMessageBadge == null) {
            mRightMessageBadge = MessageBadgeFactory.createQBadgeView(
                context,
                fl_right_point,
                R.color.primary_red_color
            )
        }
        mRightMessageBadge?.let {
            it.badgeNumber = count
        }
    }


    /**
     * A null title leaves the current text unchanged, and only a non-null value replaces it.
     */
    fun setLeftTitle(title:String?){
        title?.let {
            tv_left_title.text=title
        }
    }
    fun setRightTitle(title:String?){
        title?.let {
            tv_right_title.text=title
        }
    }

}
