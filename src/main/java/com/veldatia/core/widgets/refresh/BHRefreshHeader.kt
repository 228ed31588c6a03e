/*
 * Material-style refresh header whose spinner color is set to one app color resource. Each
 * constructor calls init after the superclass is built, so the color applies however the view is
 * created.
 */
package com.veldatia.core.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import com.veldatia.core.R
import com.veldatia.core.util.extensionfunc.getColor
import com.scwang.smartrefresh.header.MaterialHeader

class BHRefreshHeader : MaterialHeader {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // A single color is passed, so the spinner does not cycle through colors.
        setColorSchemeColors(getColor(R.color.common_color_00C4B3))
    }
}
