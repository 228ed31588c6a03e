package com.veldatia.one.model.modeldao;

import java.util.List;

public class WeightRecordDao {
    public List<Object> monthLists;

    public List<Object> getMonthLists() {
        return monthLists;
    }
}
