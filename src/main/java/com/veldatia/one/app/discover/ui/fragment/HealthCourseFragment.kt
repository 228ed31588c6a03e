/*
 * Fetches the course categories and shows them as view pager tabs, each tab a CourseChildFragment.
 * onViewCreated creates the pager adapter and starts the request. The callback fills the adapter
 * and only then attaches it to view_pager, so the pager has no adapter until data arrives. Only
 * the first category is added as a page.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.discover.entity.KowledgeCourseResp
import com.veldatia.one.datalayer.http.api.BingoApi
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.widgets.ViewPagerFixed
import org.json.JSONObject

class HealthCourseFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.layout_common_tab_vp, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentAdapter = BaseFragmentPagerAdapter(childFragmentManager)
        loadData(fragmentAdapter)
    }

    private fun loadData(fragmentAdapter: BaseFragmentPagerAdapter) {
        BingoApi.getKnowledgeCourseCategories(activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                // A null response, an empty "data" string, an unparsable result or an empty
                // category list each stop here, and the pager is left without an adapter.
                jsonObject ?: return
                val data = jsonObject.optString("data")
                if (TextUtils.isEmpty(data)) return
                val courseResp = FastJsonUtils.fromJson(data, KowledgeCourseResp::class.java)
                courseResp?.let {
                    // let is inline, so this return leaves ok itself, not just the lambda.
                    if (DataUtils.isEmpty(it.categories)) return
                    it.categories?.let {
                        // Only element 0 is used, cast to KowledgeCourseChildResp; its id becomes
                        // the child's course id and its name the tab title.
                        val childFragment = CourseChildFragment
                                .newInstance((it[0] as KowledgeCourseResp.KowledgeCourseChildResp).id)
                        fragmentAdapter.addFragment(
                                childFragment, (it[0] as KowledgeCourseResp.KowledgeCourseChildResp).name)
                    }
                    // Qualified so that view refers to the fragment from inside the callback
                    // object. If the view is gone when the response arrives, the safe calls skip
                    // setting the adapter.
                    this@HealthCourseFragment.view?.findViewById<ViewPagerFixed>(R.id.view_pager)?.adapter = fragmentAdapter
                }
            }
        })
    }
}
