/*
 * Carries an optional JSON string as a serializable event payload.
 */
package com.veldatia.one.app.tools.pdf.event

import java.io.Serializable

data class UploadPDFSuccessEvent(
    var json: String? = null
) : Serializable
