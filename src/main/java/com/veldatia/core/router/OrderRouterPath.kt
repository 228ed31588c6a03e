/*
 * Route path for the refund progress detail page, placed under GROUP_ORDER.
 */
package com.veldatia.core.router

object OrderRouterPath {
    const val ROUTER_PATH_REFUND_PROGRESS_DETAIL = "/order/refund/progress"
}
