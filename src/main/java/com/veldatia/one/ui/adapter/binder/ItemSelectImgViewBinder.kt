/*
 * Binds an image-picker grid whose items are image path strings plus the ITEM_ADD_IMAGE_HOLDER
 * sentinel. A real image shows a centre-cropped picture with a delete button, and the sentinel
 * shows a camera tile whose click calls actionSelectImg. Deleting edits the adapter's own item
 * list, keeps the sentinel last, refreshes the whole list and then reports the removed path
 * through IDeleteListener.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 选择图片列表的条目，ITEM_ADD_IMAGE_HOLDER 为末尾添加图片的占位条目
 */
class ItemSelectImgViewBinder(val mActivity: AppCompatActivity, val listener: IDeleteListener,
                              private val actionSelectImg: () -> Unit) :
        ItemViewBinder<String, SimpleRcvViewHolder>() {

    companion object {
        const val ITEM_ADD_IMAGE_HOLDER = "item_add_image_holder"// 显示相机
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_img_select, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {

        // Each branch sets the visibility of every view and the camera icon, because a recycled
        // holder may have been bound to the other kind of item.
        if (ITEM_ADD_IMAGE_HOLDER == item) {
            holder.getView<View>(R.id.view_select).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_camera).setImageResource(R.drawable.ic_camera_white)
            holder.getView<View>(R.id.img).visibility = View.GONE
            holder.getView<View>(R.id.view_cover).visibility = View.GONE
            // 隐藏删除按钮
            holder.getView<View>(R.id.btn_del).visibility = View.GONE
            holder.getView<View>(R.id.view_select).setOnClickListener {
                actionSelectImg()
            }
        } else {
            holder.getView<View>(R.id.img).visibility = View.VISIBLE
            holder.getView<View>(R.id.view_cover).visibility = View.VISIBLE
            holder.getView<View>(R.id.view_select).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_camera).setImageResource(R.drawable.ic_camera_white_cover)
            holder.getView<ImageView>(R.id.img).scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoaderProxy.load(item, holder.getView<ImageView>(R.id.img))
            // 显示删除按钮
            holder.getView<View>(R.id.btn_del).visibility = View.VISIBLE
            // holder中注册监听
            holder.getView<View>(R.id.btn_del).setOnClickListener {
                // 删除当前元素
                deleteSelectedImages(item)
                // The listener runs after the list has been changed and refreshed.
                listener.delete(item)
            }
        }

    }


    /**
     * remove drops only the first equal path. With fewer than three items left, the sentinel is
     * removed and appended again, so it ends up last exactly once: [a, b, c] minus b gives [a, c,
     * sentinel], and [a, b, sentinel] minus a gives [b, sentinel]. The cast needs adapter.items to
     * be an ArrayList.
     */
    private fun deleteSelectedImages(item: String) {
        adapter.items.run {
            remove(item)
            if (adapter.items.size < 3) {
                adapter.items.run {
                    //如果删除了图片，看是否可以包含选择图片了
                    remove(ITEM_ADD_IMAGE_HOLDER)
                    (adapter.items as ArrayList<Any>).add(ITEM_ADD_IMAGE_HOLDER)
                }
            }
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * 删除图片时的回调
     */
    interface IDeleteListener {
        fun delete(path: String)

    }
}
