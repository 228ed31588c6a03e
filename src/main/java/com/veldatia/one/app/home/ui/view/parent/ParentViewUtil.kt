/*
 * Extension helpers for parent views that pick a sex-based default avatar and render the sex
 * label, treating only the exact string "male" as male.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.belnofen.common_library.router.tools.baby.Sex

/**
 * 加载父母的图像
 */
fun ImageView.loadParentAvatar(@Sex sex: String?, url: String?, size: Int = 0) {
    // With no URL the local icon is set directly. Otherwise the same icon is passed as the
    // placeholder to the circular loader, which gets an explicit size only when size is positive.
    if (TextUtils.isEmpty(url)) {
        if ("male" == sex) {
            this.setImageResource(R.drawable.app_icon_parent_boy)
        } else {
            this.setImageResource(R.drawable.app_icon_parent_girl)
        }
    } else {
        val def = if ("male" == sex) R.drawable.app_icon_parent_boy else R.drawable.app_icon_parent_girl
        if (size > 0) {
            ImageLoaderProxy.loadCircleSize(this.context, url, def, this, size)
        } else {
            ImageLoaderProxy.loadCircle(this.context, url, def, this)
        }
    }
}

fun TextView.setParentSex(@Sex sex: String?) {
    // A null sex leaves the existing text untouched, and any value other than "male" shows 女.
    sex?.let {
        this.text = if (sex == "male") "男" else "女"
    }

}
