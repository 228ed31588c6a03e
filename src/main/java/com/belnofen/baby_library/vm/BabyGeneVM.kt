/*
 * Fetches a baby's bar code and, only when one is bound, looks up the gene status for that code.
 * It publishes either the unbound result or the gene record through LiveData, and keeps the latest
 * status and code in plain fields.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyBarCodeResult
import com.belnofen.common_library.model.home.HealthGene
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import kotlinx.coroutines.launch

class BabyGeneVM :BHVM() {

    val healthGene =MutableLiveData<HealthGene>()
    val unBinding = MutableLiveData<BabyBarCodeResult>()
    /**
     * Set to "un_bind" when no bar code exists, or else to the gene record's state; it stays
     * unchanged if the gene request fails.
     */
    var currentGeneStatus = ""
    var barCodeString :String? = ""

    fun getBabyGene(babyId :Int){
        coroutineSupport.launch {
            try {
               // A failed response shows its message as a toast and becomes null, so it falls into
               // the unbound branch below.
               val code = RecordRepository.babyBarCode(babyId)?.run {
                    if (isSuccessful()) this else {
                        BHToastUtil.show(message())
                        null
                    }
                }
                barCodeString = code?.result?.bar_code
                // No bar code bound to this baby yet
                if (code?.result == null || TextUtils.isEmpty(code.result.bar_code)){
                    currentGeneStatus = "un_bind"
                    unBinding.value = code?.result
                }else{
                    code.result.bar_code.let {
                        val gene = HealthyRepository.babyGeneStatus(it, "3")?.run {
                            if (isSuccessful()) this else {
                                BHToastUtil.show(message())
                                null
                            }

                        }
                        gene?.let {
                            currentGeneStatus = it.geneState()
                            healthGene.value = it
                        }

                    }

                }

            }catch (e :Exception){
                e.handleError()
                e.printStackTrace()
            }
        }
    }
}
