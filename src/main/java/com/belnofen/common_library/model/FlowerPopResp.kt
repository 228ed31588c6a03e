/*
 * Wraps an optional FlowerPopData; data may be null, so readers must check it before use.
 */
package com.belnofen.common_library.model

data class FlowerPopResp(
    val data: FlowerPopData?
)
