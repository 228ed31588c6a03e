/*
 * Carries no data, so only the fact that an instance exists carries meaning.
 */
package com.belnofen.common_library.model.baby

class DeleteAllBabyEvent {
    constructor()
}
