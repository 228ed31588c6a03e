/*
 * Lets the user pick refund photos into a horizontal RecyclerView and later uploads them through
 * QiniuUploader, returning the uploaded keys. initPhotos must run first, since picking starts from
 * the adapter's picker callback and both picking and display go through mPhotosAdapter. mImgList
 * holds the chosen paths and is what uploadPicture sends.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.ui.adapter.PhotoPickerAdapter
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.utils.SubscriptionHelper
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import io.reactivex.disposables.Disposable

class RefundPhotoHelper(activity: Activity) : BaseHelper(activity) {
    private var mPhotosAdapter: PhotoPickerAdapter? = null
    private var subscribe: Disposable? = null
    private var mImgList: MutableList<String> = mutableListOf()


    /**
     * Passes the adapter's current image URLs to the picker. A non-empty result replaces both
     * mImgList and the adapter data, and the subscription is then disposed, so each opening of the
     * picker delivers one selection. An empty result changes nothing.
     */
    private fun pickerPhotos() {
        subscribe = PhotoPickerProxy.show(mActivity as AppCompatActivity, 1, mPhotosAdapter?.getmImageUrlList(), 3)
                .subscribe {
                    if (it != null && it.isNotEmpty()) {
                        mImgList.clear()
                        mImgList.addAll(it)
                        mPhotosAdapter?.setNewData(it)
                        SubscriptionHelper.unsubscribe(subscribe)
                    }
                }

    }

    fun initPhotos(rv_photos: RecyclerView) {
        mPhotosAdapter = PhotoPickerAdapter(mActivity, 3)
        mPhotosAdapter?.run {
            this.setOnPickerListener(object : PhotoPickerAdapter.OnPickerListener {
                override fun onPicker(i: Int) {
                    pickerPhotos()
                }
            })
        }
        // With nested scrolling off, the list does not take part in nested scrolling with its
        // parent.
        rv_photos.isNestedScrollingEnabled = false
        rv_photos.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_photos.adapter = mPhotosAdapter
    }

    fun uploadPicture(block: ((MutableList<String>) -> Unit)) {
        // With nothing picked, the block gets an empty list at once and no loading is shown, so
        // the caller continues without an upload.
        if (mImgList.isEmpty()) {
            block.invoke(mutableListOf())
            return
        }
        showLoading()
        // On success, the keys are collected in the order the uploader gives them. The loading
        // view is hidden in onError and onFinish, not in onSuccess, and block is not called on
        // error.
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.bingo, object : UploadHandler {
            override fun onSuccess(infos: MutableList<out QiniuModel>) {
                val list = mutableListOf<String>()
                infos.forEach {
                    list.add(it.key)
                }
                block.invoke(list)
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
