/*
 * The constructor stores the clicked index in position, a public field that receivers read
 * directly.
 */
package com.belnofen.common_library.model.pregnancy;

/**
 * 孕期清单里点了第 position 项，打开清单页
 */
public class PregnancyFragmentPositionEvent {
    public int position;

    public PregnancyFragmentPositionEvent(int position) {
        this.position = position;
    }
}
