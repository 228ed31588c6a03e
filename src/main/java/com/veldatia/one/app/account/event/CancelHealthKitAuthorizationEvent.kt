/*
 * Class with no fields, so its instances carry nothing beyond their type.
 */
package com.veldatia.one.app.account.event

class CancelHealthKitAuthorizationEvent
