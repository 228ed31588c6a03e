/*
 * Binds the home list's visitor row by wiring three child views to account permission checks from
 * the common library. Two of them report a visitor register-page event, each with its own source
 * label, when the check returns false. The register view only runs the V1 check, and the listener
 * passed in is never called.
 */
package com.veldatia.one.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeViewVisitorBean
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1
import me.drakeet.multitype.ItemViewBinder

class HomeVisitorItemVb(
    var mListener: OnBabyListViewItemClickListener? = null
) : ItemViewBinder<HomeViewVisitorBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
        SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_visitor, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeViewVisitorBean) {
        val ll_add_family = holder.getView<View>(R.id.ll_add_family)
        ll_add_family.setOnAvoidMultipleClickListener {
            // The event is sent only when clickPermissionValidation returns false. A true result
            // ends the tap here with nothing further.
            if (!clickPermissionValidation()) {
                SensorsApi.app_view_visitor_register_page("add_family")
            }
        }
        val ll_register = holder.getView<View>(R.id.ll_register)
        ll_register.setOnAvoidMultipleClickListener {
            // The returned value is not used, and this view sends no tracking event.
            clickPermissionValidationV1()
        }
        val ll_circle = holder.getView<View>(R.id.ll_circle)
        ll_circle.setOnAvoidMultipleClickListener {
            if (!clickPermissionValidation()) {
                SensorsApi.app_view_visitor_register_page("homepage_circle")
            }
        }
    }
}
