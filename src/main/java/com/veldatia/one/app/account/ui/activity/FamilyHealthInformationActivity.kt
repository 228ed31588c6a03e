/*
 * Shows a list of family members and, beside it, a detail fragment for the selected member: a baby
 * fragment for role_type 1 or a parent fragment for role_type 2. The view model's family list
 * LiveData drives the screen. Each emission rebuilds the fragment list, refills the adapter and
 * shows the first member's fragment. Row clicks go through switchFragmentByRole to switchFragment,
 * which adds a fragment once under an id-based tag and hides the others. The stored position
 * routes activity results to the visible fragment, and EventBus "add" events close the screen.
 */
package com.veldatia.one.app.account.ui.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.FamilyHealthInformationVM
import com.veldatia.one.app.account.ui.fragment.BabyInformationFragment
import com.veldatia.one.app.account.ui.fragment.ParentInformationFragment
import com.veldatia.one.app.account.ui.viewbinder.FamilyListVB
import com.veldatia.one.app.account.ui.viewbinder.callback.IFamilyClickListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.view.AddFamilyDialog
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.utils.ListUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_family_health_information.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/account/family_information")
class FamilyHealthInformationActivity : BaseVMActivity<FamilyHealthInformationVM>() {

    /**
     * Backing list of the adapter; it is refilled in place with clear and addAll so the adapter
     * built on it sees the new rows.
     */
    private var items = Items()
    private var multiTypeAdapter = MultiTypeAdapter(items)
    private val familyListVB: FamilyListVB = FamilyListVB()

    /**
     * Fragments built from the latest family list in list order; cleared and rebuilt on every
     * emission.
     */
    private var mFragments = arrayListOf<BaseFragment>()
    /**
     * Index of the fragment last shown; set by switchFragment and read by onActivityResult to pick
     * the target fragment.
     */
    private var position = 0
    /**
     * Edits the bean in the LiveData's current list in place and redraws the rows; position must
     * be a valid index, and a null list makes this a no-op.
     */
    fun updateAvatar(position: Int, url: String) {
        mVm.mFamilyListData.value?.get(position)?.avatar_url = url
        multiTypeAdapter.notifyDataSetChanged()
    }

