/*
 * Shows a static screen whose entire content is the integrity report item layout, under a fixed
 * title; it is reached through its route path.
 */
package com.belnofen.account_library.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.belnofen.account_library.R
import com.veldatia.core.app.BaseActivity

@Route(path = "/account_library/integrity_report")
class IntegrityReportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listitem_integrity_report)
        setTitle("廉政举报")
    }
}
