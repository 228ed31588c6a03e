/*
 * An agreement request callback that keeps JsonCallback's default handling unchanged.
 */
package com.veldatia.one.ui

import com.veldatia.core.http.JsonCallback

internal class PhoneLoginActivityAgreementCallback : JsonCallback()
