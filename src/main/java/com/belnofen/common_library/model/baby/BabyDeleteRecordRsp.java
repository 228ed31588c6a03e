package com.belnofen.common_library.model.baby;

/**
 * Reply of a write request. Callers only check that the call succeeded and read none of its fields.
 */
public class BabyDeleteRecordRsp {
}
