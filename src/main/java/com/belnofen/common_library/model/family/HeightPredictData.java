/*
 * Serializable, so it can be put into an Intent or Bundle as an extra. Both parent heights are
 * kept as strings.
 */
package com.belnofen.common_library.model.family;

import java.io.Serializable;

/**
 * 宝宝身高预测的答题情况：是否已做过，以及填写的父母身高
 */
public class HeightPredictData implements Serializable {
    public boolean has_done_height_predict;
    public String  father_height;
    public String  mother_height;
}
