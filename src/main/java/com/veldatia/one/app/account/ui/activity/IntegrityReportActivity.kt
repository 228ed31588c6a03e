/*
 * Shows a static report layout under a fixed title set in code.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity

class IntegrityReportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listitem_integrity_report)
        title = "廉政举报"
    }
}
