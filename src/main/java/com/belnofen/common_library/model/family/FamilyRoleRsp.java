/*
 * A reply wrapping the member list under data as FamilyRoleBean items.
 */
package com.belnofen.common_library.model.family;

import java.util.List;

/**
 * 家庭成员列表
 */
public class FamilyRoleRsp {
    public List<FamilyRoleBean> data;
}
