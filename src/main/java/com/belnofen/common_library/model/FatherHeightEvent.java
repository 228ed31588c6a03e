package com.belnofen.common_library.model;

public class FatherHeightEvent {
    public int height;
    public int position;
}
