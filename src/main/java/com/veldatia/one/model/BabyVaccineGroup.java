/*
 * Groups vaccine shots under one date and birth text; the two nested types describe a single shot
 * and a group heading.
 */
package com.veldatia.one.model;

import java.util.List;

public class BabyVaccineGroup {
    public List<BabyVaccineGroupItem> shots;
    public String                     date;
    public String                     birth_text;

    /**
     * One shot; isGroupLastOne is a plain flag that this class never works out from the shots
     * list.
     */
    public static class BabyVaccineGroupItem {
        public String  replace_note;
        public int     id;
        public String  shot_info;
        public String  name;
        public int     shot_seq;
        public String  type;
        public String  detail;
        public boolean checked;
        public String  detail_url;
        public boolean isGroupLastOne;
    }

    public static class BabyVaccineGroupHeader {
        public String  birth_text;
        public String  date;
        public boolean isNextShot;
        public boolean isReminder;
    }
}
