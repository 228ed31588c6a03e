package com.veldatia.one.model.home;

import java.util.List;

public class BabyResult {
    public int height;
    public String weight;
    public List<Object> years;
    public List<Object> months;
    public int days;
}
