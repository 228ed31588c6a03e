package com.belnofen.common_library.model.account;

public class TimeStampData {
    public boolean can_record;
    public String diet_scheme_text;
}
