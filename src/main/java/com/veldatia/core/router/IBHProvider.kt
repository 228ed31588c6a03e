package com.veldatia.core.router

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * [IProvider]
 * Router框架Provider对象基类
 */
interface IBHProvider : IProvider
