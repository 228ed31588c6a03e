/*
 * Route path constants for profile, parent and health information screens and for order refund,
 * return or exchange and logistics screens, each written as a slash-separated group and page path.
 */
package com.veldatia.one.app.common.url

const val ROUTER_MODIFY_PARNET_INFORMATION = "/parent/modify_information"
const val ACCOUNT_USER_PROFILE = "/account/user_profile_v2"
const val HEATH_INFORMATION_ACTIVITY = "/account/health_information"
const val REFUND_DETAILS_ACTIVITY = "/order/refund_details"
const val RETURN_EXCHANGE_REQUEST_ACTIVITY = "/order/return_exchange_request"
const val ACTIVITY_LOGISTICS_INFORMATION = "/order/logistics_information"
const val RETURN_EXCHANGE_REQUEST_INFO_ACTIVITY = "/order/return_exchange_request_info"
