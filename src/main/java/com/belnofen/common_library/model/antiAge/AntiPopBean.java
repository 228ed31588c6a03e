package com.belnofen.common_library.model.antiAge;

import java.util.List;

public class AntiPopBean {
    public String evaluation_url;
    public boolean evaluation_status;
    public String evaluation_img;
    public List<Object> scores;
}
