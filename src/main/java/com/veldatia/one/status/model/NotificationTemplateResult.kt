/*
 * Wraps a list of ChockInData template groups under the name data.
 */
package com.veldatia.one.status.model

class NotificationTemplateResult(val data: List<ChockInData>)
