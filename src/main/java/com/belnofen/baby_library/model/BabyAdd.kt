package com.belnofen.baby_library.model

/**
 * @File BabyAdd
 */
class BabyAdd {
}
