/*
 * Keeps one cached ABTest fetched from BingoRepository and hands it to callbacks, fetching on the
 * first request when nothing is cached yet.
 */
package com.belnofen.common_library.utils

import android.annotation.SuppressLint

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.common_library.model.account.ABTest
import com.belnofen.common_library.net.repository.BingoRepository

import io.reactivex.functions.Consumer

object ABTestRepository {
    private var abTest: ABTest? = null

    @JvmStatic
    @SuppressLint("CheckResult")
    fun init(block: (abTest: ABTest?) -> Unit = {}) {
        BingoRepository.getABTest().subscribe(Consumer<ABTest> {
            abTest = it
            block.invoke(it)
        }, object : HttpErrorConsumer() {
            override fun accept(error: Throwable) {
                block.invoke(ABTest())
            }
        })
    }

    @JvmStatic
    fun getAbTest(block: (abTest: ABTest?) -> Unit) {
        if (abTest != null) {
            block(abTest!!)
        } else {
            init(block)
        }
    }

    @JvmStatic
    fun getAbTest(): ABTest? {
        return abTest
    }

}
