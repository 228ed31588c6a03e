package com.belnofen.common_library.model.baby;

public class BabyRecordDetailRspV2 {

    public static class DetailDataBean {
    }
}
