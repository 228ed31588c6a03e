/*
 * Holds the add-baby form's chosen sex and birthday as observable events, and init resets them to
 * "male" and no birthday.
 */
package com.belnofen.baby_library.vm

import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class AddBabyVM : BHVM() {

    val birthdayData = SingleLiveEvent<String?>()
    val sexData = SingleLiveEvent<String?>()


    fun setBirthday(data:String?){
        birthdayData.value = data
    }

    fun setSex(isMale:Boolean){
        sexData.value = if (isMale) "male" else "female"
    }
    fun init(){
        sexData.value = "male"
        birthdayData.value = null
    }
}
