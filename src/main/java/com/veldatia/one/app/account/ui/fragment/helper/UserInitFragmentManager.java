package com.veldatia.one.app.account.ui.fragment.helper;

/**
 * 初始化流程管理类
 */
public class UserInitFragmentManager {
}
