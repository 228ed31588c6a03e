// Stand-in for the PP scale SDK's PPUserSex.
package com.peng.ppscale.vo;

public enum PPUserSex {
    PPUserSexFemal, PPUserSexMale
}
