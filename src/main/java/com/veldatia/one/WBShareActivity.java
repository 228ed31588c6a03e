/*
 * Empty subclass of Umeng's WBShareCallBackActivity that adds no members.
 */
package com.veldatia.one;

import android.annotation.SuppressLint;

import com.umeng.socialize.media.WBShareCallBackActivity;

@SuppressLint("Registered")
public class WBShareActivity extends WBShareCallBackActivity {

}
