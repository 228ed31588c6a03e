/*
 * Binding adapters that let layouts set banner data, replace MultiTypeAdapter items, load images,
 * set text, attach click listeners and style a follow button. Data binding calls each one with the
 * current value of its attribute. JvmName fixes the generated Java class name.
 */
@file:JvmName("DataBindingExKt")

package com.veldatia.one.utils.databinding

import android.databinding.BindingAdapter
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.widget.CommonBanner
import com.belnofen.common_library.model.shop.IBannerData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.MultiTypeAdapter

@BindingAdapter("bannerItemV2")
fun <T> setBannerItemV2(banner: CommonBanner, bannerList: List<T>?) {
    // Keeps only IBannerData elements; a null list or one with none of them leaves the banner
    // unchanged.
    val data = bannerList?.filterIsInstance<IBannerData>()
    if (!data.isNullOrEmpty()) {
        banner.setData(data)
    }
}

@Suppress("UNCHECKED_CAST")
@BindingAdapter("rvMultiTypeItem")
fun setItem(rv: RecyclerView, list: List<Any>?) {
    val adapter = rv.adapter
    if (adapter is MultiTypeAdapter && list != null) {
        // Items are replaced in place, then the whole list is redrawn; nothing happens for other
        // adapters or a null list.
        val items = adapter.items as MutableList<Any>
        items.clear()
        items.addAll(list)
        rv.adapter?.notifyDataSetChanged()
    }
}

/**
 * requireAll = false lets any subset be set; missing values become -1 or false, and radius is
 * passed through dip2px.
 */
@BindingAdapter(value = ["loadUrl", "placeHolder", "scaleType", "isCircle", "radius"], requireAll = false)
fun loadImage(iv: ImageView, url: String?, placeHolder: Int?, scaleType: Int?, isCircle: Boolean?, radius: Int?) {
    iv.load(
        url = url,
        placeHolder = placeHolder ?: -1,
        scaleType = scaleType ?: -1,
        isCircle = isCircle ?: false,
        radius = if (radius == null) -1 else ViewUtils.dip2px(MyApplication.getContext(), radius)
    )
}

@BindingAdapter("android:text")
fun setText(tv: TextView, text: String?) {
    // Replaces the default android:text adapter for String values, so text goes through
    // emptyProcess first.
    tv.text = text.emptyProcess()
}

@BindingAdapter("android:onClick")
fun setOnAvoidMultipleClickListener(v: View, listener: OnAvoidMultipleClickListener) {
    // Used when the bound onClick expression has the OnAvoidMultipleClickListener type.
    v.setOnAvoidMultipleClickListener(listener)
}

@BindingAdapter(value = ["bindSuperBt"], requireAll = false)
fun setSuperButton(superButton: SuperButton, isFollow: Boolean) {
    // true gives a white fill with a 1-wide #CFD0D8 stroke; false gives color_00CDA2 with zero
    // stroke width.
    superButton.setShapeSolidColor(
        if (isFollow) ContextCompat.getColor(
            MyApplication.getContext(),
            R.color.white
        ) else ContextCompat.getColor(MyApplication.getContext(), R.color.color_00CDA2)
    )
        .setShapeStrokeWidth(
            if (isFollow) 1 else 0
        )
        .setShapeStrokeColor(Color.parseColor("#CFD0D8"))
        .setUseShape()
}
