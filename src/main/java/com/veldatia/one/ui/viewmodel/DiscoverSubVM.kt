/*
 * Loads the discover page and turns it into bindable lists for the view. onFirstLoad and onRefresh
 * both run loadData. loadData joins the discover content with the course labels through
 * HomeCourseLabelMerger, so a single SubDiscover carries both. On success, the banners fill
 * bannerList and mBannerList, and discoverList is rebuilt. On failure, only the load status is
 * reset.
 */
package com.veldatia.one.ui.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableArrayList
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.datalayer.StatusRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.account.HomeCourseLabel
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.model.other.SubDiscover
import com.belnofen.common_library.model.shop.IBannerData
import io.reactivex.Observable
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class DiscoverSubVM : BaseVM() {

    val bannerList = ObservableArrayList<Any>()

    val discoverList = ObservableArrayList<Any>()

    val mBannerList = MutableLiveData<List<IBannerData>>()

    /** The links the list's items, labels and "more" buttons open, for the page to follow. */
    val itemClickEvent = SingleLiveEvent<String>()
    val labelClickEvent = SingleLiveEvent<String>()
    val moreClickEvent = SingleLiveEvent<String>()

    fun itemClick(url: String?, title: String?) {
        itemClickEvent.value = url
    }

    fun labelClick(url: String?, title: String?) {
        labelClickEvent.value = url
    }

    fun moreClick(url: String?) {
        moreClickEvent.value = url
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        loadData()
    }

    override fun onRefresh() {
        super.onRefresh()
        loadData()
    }

    private fun loadData() {
        // zip emits only after both requests have emitted, so an error from either goes to
        // HttpErrorConsumer and leaves both lists unchanged. The disposable is handed to
        // addDispose.
        Observable
                .zip(ContentRepository.getSubDiscover(),
                        StatusRepository.getHomeCourseLabel(),
                        HomeCourseLabelMerger
                )
                .subscribe({
                    isEmpty.value = false
                    resetLoadStatus()
                    handleBannerData(it)
                    handleDiscoverData(it)
                }, HttpErrorConsumer {
                    resetLoadStatus()
                }).let { addDispose(it) }
    }

    private fun handleBannerData(subDiscover: SubDiscover?) {
        subDiscover?.let {
            // Clearing first means a refresh replaces the banners instead of appending to them.
            bannerList.clear()
            with(bannerList) {
                it.banners
                        .map {
                            DiscoverRecommend.BannerData(
                                    it.title, it.link, it.pic_url
                            )
                        }
                        .forEach { add(it) }

                // mBannerList receives a separate list holding only the entries that implement
                // IBannerData.
                mBannerList.value = bannerList.filterIsInstance<IBannerData>()
            }
        }
    }

    private fun handleDiscoverData(subDiscover: SubDiscover?) {
        subDiscover?.let { subDiscover ->
            discoverList.let {
                // The labels item sits at index 0, ahead of every section.
                it.clear()
                it.add(HomeCourseLabel(subDiscover.labels))
                it.addAll(subDiscover.sections)
            }
        }
    }
}
