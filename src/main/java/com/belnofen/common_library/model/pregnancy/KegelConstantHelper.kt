/*
 * Groups string constants for Kegel step types and image states, reached through the companion
 * object with no instance needed.
 */
package com.belnofen.common_library.model.pregnancy

class KegelConstantHelper {

    companion object{
        /**
         * Step type keys; KEGEL_TYPE_PULSE_FIRST holds just the value pulse.
         */
        const val KEGEL_TYPE_READY = "ready"
        const val KEGEL_TYPE_RELAX = "relax"
        const val KEGEL_TYPE_CLASSICAL = "classical"
        const val KEGEL_TYPE_PULSE_FIRST = "pulse"

        /**
         * Image state keys, each value matching its constant's name in lower case.
         */
        const val KEGEL_IMAGE_STATE_RELAX = "kegel_image_state_relax"
        const val KEGEL_IMAGE_STATE_READY = "kegel_image_state_ready"
        const val KEGEL_IMAGE_STATE_SQUEEZE = "kegel_image_state_squeeze"
        const val KEGEL_IMAGE_STATE_PAUSE = "kegel_image_state_pause"
        const val KEGEL_IMAGE_STATE_RELEASE = "kegel_image_state_release"
    }
}
