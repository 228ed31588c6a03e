/*
 * Has no fields or members, so only its type carries meaning.
 */
package com.belnofen.common_library.model

class FamilyEnterEvent
