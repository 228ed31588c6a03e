/*
 * Shows the weight readings from the saved scale's serial number that no one has claimed yet, and
 * lets the user pick some to claim for a family member or to ignore. loadData fetches the list and
 * shows or hides the header and bottom bar. initAdapter registers WeightClaimVB, whose callback
 * keeps the claim and ignore buttons and the select-all icon in step with the selection. Both
 * actions collect the selected records by index from viewBinder.selectedItem and send them to
 * HealthyRepository. On success they clear the selection, reset the select-all state and reload
 * page 1.
 */
package com.veldatia.one.app.tools.weight.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.CommonEmptyViewBinder
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.R
import com.veldatia.one.app.tools.weight.adapter.WeightClaimVB
import com.veldatia.one.app.tools.weight.ui.dialog.WeightClaimAccountDialog
import com.veldatia.one.databinding.ActivityWeightClaimBinding
import com.veldatia.one.event.RefreshWeightEvent
import com.veldatia.one.model.mine.WeightClaimParams
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.veldatia.one.utils.scale.PPScaleHelper
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.event.ClaimRedDotEvent
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.weight.WeightClaim
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.peng.ppscale.vo.PPBodyFatModel
import com.peng.ppscale.vo.PPUserModel
import com.peng.ppscale.vo.PPUserSex
import de.greenrobot.event.EventBus
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

@SuppressLint("SetTextI18n")
@Route(path = "/app/weight_claim")
class WeightClaimActivity : RecyclerViewActivity() {

    /**
     * binding and every view reached through it are nullable, so each UI access uses safe calls
     * and is skipped when the binding is missing.
     */
    private val bindingLazy = ActivityBindingLazy<ActivityWeightClaimBinding>(this)
    val binding by bindingLazy
    /**
     * Set in initAdapter; until then selection queries return null and the code falls back to no
     * selection.
     */
    var viewBinder: WeightClaimVB? = null
    /**
     * Tracks whether the select-all icon is checked; it is flipped by the icon click, recomputed
     * by the item callback, and reset to false after a successful claim or ignore.
     */
    var isSelectAll = false

