package com.veldatia.library.updatedebug;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of recent test builds on the beta distribution service.
 */
public class PgyerBuildsInfo {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<PgyerUpdateInfo.DataBean> list = new ArrayList<>();
    }
}
