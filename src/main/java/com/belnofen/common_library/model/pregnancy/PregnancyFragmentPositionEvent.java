package com.belnofen.common_library.model.pregnancy;

public class PregnancyFragmentPositionEvent {
    public int position;
}
