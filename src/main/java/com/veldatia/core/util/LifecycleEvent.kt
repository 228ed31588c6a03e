/*
 * Integer codes identifying creation, destruction and view attach or detach lifecycle events.
 */
package com.veldatia.core.util

const val ON_CREATE = 0
const val ON_CREATE_VIEW = 1
const val ON_DESTROY = 7
const val ON_DESTROY_VIEW = 6
const val ON_VIEW_ATTACHED = 9
const val ON_VIEW_DETACHED = 8
