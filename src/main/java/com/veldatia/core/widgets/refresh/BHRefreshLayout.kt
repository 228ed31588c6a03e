/*
 * Refresh layout that installs the app's header, a transparent-background footer and a rebound
 * duration of 500 during construction. Because the class is open, subclasses inherit these
 * defaults.
 */
package com.veldatia.core.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import com.veldatia.core.R
import com.veldatia.core.util.extensionfunc.getColor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader

open class BHRefreshLayout : SmartRefreshLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * init is public, so calling it again replaces the header and footer with fresh instances.
     */
    fun init() {
        // The constructors accept a nullable Context, so setup is skipped entirely when it is
        // null.
        context?.let {
            //回弹动画时长
            setReboundDuration(500)
            setRefreshHeader(BHRefreshHeader(context))
            setRefreshFooter(BHLoadFooter(context).apply { setBackgroundColor(getColor(R.color.transparent)) })
        }
    }
}
