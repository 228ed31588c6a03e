package com.belnofen.common_library.model.pregnancy;

public class PregnantPrepareListRsp {

    public static class ListBean {
    }
}
