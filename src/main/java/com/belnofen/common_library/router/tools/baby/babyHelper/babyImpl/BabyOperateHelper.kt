/*
 * Reacts to a BabyOperatingEvent by refreshing the baby list, updating the stored current home
 * role and posting a SwitchFamilyRoleEvent on the default EventBus. For add and correct, it
 * refreshes and then switches to the baby from the event if asked to. For delete, it falls back to
 * the user role. For check, it switches only when the current role is not already a baby. The
 * refreshes are started with no listener, so the role changes made here do not depend on the
 * fetched list.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.router.tools.baby.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.router.tools.baby.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus

object BabyOperateHelper {
    /**
     * 根据 operateType 处理宝宝的添加、查看、修改、删除
     */
    fun operateBaby(event: BabyOperatingEvent?) {
        // A null event does nothing, and neither does an operateType outside the four handled
        // strings.
        event?.apply {
            when (event.operateType) {
                "add" -> {
                    addBaby(event)
                }
                "check" -> {
                    checkBaby()
                }
                "correct" -> {
                    updateBaby(event)
                }
                "delete" -> {
                    deleteBaby(event)
                }
            }
        }
    }

    private fun addBaby(event: BabyOperatingEvent) {
        FacadeBabyListHelper.getNetBabyList(null)
        changeBaby(event)
    }


    private fun updateBaby(event: BabyOperatingEvent) {
        FacadeBabyListHelper.getNetBabyList(null)
        changeBaby(event)
    }

    private fun changeBaby(event: BabyOperatingEvent) {
        // When change is false the current role is kept, but the switch event is still posted.
        if (event.change) {
            FacadeHomeCurrentRoleHelper.setCurrentRole(
                getBeanFromEvent(event))
        }
        EventBus.getDefault().post(SwitchFamilyRoleEvent())
    }

    private fun deleteBaby(event: BabyOperatingEvent) {
        FacadeBabyListHelper.getNetBabyList(null)
        FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
        EventBus.getDefault().post(SwitchFamilyRoleEvent())
    }

    /**
     * Maps a cached list entry to a baby-type role bean whose vip flag is always false.
     */
    internal fun getHomeViewUserBean(resultBean: BabyListResp.ResultBean): HomeViewUserBean {
        return HomeViewUserBean(resultBean.name, "baby", resultBean.id,
            resultBean.sex, false, resultBean.avatar_url)
    }

    private fun checkBaby() {
        // Loads from the network only when no successful load has been recorded; otherwise the
        // cached list is answered at once.
        FacadeBabyListHelper.getBabyList(!FacadeBabyListHelper.isBabyListLoadSuccess(),
            object : IBabyListListener {
                override fun getBabyListSuccess(babyList: List<BabyListResp.ResultBean>?) {
                    if (!ListUtil.isEmpty(babyList)) {
                        // Example: the role type is "user" and the list is [A, B], so A becomes
                        // the role and the event is posted; if the role is already a baby, nothing
                        // happens.
                        if (HomeCurrentRoleHelper.currentRole.type != "baby") {
                            HomeCurrentRoleHelper.setCurrentRole(getHomeViewUserBean(babyList!![0]))
                            EventBus.getDefault().post(SwitchFamilyRoleEvent())
                        }
                    }
                }
            })
    }

    /**
     * 宝宝显示模式下，宝宝不存在时
     */
    fun babyNotExist() {
        // Always fetches; an empty or null list means the user role, otherwise the first baby
        // becomes the role.
        FacadeBabyListHelper.getNetBabyList(object : IBabyListListener {
            override fun getBabyListSuccess(babyList: List<BabyListResp.ResultBean>?) {
                if (ListUtil.isEmpty(babyList)) {
                    FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
                } else {
                    FacadeHomeCurrentRoleHelper.setCurrentRole(getHomeViewUserBean(babyList!![0]))
                }
                EventBus.getDefault().post(SwitchFamilyRoleEvent())
            }
        })
    }

    /**
     * Builds the role bean from the event's own fields rather than from the cached list.
     */
    private fun getBeanFromEvent(event: BabyOperatingEvent): HomeViewUserBean {
        return HomeViewUserBean(event.babyName, "baby",
            event.babyId, event.sex, false, event.avatar_url)
    }
}
