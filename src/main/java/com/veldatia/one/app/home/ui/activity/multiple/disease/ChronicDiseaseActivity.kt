/*
 * Shows the user's chronic disease evaluations by observing the view model's event and passing
 * each result to the ChronicDiseaseView in the layout. The view model fetches the data on every
 * resume, so the list refreshes whenever the screen returns to the foreground.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease

import android.os.Bundle
import android.arch.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.ChronicDiseasesResponse

@Route(path = "/common/chronic_disease")
class ChronicDiseaseActivity : BaseCommonActivity<ChronicDiseaseVm>() {

    var pageFrom = ""

    override fun providerVM(): Class<ChronicDiseaseVm> {
        return ChronicDiseaseVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null intent or an absent extra leaves pageFrom as an empty string.
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""
    }

    override fun initView() {
        mVm.mChronicDiseasesResponse.observe(this, Observer<ChronicDiseasesResponse> {
            // Looks the view up on each emission; the view then replaces its whole list with this
            // response.
            findViewById<ChronicDiseaseView>(R.id.chronic_disease_view).setChronicDiseasesResponse(it)
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_chronic_disease
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // The fetch runs here rather than in the empty loadData, so it repeats on every resume and
        // not only once.
        mVm.getData()
    }
}
