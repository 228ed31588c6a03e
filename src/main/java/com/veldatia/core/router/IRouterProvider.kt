/*
 * Marker base for the component router interfaces that adds nothing to ARouter's IProvider.
 */
package com.veldatia.core.router

import com.alibaba.android.arouter.facade.template.IProvider

interface IRouterProvider : IProvider
