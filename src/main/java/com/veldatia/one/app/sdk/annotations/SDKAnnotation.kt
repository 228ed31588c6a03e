package com.veldatia.one.app.sdk.annotations

/**
 * Marks a screen that is reached only after the user has accepted the privacy terms. When the
 * first such screen is created, ThirdPartySDKManager starts the SDKs that wait for that consent.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SDKAnnotation(val name: String)
