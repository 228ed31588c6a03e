/*
 * Collects a parent's name, birthday, sex, height and weight and uploads them through AddParentVm,
 * closing the screen once the upload callback fires. Each row tap opens a reusable dialog seeded
 * with the view model's current value. The activity receives picked values as EventBus events and
 * hands them to the view model setters, and the four LiveData observers copy the stored values
 * into the row TextViews. Registration with EventBus in initData is undone in onDestroy.
 */
package com.veldatia.one.app.family.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.WeightEvent2
import com.veldatia.one.app.account.ui.dialog.ParentHeightDialog
import com.veldatia.one.app.account.ui.dialog.ParentWeightDialog
import com.veldatia.one.app.family.dialog.ParentBirthdayDialog
import com.veldatia.one.app.family.dialog.ParentSexDialog
import com.veldatia.one.app.family.model.event.ParentBirthdayEvent
import com.veldatia.one.app.family.model.event.ParentSexEvent
import com.veldatia.one.app.family.vm.AddParentVm
import com.belnofen.baby_library.util.checkParentInformation
import com.belnofen.baby_library.util.textFillStyle
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.utils.WeightUnitManager
import de.greenrobot.event.EventBus

/**
 * des:添加父母
 */
@Route(path = "/family/add_parent")
class AddParentActivity : BaseCommonActivity<AddParentVm>() {

    /**
     * Each dialog is created once with the activity and reused for every tap on its row.
     */
    private var mBirthdayDialog: ParentBirthdayDialog = ParentBirthdayDialog.newInstance()
    private var mSexDialog: ParentSexDialog = ParentSexDialog.newInstance()
    private var mHeightDialog: ParentHeightDialog = ParentHeightDialog.newInstance()
    private var mWeightDialog: ParentWeightDialog = ParentWeightDialog.newInstance()


    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        mVm.mParentBirthday.observe(this, Observer {
            // A null value leaves the row text unchanged.
            it ?: return@Observer

            val mTvParentBirthday = findViewById<TextView>(R.id.tv_parent_birthday)
            mTvParentBirthday.textFillStyle(it)
        })
        mVm.mParentSex.observe(this, Observer {
            it ?: return@Observer

            val mTvParentSex = findViewById<TextView>(R.id.tv_parent_sex)
            mTvParentSex.textFillStyle(it)
        })
        mVm.mParentHeight.observe(this, Observer {
            it ?: return@Observer

            val mTvParentHeight = findViewById<TextView>(R.id.tv_parent_height)
            // Height is shown with the literal centimetre suffix 厘米 appended.
            mTvParentHeight.textFillStyle(it + "厘米")
        })
        mVm.mParentWeight.observe(this, Observer {
            it ?: return@Observer

            // The stored weight is parsed here, so a non-numeric value throws. For a stored "60",
            // the text is WeightUnitManager.getWeight(this, 60f) followed by
            // WeightUnitManager.weightUnit(this).
            val weight = it.toFloat()
            val mTvParentWeight = findViewById<TextView>(R.id.tv_parent_weight)
            mTvParentWeight.textFillStyle(WeightUnitManager.getWeight(this, weight).toString() + WeightUnitManager.weightUnit(this))
        })
    }

    override fun providerVM(): Class<AddParentVm> {
        return AddParentVm::class.java
    }

    override fun initView() {
        setNavigatorBgColor(AppResourcesManager.getParentThemeColor())
        val mLlParentBirthday = findViewById<LinearLayout>(R.id.ll_parent_birthday)
        mLlParentBirthday?.setOnAvoidMultipleClickListener {
            mBirthdayDialog.show(supportFragmentManager, "ParentBirthdayDialog", mVm.mParentBirthday.value)
        }

        val mLlParentSex = findViewById<LinearLayout>(R.id.ll_parent_sex)
        mLlParentSex?.setOnAvoidMultipleClickListener {
            mSexDialog.show(supportFragmentManager, "ParentSexDialog", mVm.mParentSex.value)
        }

        val mLlParentHeight = findViewById<LinearLayout>(R.id.ll_parent_height)
        mLlParentHeight?.setOnAvoidMultipleClickListener {
            // Height and weight values are converted to Float for the dialogs; before any pick the
            // value is null and null is passed.
            mHeightDialog.show(supportFragmentManager, "HeightDialogFragment", mVm.mParentHeight.value?.toFloat())
        }

        val mLlParentWeight = findViewById<LinearLayout>(R.id.ll_parent_weight)
        mLlParentWeight?.setOnAvoidMultipleClickListener {
            mWeightDialog.show(supportFragmentManager, "WeightDialogFragment", mVm.mParentWeight.value?.toFloat())
        }

        val mTvParentFinish = findViewById<TextView>(R.id.tv_parent_finish)
        mTvParentFinish?.setOnAvoidMultipleClickListener {
            uploadParentInfo()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_parent
    }

    override fun loadData() {

    }

    /**
     * 上传信息
     */
    private fun uploadParentInfo() {
        val text = findViewById<EditText>(R.id.et_parent_name)
        // Leading and trailing whitespace is trimmed before validation and upload.
        val parentName = text.text.trim().toString()
        val pass = checkParentInformation(parentName, mVm.mParentBirthday.value,
                mVm.mParentSex.value, mVm.mParentHeight.value, mVm.mParentWeight.value)
        // If checkParentInformation returns false, nothing is uploaded and the screen stays open.
        if (!pass) {
            return
        }

        // finish runs only inside the upload callback, not right after the request is made.
        mVm.uploadParentInfo(parentName) {
            finish()
        }
    }

    /**
     * The greenrobot EventBus delivers posted events of the parameter type to these
     * onEventMainThread methods on the main thread while the activity is registered.
     */
    fun onEventMainThread(event: ParentBirthdayEvent?) {
        mVm.setBirthday(event?.birthday)
    }

    fun onEventMainThread(event: ParentSexEvent?) {
        mVm.setParentSex(event?.sex)
    }

    fun onEventMainThread(event: HeightEvent?) {
        mVm.seParentHeight(event?.height)
    }

    fun onEventMainThread(event: WeightEvent2?) {
        // The weight is passed on as a string; a null event or weight passes null.
        mVm.setParentWeigh(event?.weight?.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops event delivery to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
