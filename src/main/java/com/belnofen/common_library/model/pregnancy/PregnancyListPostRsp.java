package com.belnofen.common_library.model.pregnancy;

public class PregnancyListPostRsp {
    public String doc1;
    public String doc2;
    public String doc3;
}
