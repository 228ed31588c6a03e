package com.belnofen.common_library.model.baby;

public class BabyUploadFeedRecordRsp {

}
