package com.veldatia.one.app.account.order.helper

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.order.adapter.PhotoPickerAdapter
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.utils.SubscriptionHelper
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import io.reactivex.disposables.Disposable

class RefundPhotoHelper(activity: Activity) : BaseHelper(activity) {
    private var mPhotosAdapter: PhotoPickerAdapter? = null
    private var mImgList: MutableList<String> = mutableListOf()
    private var subscribe: Disposable?= null

    private fun pickerPhotos() {
        // Opens the picker with the adapter's current images. An empty result changes nothing, and
        // the subscription is disposed only after a non-empty pick.
        subscribe = PhotoPickerProxy
                .show(mActivity as AppCompatActivity, 1, mPhotosAdapter?.getmImageUrlList(), 3)
                .subscribe { list ->
                    list?.run {
                        if (list.isNotEmpty()) {
                            // Replaces rather than appends, so the upload list matches the latest
                            // pick.
                            mImgList.clear()
                            mImgList.addAll(list)
                            mPhotosAdapter?.setNewData(list)
                            SubscriptionHelper.unsubscribe(subscribe)
                        }
                    }
                }
    }

    fun initPhotos(rv_photos: RecyclerView) {
        mPhotosAdapter = PhotoPickerAdapter(mActivity, 3)
        mPhotosAdapter?.setOnPickerListener(object : PhotoPickerAdapter.OnPickerListener {
            override fun onPicker(max: Int) {
                pickerPhotos()
            }
        })

        // Keeps the horizontal strip from taking nested scroll events from its scrolling parent.
        rv_photos.isNestedScrollingEnabled = false
        rv_photos.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_photos.adapter = mPhotosAdapter
    }

    /**
     * With no images, block gets an empty list at once and nothing is uploaded. Otherwise block
     * receives the uploaded keys, not the local paths. On error it never runs.
     */
    fun uploadPicture(block: (imgList: List<String>?) -> Unit) {
        if (mImgList.isNullOrEmpty()) {
            block.invoke(mutableListOf())
            return
        }
        showLoading()
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.bingo, object : UploadHandler {
            override fun onSuccess(infos: List<QiniuModel>) {
                // Keys keep the order in which the uploader returns infos.
                val args = arrayListOf<String>()
                for (info in infos) {
                    args.add(info.key)
                }
                block.invoke(args)
            }

            override fun onError(msg: String) {
                dismissLoading()
                BHToastUtil.show(msg)
            }

            override fun onFinish() {
                dismissLoading()
            }
        }, mImgList)
    }
}
