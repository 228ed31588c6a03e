package com.belnofen.common_library.model.family;

public class HeightPredictData {
    public boolean has_done_height_predict;
    public int father_height;
    public int mother_height;
}
