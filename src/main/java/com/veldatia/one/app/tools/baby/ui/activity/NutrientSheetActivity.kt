/*
 * Shows a baby's diet nutrition sheet as three tabbed pages. onCreate injects the routed baby id
 * and age text, builds the title from the age text, then requests the diet restriction data for
 * that id. When the response arrives, the header tip is filled and the pager and tab strip are
 * built, using section names from the response as tab titles. Each of the three fragments then
 * receives its own section. The fragment instances are created with the activity and shared
 * between the pager list and the data hand-off, so the sections reach the same fragments that are
 * shown.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.ui.fragment.CaloriesAndNutrientsSheetFragment
import com.veldatia.one.app.tools.baby.ui.fragment.KeyNutrientsSheetFragment
import com.veldatia.one.app.tools.baby.ui.fragment.NutritionalBalanceFragment
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.BabyDietRestrictionData
import com.belnofen.common_library.net.repository.HealthyRepository
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.act_nutrient_sheet.*

@Route(path = "/app/nutrient_sheet")
class NutrientSheetActivity : BaseActivity() {

    // Created up front so the same instances can be placed in the pager and later given their data
    // sections.
    private var keyNutrientsSheetFragment = KeyNutrientsSheetFragment()
    private var caloriesAndNutrientsSheetFragment = CaloriesAndNutrientsSheetFragment()
    private var nutritionalBalanceFragment = NutritionalBalanceFragment()
    // Pager pages; their order must match the titles array built in initViewPager.
    private val mFragmentList = ArrayList<Fragment>()

    // Filled by ARouter from the "baby_id" extra, stays 0 if that extra is absent, and is the id
    // sent to the repository.
    @JvmField
    @Autowired(name = "baby_id")
    var babyId: Int = 0

    // Filled from the "age_text" extra and placed in front of the fixed title suffix.
    @JvmField
    @Autowired(name = "age_text")
    var ageText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_nutrient_sheet)
        // Injection must run before the title is built and the request is sent, because both read
        // the injected fields.
        ARouter.getInstance().inject(this)
        title = ageText + "儿童饮食营养"
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        getDietRestriction()
    }

    // Does nothing when data is null, leaving the pager without an adapter. A missing section
    // gives a null title in its slot. Each call appends the three fragments to mFragmentList
    // again.
    private fun initViewPager(data: BabyDietRestrictionData?) {
        data?.apply {
            val titles = arrayOf(main_nutrients?.name, three_nutrients?.name, balance_diet?.name)
            mFragmentList.apply {
                add(keyNutrientsSheetFragment)
                add(caloriesAndNutrientsSheetFragment)
                add(nutritionalBalanceFragment)
            }
            viewpager.adapter = ArrayPagerAdapter(supportFragmentManager, mFragmentList, titles)
            // With three pages, a limit of 2 keeps both other pages alive from any position, so
            // all three fragments stay created.
            viewpager.offscreenPageLimit = 2
            common_tab_layout.setViewPager(viewpager, titles)
            viewpager.currentItem = 0
            common_tab_layout.isFocusable = true
            common_tab_layout.isFocusableInTouchMode = true
            common_tab_layout.requestFocus()
        }
    }

    // Requests the restriction data for babyId and ties the subscription to this activity through
    // addToOwner. Failures go to HttpErrorConsumer and leave the pager unbuilt.
    private fun getDietRestriction() {
        HealthyRepository.getDietRestriction(babyId).subscribe(Consumer {
            it.data?.apply {
                // Skipped when the response carries no head_tip.
                head_tip?.let { tv_head_tip.setNoEmptyText(it) }
            }
            // The fragments are put into the pager here and given their sections below, in the
            // same order as the tab titles.
            initViewPager(it.data)
            it.data?.apply {
                keyNutrientsSheetFragment.setMainNutrients(main_nutrients)
                caloriesAndNutrientsSheetFragment.setThreeNutrients(three_nutrients)
                nutritionalBalanceFragment.setBalanceDietItem(balance_diet)
            }
        }, HttpErrorConsumer()).addToOwner(this)
    }
}
