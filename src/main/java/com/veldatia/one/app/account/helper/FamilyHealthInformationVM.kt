/*
 * Loads the family role list in a coroutine and posts it to a one-shot live event, dropping the
 * first entry; failures go to handleError and the stack trace and post nothing.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.net.repository.RecordRepository
import kotlinx.coroutines.launch

class FamilyHealthInformationVM: BHVM() {

    val mFamilyListData = SingleLiveEvent<List<FamilyRoleBean>>()


    fun getFamilyList(){
        coroutineSupport.launch {
            try {
                val familyList = RecordRepository.getFamilyList().data
                // An empty list makes removeAt throw, and the catch below handles it.
                familyList.removeAt(0)
                mFamilyListData.value = familyList
            }catch (e: Exception){
                e.handleError()
                e.printStackTrace()
            }
        }
    }
}
