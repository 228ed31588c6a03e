/*
 * Shows the picked images plus an add tile. The tile is a plain String item equal to
 * ITEM_ADD_IMAGE_HOLDER. Tapping the tile calls actionSelectImg, and each image's delete button
 * removes it from the adapter's shared list and then redraws the whole list.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

import me.drakeet.multitype.ItemViewBinder

class ItemSelectImgViewBinder constructor(
    val mActivity: AppCompatActivity,
    private val actionSelectImg: () -> Unit
) : ItemViewBinder<String, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_img_select, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        // The match is by string value, so an image path equal to the placeholder string would be
        // drawn as the add tile.
        if (ITEM_ADD_IMAGE_HOLDER == item) {
            (holder.getView(R.id.img) as ImageView).setImageResource(R.drawable.common_ic_shop_add_pic)
            holder.getView<View>(R.id.btn_del).visibility = View.GONE
            holder.getView<View>(R.id.img).setOnClickListener {
                actionSelectImg.invoke()
            }
        } else {
            // Clears any select listener a recycled placeholder holder still carries, so tapping
            // an image does not open the picker.
            holder.getView<View>(R.id.img).setOnClickListener(null)
            (holder.getView(R.id.img) as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            (holder.getView(R.id.img) as ImageView).let {
                ImageLoaderProxy.load(item, it)
            }
            holder.getView<View>(R.id.btn_del).visibility = View.VISIBLE
            holder.getView<View>(R.id.btn_del).setOnClickListener {
                deleteSelectedImages(item)
            }
        }
    }

    private fun deleteSelectedImages(item: String) {
        adapter.items.remove(item)
        // keep the "add image" placeholder as the last item while fewer than 3 items remain
        if (adapter.items.size < 3) {
            // Example: removing a from [a, b, holder] gives [b, holder], and the holder is then
            // removed and appended, so it stays once and last. Removing b from [a, c, b] gives [a,
            // c, holder]. The cast needs the adapter's items to be an ArrayList, or it throws.
            adapter.items.remove(ITEM_ADD_IMAGE_HOLDER)
            (adapter.items as ArrayList<Any>).add(ITEM_ADD_IMAGE_HOLDER)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The private setter means only this class can change the sentinel that marks the add
         * tile.
         */
        var ITEM_ADD_IMAGE_HOLDER = "item_add_image_holder"
            private set
    }
}
