/*
 * Binds each string, used as an image address, to a picture cell; when isSelectPicture is true,
 * the last cell becomes an add button and every other cell shows a delete icon. Taps come back to
 * onClick, which reads the item position from the view tag. Add and delete taps are passed to the
 * function callback with a flag, and a tap on a picture opens a gallery of every image except the
 * add cell.
 */
package com.veldatia.one.app.tools.dineDiary.ui.adapter

import android.view.View
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity
import com.veldatia.one.databinding.ItemDineDiaryEatDatePictureBinding
import com.belnofen.common_library.base.BaseItemViewBinder
import com.belnofen.common_library.model.tools.Photo

/**
 *
 * 饮食日记-选择照片
 *
 *
 */
class EatDatePictureAdapter(
        var isSelectPicture: Boolean? = true,
        var function: ((isAdd: Boolean, position: Int) -> Unit)? = null
) : BaseItemViewBinder<ItemDineDiaryEatDatePictureBinding, String>() {

    override fun bindData(binding: ItemDineDiaryEatDatePictureBinding, data: String, pos: Int) {
        //是否是加号按钮
        val isAddIcon = (isSelectPicture == true && adapter.items.size - 1 == pos)
        //是否可以选择照片-显示哪种控件
        if (isSelectPicture == true) {
            // When isSelectPicture is false or null, the add and delete visibilities keep whatever
            // the layout gives them.
            binding.run {
                ivAdd.visibility = if (isAddIcon) View.VISIBLE else View.GONE
                ivDelete.visibility = if (isAddIcon) View.GONE else View.VISIBLE
            }
        }
        //加号按钮不加载图片
        if (!isAddIcon) {
            ImageLoaderProxy.loadRoundedCorners(binding.root.context, data, 6, binding.ivPicture)
        } else {
            // Clears the image so a reused cell does not keep showing an earlier picture behind
            // the add icon.
            binding.ivPicture.setImageBitmap(null)
        }
        binding.tag = pos
        binding.click = this
        binding.ivDelete.setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.item_dine_diary_eat_date_picture

    override fun onClick(v: View?) {
        if (isValid(v)) {
            // Returns without doing anything if the tag is not an Int.
            val itemPosition: Int = v?.tag as? Int ?: return
            when (v.id) {
            //添加按钮
                R.id.iv_add -> {
                    function?.invoke(true, itemPosition)
                }
            //删除按钮
                R.id.iv_delete -> {
                    function?.invoke(false, itemPosition)
                }
            //浏览照片
                R.id.picture_layout -> {
                    val photoList = mutableListOf<Photo>()
                    adapter.items.forEachIndexed { index, it ->
                        if (isSelectPicture != true || index != adapter.itemCount - 1) {
                            val photo = Photo()
                            photo.original_url = it.toString()
                            photoList.add(photo)
                        }
                    }
                    NineGridGalleryActivity.comeOn(v.context, photoList, itemPosition)
                }
            }
        }
    }
}
