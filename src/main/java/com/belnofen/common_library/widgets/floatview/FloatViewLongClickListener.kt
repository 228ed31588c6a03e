package com.belnofen.common_library.widgets.floatview

interface FloatViewLongClickListener {
    fun onLongClick(magnetView: FloatView?)
}
