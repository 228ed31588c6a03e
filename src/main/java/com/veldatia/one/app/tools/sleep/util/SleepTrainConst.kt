/*
 * String keys for starting and finishing sleep training, and codes for its prepare, inhale, hold
 * and exhale phases.
 */
package com.veldatia.one.app.tools.sleep.util

class SleepTrainConst {
    companion object {
        const val GO_SLEEP_TRAIN = "go_sleep_train"
        const val SLEEP_TRAIN_FINISH = "sleep_train_finish"

        const val PREPARE_CODE = "prepare_code"
        const val INHALE_CODE = "inhale"
        const val HOLD_CODE = "hold"
        const val EXHALE_CODE = "exhale"
    }
}
