/*
 * Shows weight-loss knowledge as a tabbed pager with one page per category. The category list is
 * fetched when the view is created. The JSON field "categories" is parsed into Category objects,
 * and each one becomes a LoseWeightKnowledgeFragment keyed by its code and titled with its name.
 * The adapter is attached to the pager and tab strip only after a non-empty list arrives. A null
 * response, an empty field or an empty parsed list returns early and leaves the pager without an
 * adapter.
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
import com.veldatia.one.app.course.ui.activity.LoseWeightKnowledgeActivity
import com.veldatia.one.app.course.ui.activity.LoseWeightKnowledgeFragment
import com.veldatia.one.datalayer.http.api.BingoApi
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.net.OkHttpCallback

import kotlinx.android.synthetic.main.layout_health_knowledge_vp.*

import org.json.JSONObject

class HealthKnowledgeFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.layout_health_knowledge_vp, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the request so the callback can fill it. It uses childFragmentManager, so
        // the pages are owned by this fragment.
        val baseFragmentPagerAdapter = BaseFragmentPagerAdapter(childFragmentManager)
        BingoApi.listLoseWeightKnowledgeCategory(activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                if (jsonObject == null) {
                    return
                }
                val categoryStr = jsonObject.optString("categories")
                if (TextUtils.isEmpty(categoryStr)) {
                    return
                }
                val categories = FastJsonUtils.parseList(categoryStr, LoseWeightKnowledgeActivity.Category::class.java)
                if (DataUtils.isEmpty(categories)) {
                    return
                }

                // Pages and tab titles follow the order of the parsed list.
                for (category in categories) {
                    baseFragmentPagerAdapter.addFragment(LoseWeightKnowledgeFragment.newInstance(category.code),
                        category.name)
                }

                // The synthetic view reference is null-safe, so a response that arrives after the
                // view is gone does nothing here.
                view_pager?.apply {
                    adapter = baseFragmentPagerAdapter
                    common_tab_layout?.setViewPager(this)
                    // The limit equals the category count, so every page stays alive once created.
                    // For example, 5 categories give a limit of 5.
                    offscreenPageLimit = categories.size
                }
            }

        })
    }
}
