package com.belnofen.common_library.net

import android.content.Context
import io.reactivex.Observable

/*
 * The extensions of OldHttpHelper in the call form their callers use: the receiver as the first argument.
 */

fun subscribeV2(observable: Observable<String>, context: Context?, callback: OkHttpCallback?) =
        observable.subscribeV2(context, callback)
