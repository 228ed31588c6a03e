package com.veldatia.one.app.home.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnofen.common_library.base.BaseDialogFragment
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter

/**
 * The new user's first guide on the home page: leads to the diet diary to record a first meal.
 * Reaching the diary marks the guide as seen.
 */
class NewUserGuideDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_new_user_guide_record).setOnClickListener {
            AccountRouter.toDietSportCalendarActivityV2(activity, null)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.iv_new_user_guide_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
