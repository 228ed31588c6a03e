package com.veldatia.one.app.common.request.body

/**
 * Body of the camera food record sync: the user's token and the recognition history entry to sync.
 */
class SyncRecordBody {
    var token: String? = null
    var history_id: String? = null
}
