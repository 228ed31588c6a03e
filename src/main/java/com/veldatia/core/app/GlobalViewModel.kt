package com.veldatia.core.app

import android.arch.lifecycle.ViewModel

/**
 * 描述：全局ViewModel
 */
class GlobalViewModel : ViewModel()
