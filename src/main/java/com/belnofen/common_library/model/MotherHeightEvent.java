package com.belnofen.common_library.model;

public class MotherHeightEvent {
    public int height;
    public int position;
}
