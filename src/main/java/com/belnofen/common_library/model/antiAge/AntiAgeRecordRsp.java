package com.belnofen.common_library.model.antiAge;

public class AntiAgeRecordRsp {

}
