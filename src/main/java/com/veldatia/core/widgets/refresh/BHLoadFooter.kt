package com.veldatia.core.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * The load-more footer of BHRefreshLayout: the classic text-and-arrow footer.
 */
class BHLoadFooter : ClassicsFooter {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
