/*
 * Holds the family member list in memory and refreshes it from RecordRepository in a coroutine. It
 * turns members and parent-operation events into HomeViewUserBean values for the home page. The
 * list and the load flag are plain shared fields with no locking, reached through
 * FamilyRoleHelper. Adding, correcting or deleting a parent updates the stored home role through
 * FacadeHomeCurrentRoleHelper. It then posts SwitchFamilyRoleEvent so listeners can refresh.
 */
package com.belnofen.common_library.utils.family

import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.babyHelper.babyImpl.SwitchFamilyRoleEvent

import de.greenrobot.event.EventBus

import kotlinx.coroutines.launch

/**
 * 家庭成员内部帮助类
 */
internal object InternalFamilyRoleHelper {

    /**
     * 存储家庭成员列表
     */
    var list: MutableList<FamilyRoleBean>? = null

    /**
     * 获取本地家庭成员列表
     */
    fun getLocalFamilyList(): MutableList<FamilyRoleBean>? {
        return list
    }

    /**
     * 是否成功加载过家庭成员列表
     */
    var isFamilyListLoadSuccess = false

    private var coroutineSupport: CoroutineSupport? = null

    /**
     * 刷新本地家庭成员列表数据
     */
    fun getNetFamilyList(listener: IFamilyListListener?) {
        // Created lazily on the first refresh and reused by all later ones.
        if (coroutineSupport == null) {
            coroutineSupport = CoroutineSupport()
        }
        coroutineSupport?.launch {
            try {
                val result = RecordRepository.getFamilyList()
                // A null result keeps the previous list, but the load is still marked successful
                // and the old list is passed on.
                result?.let {
                    list = result.data
                }
                isFamilyListLoadSuccess = true
                listener?.getFamilyListSuccess(list)
            } catch (e: Exception) {
                // On failure, the list and the flag keep their old values and the listener is not
                // called.
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun clearLocalFamilyList() {
        // Clearing in place means any caller still holding this list reference sees it empty. The
        // field itself stays non-null once loaded.
        list?.clear()
        isFamilyListLoadSuccess = false
    }

    fun getHomeViewUserBean(family: FamilyRoleBean): HomeViewUserBean? {
        // Only role_type 0 carries the account's VIP status. Babies and parents are never VIP, and
        // unknown types give null.
        return when (family.role_type) {
            0 -> {
                HomeViewUserBean(
                    family.name, "user", family.id, family.sex, UserInfoHelper.isVip, family.avatar_url
                )
            }
            1 -> {
                HomeViewUserBean(family.name, "baby", family.id, family.sex, false, family.avatar_url)
            }
            2 -> {
                HomeViewUserBean(family.name, "parent", family.id, family.sex, false, family.avatar_url)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 关联，或者删除，或者编辑养育人方法
     */
    fun operateParent(event: ParentOperateEvent?) {
        if (event != null) {
            // Any other operateType does nothing and posts no event.
            when (event.operateType) {
                "add", "correct" -> {
                    // Without change, the stored role is kept, but the switch event is still
                    // posted.
                    if (event.change) {
                        FacadeHomeCurrentRoleHelper.setCurrentRole(getBeanFromEvent(event))
                    }
                    EventBus.getDefault().post(SwitchFamilyRoleEvent())
                }
                "delete" -> {
                    // Deleting a parent always resets the home page to the personal role,
                    // whichever role was shown.
                    FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
                    EventBus.getDefault().post(SwitchFamilyRoleEvent())
                }
            }
        }
    }

    /**
     * Builds the same parent-shaped bean as getHomeViewUserBean's type 2 branch, taking its id
     * from parentId.
     */
    private fun getBeanFromEvent(event: ParentOperateEvent): HomeViewUserBean {
        return HomeViewUserBean(
            event.name, "parent", event.parentId, event.sex, false, event.avatar_url
        )

    }
}