    override fun provideContentView() = R.layout.activity_weight_claim

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CommonEmptyViewBinder("暂无待认领体重数据")
    }

    /**
     * Returning false makes the list load once; later reloads set mCurrentPage to 1 and call
     * requestData.
     */
    override fun isMultiPage() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opening this screen clears the stored red-dot flag, and the posted ClaimRedDotEvent lets
        // subscribers drop their indicator.
        UserRepository.setBooleanValue("show_weight_claim_red_dots", false)
        EventBus.getDefault().post(ClaimRedDotEvent())

        // Pull-to-refresh is turned off, so the list reloads only after a successful claim or
        // ignore.
        binding?.swipeRefreshLayout?.isEnabled = false

        binding?.ivSelectAll?.setOnClickListener {
            isSelectAll = !isSelectAll
            viewBinder?.selectAll(isSelectAll)
            changeStatus(viewBinder?.selectSize() ?: 0 > 0)
            binding?.ivSelectAll?.setImageResource(
                if (isSelectAll) {
                    R.drawable.ic_choose_intestine_checked_main
                } else {
                    R.drawable.ic_choose_intestine_unchecked_sleep
                }
            )
        }

        // Ignore sends the scale serial number and the ids of the selected records; an empty id
        // list is still sent if the button is reached with nothing selected.
        binding?.tvIgnore?.setOnAvoidMultipleClickListener {
            coroutineSupport.launch {
                try {
                    val param = withContext(Dispatchers.IO) {
                        val jsonMap = mutableMapOf<String, Any>()
                        val ids = mutableListOf<Long>()
                        // index is the position among WeightClaim items only; a record counts as
                        // selected only when its index is a key in selectedItem and maps to true.
                        multiTypeAdapter.items.filterIsInstance<WeightClaim>().forEachIndexed { index, t ->
                            if (viewBinder?.selectedItem?.containsKey(index) == true && viewBinder?.selectedItem?.get(index) == true) {
                                ids.add(t.id)
                            }
                        }
                        // With no saved scale the serial number is sent as an empty string.
                        val sn = OnePreference.getWeightScale()?.sn ?: ""
                        jsonMap["sn"] = sn
                        jsonMap["ids"] = ids
                        jsonMap
                    }
                    val result = HealthyRepository.wifiIgnore(param.toRequestBody())
                    // A null result ends silently, a non-null failure shows its message as a
                    // toast, and thrown exceptions go to handleError.
                    if (result?.isSuccessful() == true) {
                        (viewBinder?.selectedItem as? MutableMap<Int, Boolean>)?.clear()
                        changeStatus(false)
                        isSelectAll = false
                        binding?.ivSelectAll?.setImageResource(
                            if (isSelectAll) {
                                R.drawable.ic_choose_intestine_checked_main
                            } else {
                                R.drawable.ic_choose_intestine_unchecked_sleep
                            }
                        )
                        // Reloading page 1 replaces the list with what the server still reports as
                        // unclaimed.
                        mCurrentPage = 1
                        requestData()
                    } else if (result != null) {
                        BHToastUtil.show(result.message())
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }

        // Claiming first asks which account the records belong to; the request is built only after
        // the dialog returns a FamilyRoleBean.
        binding?.tvClaim?.setOnAvoidMultipleClickListener {
            val dialog = WeightClaimAccountDialog.newInstance().setUserListener(listener = {
                coroutineSupport.launch {
                    try {
                        val param = withContext(Dispatchers.IO) {
                            val jsonMap = mutableMapOf<String, Any?>()
                            // role_type 0 marks the logged-in user and uses their own token; any
                            // other role uses the member's token, or an empty string if it has
                            // none.
                            val token = if (it?.role_type == 0) {//自己
                                UserRepository.getToken()
                            } else {
                                it?.token ?: ""
                            }
                            jsonMap["role_token"] = token
                            val records = mutableListOf<WeightClaimParams>()
                            multiTypeAdapter.items.filterIsInstance<WeightClaim>().forEachIndexed { index, t ->
                                if (viewBinder?.selectedItem?.containsKey(index) == true && viewBinder?.selectedItem?.get(index) == true) {
                                    // Weight and impedance are parsed with the NumberUtils safe
                                    // parsers and combined with the chosen member's profile from
                                    // getUserModel.
                                    val model = PPBodyFatModel(
                                        NumberUtils.safeParseDouble(t.weight),
                                        NumberUtils.safeParseInt(t.impedance),
                                        "", getUserModel(it), ""
                                    )
                                    // Each record keeps its server id and time_at, so the server
                                    // can match the claim to the original reading.
                                    records.add(WeightClaimParams(model, t.id, t.time_at))
                                }
                            }
                            jsonMap["records"] = records
                            jsonMap
                        }
                        val result = HealthyRepository.weightClaim(param.toRequestBody())
                        if (result?.isSuccessful() == true) {
                            (viewBinder?.selectedItem as? MutableMap<Int, Boolean>)?.clear()
                            changeStatus(false)
                            isSelectAll = false
                            binding?.ivSelectAll?.setImageResource(
                                if (isSelectAll) {
                                    R.drawable.ic_choose_intestine_checked_main
                                } else {
                                    R.drawable.ic_choose_intestine_unchecked_sleep
                                }
                            )
                            mCurrentPage = 1
                            requestData()
                            // role_type 1 notifies the baby home screen through EventBusManager;
                            // every other role posts RefreshWeightEvent instead.
                            if (it?.role_type == 1) {//宝贝更新
                                EventBusManager.sendEvent(
                                    this@WeightClaimActivity,
                                    "baby_refresh_baby_home_event",
                                    BabyAddRecordEvent()
                                )
                            } else {
                                EventBus.getDefault().post(RefreshWeightEvent())
                            }
                        } else if (result != null) {
                            BHToastUtil.show(result.message())
                        }
                    } catch (e: Exception) {
                        handleError(e)
                        e.printStackTrace()
                    }
                }
            })
            dialog.show(this, supportFragmentManager, "WeightClaimAccountDialog")
        }
    }

    /**
     * Builds the scale user profile from the logged-in user's age, height and sex when role_type
     * is 0, and from the chosen member's fields otherwise.
     */
    fun getUserModel(user: FamilyRoleBean?): PPUserModel {
        val model = if (user?.role_type == 0) {
            PPScaleHelper.getPPUserModel(
                UserRepository.getUser().age,
                UserRepository.getUser().height.toInt(),
                if (UserRepository.getUser().isMale)
                    PPUserSex.PPUserSexMale else PPUserSex.PPUserSexFemal
            )
        } else {
            // A member's height is rounded to the nearest whole number, so 170.6 becomes 171; sex
            // is male only for the exact string "male", and anything else, including null, counts
            // as female.
            PPScaleHelper.getPPUserModel(
                user?.age,
                user?.height?.toDouble()?.let { Math.round(it).toInt() },
                if (user?.sex == "male") PPUserSex.PPUserSexMale else PPUserSex.PPUserSexFemal
            )
        }
        return model
    }

    /**
     * The page argument is not sent to the server; the whole list for the scale's serial number
     * comes back in one response.
     */
    override fun loadData(page: Int): Single<PageData> {
        val weightScale = OnePreference.getWeightScale()
        val sn = weightScale?.sn ?: ""
        return HealthyRepository.weightClaimList(sn)
                .map {
                    val pageData = PageData()
                    // Records are added only when the response status is true and the list is
                    // non-empty, so a failed status gives an empty page.
                    if (it.status && !ListUtil.isEmpty(it.data)) {
                        pageData.dataList.addAll(it.data)
                    }
                    // An empty first page hides the count title and the bottom bar; otherwise both
                    // are shown, and 3 returned records give the title count 3.
                    if (page == 1 && ListUtil.isEmpty(pageData.dataList)) {
                        binding?.tvDateTitle?.setVisible(false)
                        binding?.llBootomContent?.setVisible(false)
                    } else {
                        binding?.tvDateTitle?.setVisible(true)
                        binding?.llBootomContent?.setVisible(true)
                        binding?.tvDateTitle?.text = "待认领的数据（" + it.data.size + "）"
                    }
                    pageData
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // The callback runs whenever the item selection changes and updates the buttons and
        // select-all icon to match.
        viewBinder = WeightClaimVB {
            val size = viewBinder?.selectSize() ?: 0
            changeStatus(size > 0)
            // Select-all shows as checked only when the selected count equals the adapter's item
            // count, so 4 of 4 checks it and 3 of 4 leaves it unchecked.
            isSelectAll = size == multiTypeAdapter.itemCount
            binding?.ivSelectAll?.setImageResource(
                if (isSelectAll) {
                    R.drawable.ic_choose_intestine_checked_main
                } else {
                    R.drawable.ic_choose_intestine_unchecked_sleep
                }
            )
        }
        // Registering the binder for WeightClaim lets the adapter show the records loadData puts
        // in PageData.
        viewBinder?.let {
            multiTypeAdapter.register(WeightClaim::class.java, it)
        }
    }

    /**
     * Enables or disables both action buttons together; the ignore button also switches its stroke
     * and text between the main colour when enabled and the grey colour when disabled.
     */
    fun changeStatus(isEnable: Boolean) {
        binding?.apply {
            tvClaim.isEnabled = isEnable
            tvIgnore.isEnabled = isEnable
            tvIgnore.setShapeStrokeColor(ContextCompat.getColor(this@WeightClaimActivity, if (isEnable) R.color.main_color else R.color.common_color_DFE0E5))
                    .setUseShape()
            tvIgnore.setTextColor(ContextCompat.getColor(this@WeightClaimActivity, if (!isEnable) R.color.common_color_DFE0E5 else R.color.main_color))
        }
    }
}
