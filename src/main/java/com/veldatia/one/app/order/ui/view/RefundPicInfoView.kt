/*
 * Shows up to three refund photo thumbnails in a horizontal row and opens a photo gallery when one
 * is tapped. setData decides the view's visibility from the detail's flag, hides all three slots,
 * then reveals and loads one slot per image. img2Photo builds the gallery list from the full-size
 * URLs in the same order, so each slot's index matches its image's position in that list.
 */
package com.veldatia.one.app.order.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import com.belnofen.common_library.model.tools.Photo
import com.belnofen.common_library.utils.ViewUtils

class RefundPicInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the layout with this view as parent, so the three ImageViews looked up by id
        // below are its own children.
        View.inflate(context, R.layout.view_refund_pic_info, this)
        orientation = LinearLayout.HORIZONTAL
    }

    fun setData(data: RefundProgressDetail) {
        // When the flag is false the whole view is hidden, and its slots and listeners are left as
        // they were.
        if (data.isShowRefundPic) {
            visibility = View.VISIBLE
            // Resetting all three slots first keeps a reused view from showing stale pictures: a
            // call with 3 images followed by one with 1 would otherwise leave slots 2 and 3
            // visible.
            findViewById<ImageView>(R.id.rpg_iv_pic1).visibility = View.GONE
            findViewById<ImageView>(R.id.rpg_iv_pic2).visibility = View.GONE
            findViewById<ImageView>(R.id.rpg_iv_pic3).visibility = View.GONE
            val photoList = img2Photo(data.images)
            // Only sizes 1, 2 and 3 match a branch, and an empty list or more than three images
            // reveals no slot. For example, 2 images reveal slots 1 and 2 with images[0] and
            // images[1].
            when (data.images.size) {
                1 -> {
                    findViewById<ImageView>(R.id.rpg_iv_pic1).visibility = View.VISIBLE
                    setPicInfo(data.images[0].thumb_url, findViewById(R.id.rpg_iv_pic1))
                }
                2 -> {
                    findViewById<ImageView>(R.id.rpg_iv_pic1).visibility = View.VISIBLE
                    setPicInfo(data.images[0].thumb_url, findViewById(R.id.rpg_iv_pic1))
                    findViewById<ImageView>(R.id.rpg_iv_pic2).visibility = View.VISIBLE
                    setPicInfo(data.images[1].thumb_url, findViewById(R.id.rpg_iv_pic2))
                }
                3 -> {
                    findViewById<ImageView>(R.id.rpg_iv_pic1).visibility = View.VISIBLE
                    setPicInfo(data.images[0].thumb_url, findViewById(R.id.rpg_iv_pic1))
                    findViewById<ImageView>(R.id.rpg_iv_pic2).visibility = View.VISIBLE
                    setPicInfo(data.images[1].thumb_url, findViewById(R.id.rpg_iv_pic2))
                    findViewById<ImageView>(R.id.rpg_iv_pic3).visibility = View.VISIBLE
                    setPicInfo(data.images[2].thumb_url, findViewById(R.id.rpg_iv_pic3))
                }
            }
            // Listeners are attached to all three slots whatever the count, but a GONE slot cannot
            // be tapped. The index is the slot position, so tapping slot 2 opens the gallery at
            // photoList[1].
            findViewById<ImageView>(R.id.rpg_iv_pic1).setOnClickListener {
                NineGridGalleryActivity.comeOn(context, photoList, 0)
            }
            findViewById<ImageView>(R.id.rpg_iv_pic2).setOnClickListener {
                NineGridGalleryActivity.comeOn(context, photoList, 1)
            }
            findViewById<ImageView>(R.id.rpg_iv_pic3).setOnClickListener {
                NineGridGalleryActivity.comeOn(context, photoList, 2)
            }
        } else {
            visibility = View.GONE
        }

    }

    /**
     * Sets only original_url, taken from default_url, so the row shows thumb_url while the gallery
     * gets the default URL. List order is kept, which the click indices rely on.
     */
    private fun img2Photo(imgList: List<RefundProgressDetail.Images>): List<Photo> {
        val list = ArrayList<Photo>()
        for (images in imgList) {
            val photo = Photo()
            photo.original_url = images.default_url
            list.add(photo)
        }
        return list
    }

    /**
     * The corner radius is 6dp, converted to pixels by ViewUtils.dip2px.
     */
    private fun setPicInfo(url: String, iv: ImageView) {
        iv.visibility = View.VISIBLE
        ImageLoaderProxy.loadRoundedCorners(context, url, ViewUtils.dip2px(6f), iv)
    }
}
