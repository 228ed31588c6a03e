package com.belnofen.common_library.model.pregnancy;

public class PregnantListProgressRsp {
    public String data;

    public static class DataBean {
    }
}
