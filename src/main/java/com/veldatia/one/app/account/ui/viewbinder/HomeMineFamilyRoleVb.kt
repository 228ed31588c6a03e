/*
 * A plain RecyclerView adapter that keeps its own copy of family roles and draws each role as a
 * circular avatar. setData replaces the whole list and redraws everything.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.family.FamilyRoleBean

class HomeMineFamilyRoleVb :
    RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList = mutableListOf<FamilyRoleBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.account_item_family_role, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val view = holder?.getView<ImageView>(R.id.img_family_role)
        val familyRole = mList[position]
        // An id of -1 marks an ellipsis placeholder, so it is drawn from a local drawable with no
        // URL.
        if (familyRole.id == -1) {
            // 省略号占位
            ImageLoaderProxy.loadCircle(view?.context, null, R.drawable.img_elipsis, view)
        } else {
            //加载头像
            ImageLoaderProxy.loadCircle(view?.context, familyRole.avatar_url,
                R.drawable.img_default_avatar, view)
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Copying into mList means later changes to the caller's list do not reach the adapter. The
     * full refresh is needed because the whole list is replaced.
     */
    fun setData(list: List<FamilyRoleBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
