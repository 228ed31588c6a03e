/*
 * Feeds a ViewPager from a fixed list of prebuilt ImageViews, one page per entry. Pages are never
 * removed in destroyItem, so the same view objects are added to the container again as the user
 * swipes.
 */
package com.veldatia.one.app.home.ui.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class GuideAdapter(val context: Context, private var imageList: List<ImageView>) : PagerAdapter() {

    override fun getCount(): Int {
        return imageList.size
    }

    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val imageView = imageList[position]
        // A view can have only one parent, so it is detached first; adding a view that is still
        // attached would throw.
        if (imageView.parent != null) {
            val parent = imageView.parent as ViewGroup
            parent.removeView(imageView)
        }
        container?.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
    }

}
