/*
 * Holds the birthday, sex, height and weight picked while adding a parent, and submits them as a
 * create-parent request. The setters store nullable strings in SingleLiveEvent holders.
 * uploadParentInfo reads their current values and builds the request inside a coroutine. On a
 * successful response that has data, it posts a ParentOperateEvent and then runs the finish
 * callback.
 */
package com.veldatia.one.app.family.vm

import android.text.TextUtils

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.family.ParentCreateReq
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.net.repository.RecordRepository

import de.greenrobot.event.EventBus

import kotlinx.coroutines.launch

class AddParentVm : BHVM() {

    val mParentBirthday = SingleLiveEvent<String?>()
    val mParentSex = SingleLiveEvent<String?>()
    val mParentHeight = SingleLiveEvent<String?>()
    val mParentWeight = SingleLiveEvent<String?>()

    fun setBirthday(data: String?) {
        mParentBirthday.value = data
    }

    fun setParentSex(data: String?) {
        mParentSex.value = data
    }

    fun seParentHeight(data: String?) {
        mParentHeight.value = data
    }

    fun setParentWeigh(data: String?) {
        mParentWeight.value = data
    }

    /**
     * 上传设置完成的信息
     */
    fun uploadParentInfo(name: String, finish: () -> Unit) {
        // Any sex value other than exactly "男", including null, is sent as "0". The same string
        // goes into both the request and the posted event.
        val sex = if (mParentSex.value == "男") "1" else "0"
        coroutineSupport.launch {
            try {
                val req = ParentCreateReq(name = name,
                        birthday = mParentBirthday.value,
                        sex = sex,
                        role_type = "2",
                        begin_weight = mParentWeight.value,
                        height = mParentHeight.value)
                val rsp = RecordRepository.createParent(req)
                if (rsp.success) {
                    val data = rsp.data
                    // A successful response without data shows nothing and never calls finish.
                    if (null != data) {
                        EventBus.getDefault().post(ParentOperateEvent(data.id, "add", sex, name, data.avatar_url))
                        BHToastUtil.show("创建成功")
                        finish()
                    }
                } else if (!TextUtils.isEmpty(rsp.msg)) {
                    BHToastUtil.show(rsp.msg)
                }
            } catch (e: Exception) {
                // Exceptions, including network failures, are handled here, so finish is not
                // called.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
