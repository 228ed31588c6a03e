/*
 * Navigates to the challenge history path, passing the given challenge id as a string extra.
 */
package com.veldatia.one.app.tools

import com.veldatia.core.router.RouterUtils

const val ROUTER_CHALLENGE_HISTORY = "/tools/challenge_history"

fun toChallengeHistoryActivity(tool_challenge_id: String){
    RouterUtils.getPostcard(ROUTER_CHALLENGE_HISTORY)
            .withString("tool_challenge_id", tool_challenge_id)
            .navigation()
}
