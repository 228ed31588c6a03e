/*
 * Subclasses the push SDK's PushService without adding or overriding anything.
 */
package com.veldatia.one.push

import com.igexin.sdk.PushService

class GTService : PushService() {
}
