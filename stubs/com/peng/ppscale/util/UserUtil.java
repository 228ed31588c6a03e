// Stand-in for the PP scale SDK's UserUtil: the sex as a number (0 female, 1 male).
package com.peng.ppscale.util;

import com.peng.ppscale.vo.PPUserSex;

public class UserUtil {

    public static int getEnumSex(PPUserSex sex) {
        return sex == PPUserSex.PPUserSexMale ? 1 : 0;
    }
}
