/*
 * Supplies a picker custom-layout callback that leaves the inflated layout unchanged.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener

internal object BabyBirthdayCustomLayoutListener : CustomListener {
    override fun customLayout(v: View?) {
    }
}
