/*
 * Applies a baby change to the cached baby list and to the current home role. Each path then posts
 * SwitchFamilyRoleEvent so that screens refresh. The add, correct and delete paths start a network
 * reload with no listener, so they switch the role and post the event without waiting for the
 * reload. The check path and babyNotExist act inside the list callback instead, so they run only
 * after a response is handled, and not at all if the fetch throws.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

import de.greenrobot.event.EventBus

object BabyOperateHelper {
    fun operateBaby(event: BabyOperatingEvent?) {
        event?.let {
            // Null events and any operateType other than these four strings are ignored.
            when (it.operateType) {
                "correct" -> {
                    updateBaby(event)
                }
                "delete" -> {
                    deleteBaby(event)
                }
                "check" -> {
                    checkBaby()
                }
                "add" -> {
                    addBaby(event)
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
        // The role only switches to the event's baby when change is set. The refresh event is
        // posted either way.
        if (event.change) {
            FacadeHomeCurrentRoleHelper.setCurrentRole(
                getBeanFromEvent(
                    event
                )
            )
        }
        //刷新
        EventBus.getDefault().post(SwitchFamilyRoleEvent())
    }

    private fun deleteBaby(event: BabyOperatingEvent) {
        FacadeBabyListHelper.getNetBabyList(null)
        // After a delete, the role always falls back to the user, even if other babies remain.
        FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
        EventBus.getDefault().post(SwitchFamilyRoleEvent())
    }

    /**
     * Builds a baby-type role from a list entry. It uses the same argument order as
     * getBeanFromEvent, with the fifth argument fixed to false.
     */
    internal fun getHomeViewUserBean(resultBean: BabyListResp.ResultBean): HomeViewUserBean {
        return HomeViewUserBean(
            resultBean.name,
            "baby",
            resultBean.id,
            resultBean.sex,
            false,
            resultBean.avatar_url
        )
    }

    private fun checkBaby() {
        // Fetches from the network only if the last load did not succeed; otherwise it reuses the
        // cached list.
        FacadeBabyListHelper.getBabyList(
            !FacadeBabyListHelper.isBabyListLoadSuccess(),
            object : IBabyListListener {
                override fun getBabyListSuccess(babyList: MutableList<BabyListResp.ResultBean>?) {
                    // Switches to the first baby only when at least one exists and the current
                    // role is not already a baby. In every other case no event is posted.
                    if (!ListUtil.isEmpty(
                            babyList
                        ) && HomeCurrentRoleHelper.getCurrentRole().type != "baby"
                    ) {
                        HomeCurrentRoleHelper.setCurrentRole(
                            getHomeViewUserBean(
                                babyList!![0]
                            )
                        )
                        EventBus.getDefault().post(SwitchFamilyRoleEvent())
                    }
                }
            })
    }

    fun babyNotExist() {
        // Always refetches. An empty or null list resets the role to the user, and otherwise the
        // first baby becomes current. The event is posted in both cases. A failed response
        // delivers the previous cached list here.
        FacadeBabyListHelper.getNetBabyList(object : IBabyListListener {
            override fun getBabyListSuccess(babyList: MutableList<BabyListResp.ResultBean>?) {
                if (ListUtil.isEmpty(babyList)) {
                    FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
                } else {
                    FacadeHomeCurrentRoleHelper.setCurrentRole(
                        getHomeViewUserBean(
                            babyList!![0]
                        )
                    )
                }
                EventBus.getDefault().post(SwitchFamilyRoleEvent())
            }
        })
    }

    private fun getBeanFromEvent(event: BabyOperatingEvent): HomeViewUserBean {
        return HomeViewUserBean(
            event.babyName,
            "baby",
            event.babyId,
            event.sex,
            false,
            event.avatar_url
        )
    }
}