    fun updateName(position: Int, name: String) {
        mVm.mFamilyListData.value?.get(position)?.name = name
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Reloads the family list; the observer then rebuilds the fragments, or finishes the activity
     * if the list comes back empty.
     */
    fun deleteAccount() {
        mVm.getFamilyList()
    }


    /**
     * The adapter and row click listener are set up before observing, so they exist when the first
     * list arrives; the EventBus registration is paired with unregister in onDestroy.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initView()
        mVm.mFamilyListData.observe(this, Observer<List<FamilyRoleBean>> {
            it?.let {
                // With no members there is nothing to show, so the screen closes.
                if (ListUtil.isEmpty(it)) {
                    finish()
                    return@let
                }
                familyListVB.reset()
                // Old fragments are detached and mFragments is cleared before new ones are built,
                // so fragments from the previous list do not stay in the container.
                removeFragment()
                // For example, the list [baby, parent] yields a BabyInformationFragment for
                // position 0 and a ParentInformationFragment for position 1; a member with any
                // other role_type adds no fragment.
                it.forEachIndexed { position, familyRoleBean ->
                    if (familyRoleBean.role_type == 1) {
                        mFragments.add(BabyInformationFragment.instance(familyRoleBean.id, position, familyRoleBean.height_predict))
                    } else if (familyRoleBean.role_type == 2) {
                        mFragments.add(ParentInformationFragment.instance(familyRoleBean.id, familyRoleBean.user_key, familyRoleBean.token, position))
                    }
                }
                items.clear()
                items.addAll(it)
                multiTypeAdapter.notifyDataSetChanged()
                // After a refresh the list scrolls to the top and the first member's fragment is
                // shown.
                rv_family_list.scrollToPosition(0)
                mVm.mFamilyListData.value?.get(0)?.let { bean ->
                    switchFragmentByRole(0, bean.role_type)
                }
            }
        })
        mVm.getFamilyList()
    }

    /**
     * The tag is the member id plus a role suffix, so id 42 with role 1 gives "42_baby"; other
     * role types show nothing.
     */
    private fun switchFragmentByRole(position: Int, roleType: Int) {
        if (roleType == 1) {
            switchFragment(mFragments[position], position, "${mVm.mFamilyListData.value?.get(position)?.id}_baby")
        } else if (roleType == 2) {
            switchFragment(mFragments[position], position, "${mVm.mFamilyListData.value?.get(position)?.id}_parent")
        }
    }

    private fun initView() {
        familyListVB.setBabyNutrientClickListener(object : IFamilyClickListener {
            override fun click(position: Int, s: String, role_type: Int) {
                multiTypeAdapter.notifyDataSetChanged()
                // The index is checked against the current list size before the bean is read.
                if (position >= 0 && (mVm.mFamilyListData.value?.size ?: 0) > position) {
                    mVm.mFamilyListData.value?.get(position)?.let { bean ->
                        switchFragmentByRole(position, bean.role_type)
                    }
                }
            }
        })
        rv_family_list?.adapter = multiTypeAdapter
        multiTypeAdapter.register(FamilyRoleBean::class.java, familyListVB)

    }

    override fun providerVM(): Class<FamilyHealthInformationVM> {
        return FamilyHealthInformationVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_family_health_information
    }

    /**
     * One transaction adds the target only if it is neither attached nor already found by its tag,
     * then shows it and hides every other attached fragment in mFragments. commitAllowingStateLoss
     * lets the commit run after state is saved, and executePendingTransactions applies it right
     * away; nothing is committed while finishing.
     */
    private fun switchFragment(fragment: BaseFragment, position: Int, tag: String) {
        this.position = position
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (mFragment in mFragments) {
            if (mFragment === fragment) {
                if (!fragment.isAdded && supportFragmentManager.findFragmentByTag(tag) == null) {
                    fragmentTransaction.add(com.belnofen.baby_library.R.id.fl_content, fragment, tag)
                }
                fragmentTransaction.show(fragment)

            } else if (mFragment.isAdded) {
                fragmentTransaction.hide(mFragment)
            }
        }
        if (!isFinishing) {
            fragmentTransaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Detaches every attached fragment in mFragments and commits synchronously, then empties the
     * list; the observer calls this before adding the new fragments.
     */
    private fun removeFragment() {
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (mFragment in mFragments) {
            if (mFragment.isAdded) {
                fragmentTransaction.remove(mFragment)
            }
        }
        // Fragments the manager restored into the container after recreation are not in
        // mFragments, so they are removed here as well.
        for (restored in supportFragmentManager.fragments) {
            if (restored != null && restored.id == com.belnofen.baby_library.R.id.fl_content && mFragments.none { it === restored }) {
                fragmentTransaction.remove(restored)
            }
        }
        if (!isFinishing) {
            fragmentTransaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
        mFragments.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sends the result to the fragment at the last shown position; the baby variant gets only
        // the request code and data, and the parent variant also gets the result code.
        val fragment = mFragments[position]
        if (fragment is BabyInformationFragment) {
            fragment.activityResult(requestCode, data)
        } else if (fragment is ParentInformationFragment) {
            fragment.activityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds a single menu item with id 1, always shown in the action bar, which
        // onOptionsItemSelected handles.
        menu.add(0, 1, 1, "添加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item 1 logs the add_family click and opens AddFamilyDialog. Other items go to the
        // superclass. Both paths report the item to SensorsDataAutoTrackHelper before returning.
        when (item.itemId) {
            1 -> {
                SensorsUtils.appClickButton("add_family")
                val addFamilyDialog = AddFamilyDialog.newInstance()
                addFamilyDialog.show(activity?.supportFragmentManager, "AddFamilyDialog")
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                return true
            }
            else -> {
                val onOptionsItemSelected = super.onOptionsItemSelected(item)
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                return onOptionsItemSelected
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only events with operateType "add" close the screen; null events and other types are
     * ignored.
     */
    fun onEventMainThread(event: ParentOperateEvent?) {
        if (event != null && event.operateType == "add") {
            finish()
        }
    }

    fun onEventMainThread(event: BabyOperatingEvent?) {
        if (event != null && event.operateType == "add") {
            finish()
        }
    }
}
