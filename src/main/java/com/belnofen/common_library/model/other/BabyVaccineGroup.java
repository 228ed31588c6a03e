/*
 * Groups vaccine shots under one date and birth_text label, with a header type carrying the same
 * two labels plus next-shot and reminder flags. In the sample, each item in the shots array has an
 * id, type, name, shot_info, two dates, a relative detail_url, a long detail text and three
 * boolean flags. Only the shot item type implements Serializable; the group and header types do
 * not.
 */
package com.belnofen.common_library.model.other;

import java.io.Serializable;
import java.util.List;

public class BabyVaccineGroup {


    /**
     * date : 2017年07月
     * birth_text : 出生1个月
     * shots : [{"id":866,"type":"mandatory","name":"卡介苗","shot_info":"接种第1剂","replace_note":"","default_inoculate_date":"2017-07-09","inoculate_date":"2017-07-09","detail_url":"/baby/vaccines/shot_detail/4512","detail":"疾病简介：结核病是人体被结核分枝杆菌侵染而引起的慢性传染病，可侵犯全身各器官，大多数患者出现咳嗽、低热等症状，严重时患者会感到呼吸困难、窒息、咯血等。卡介苗主要用于预防结核病，接种方法主要以皮内注射的方法进行初种和复种。\n\n适种年龄：卡介苗初种主要适用于新生儿出生后尽早接种，复种按要求进行。未接种或结素试验阴性者，以后每隔一年需要强化接种卡介苗一次，至15岁时再接种一次（接种前需进行结核菌素反应试验） 。\n\n不良反应：接种部位如有小脓疱属正常现象。出现红肿处有脓液，疼痛，有发热等症状或皮肤出现荨麻疹性皮疹等，应前往医院就诊治疗。\n\n禁忌症：有化脓性皮肤病、全身皮肤病、急性传染病流行期、接种者有急性传染病、发热等症状应暂停接种。\n\n法律依据：《中华人民共和国传染病防治法》第十一条、《中华人民共和国疫苗流通和预防接种管理条例》第十条。","isEdit":false,"checked":false,"isGroupLastOne":false},{"id":867,"type":"mandatory","name":"乙肝疫苗","shot_info":"接种第1剂","replace_note":"","default_inoculate_date":"2017-07-09","inoculate_date":"2017-07-09","detail_url":"/baby/vaccines/shot_detail/4513","detail":"疾病简介：乙型肝炎是由乙型肝炎病毒所引起传染病性疾病。乙肝感染者典型的症状包括食欲不振、肝区疼痛、腹胀、发烧、头痛、下肢关节痛、肝功能降低等，严重会导致黄疸或肝硬化等病症，极大地危害了我国的公共健康。\n\n适种年龄：主要用于新生儿出生24小时内注射，1月和6月分别注射第2剂和第3剂（6岁以下儿童不可以添加）。\n\n不良反应：个别出现头晕和恶心。\n\n禁忌症：严重过敏体质及发烧或急性传染病流行期间，不可接种疫苗。\n\n法律依据：《中华人民共和国传染病防治法》第十一条、《中华人民共和国疫苗流通和预防接种管理条例》第十条。","isEdit":false,"checked":false,"isGroupLastOne":false}]
     */

    public String date;
    public String birth_text;
    public List<BabyVaccineGroupItem> shots;

    /**
     * Repeats the group's date and birth_text as separate fields of its own; isNextShot and
     * isReminder start false.
     */
    public static class BabyVaccineGroupHeader {
        public String date;
        public String birth_text;
        public boolean isNextShot;  //该item是否为此次待接种疫苗
        public boolean isReminder;  //是否已提醒
    }


    /**
     * Serializable, so a single item can pass through Java serialization; shot_seq is an int kept
     * beside the text shot_info and does not appear in the sample.
     */
    public static class BabyVaccineGroupItem implements Serializable {
        /**
         * id : 866
         * type : mandatory
         * name : 卡介苗
         * shot_info : 接种第1剂
         * replace_note :
         * default_inoculate_date : 2017-07-09
         * inoculate_date : 2017-07-09
         * detail_url : /baby/vaccines/shot_detail/4512
         * detail : 疾病简介：结核病是人体被结核分枝杆菌侵染而引起的慢性传染病，可侵犯全身各器官，大多数患者出现咳嗽、低热等症状，严重时患者会感到呼吸困难、窒息、咯血等。卡介苗主要用于预防结核病，接种方法主要以皮内注射的方法进行初种和复种。

         适种年龄：卡介苗初种主要适用于新生儿出生后尽早接种，复种按要求进行。未接种或结素试验阴性者，以后每隔一年需要强化接种卡介苗一次，至15岁时再接种一次（接种前需进行结核菌素反应试验） 。

         不良反应：接种部位如有小脓疱属正常现象。出现红肿处有脓液，疼痛，有发热等症状或皮肤出现荨麻疹性皮疹等，应前往医院就诊治疗。

         禁忌症：有化脓性皮肤病、全身皮肤病、急性传染病流行期、接种者有急性传染病、发热等症状应暂停接种。

         法律依据：《中华人民共和国传染病防治法》第十一条、《中华人民共和国疫苗流通和预防接种管理条例》第十条。
         * isEdit : false
         * checked : false
         * isGroupLastOne : false
         */

        public int id;
        public String type;
        public String name;
        public String shot_info;   //第几剂
        public int shot_seq;
        public String replace_note;
        public String default_inoculate_date;
        /**
         * default_inoculate_date and inoculate_date are separate strings; the sample gives both
         * the same value.
         */
        public String inoculate_date;
        public String detail_url;
        public String detail;
        /**
         * Each new item starts with isEdit false; checked and isGroupLastOne also start false by
         * default.
         */
        public boolean isEdit = false;
        public boolean checked;
        public boolean isGroupLastOne;

    }
}
