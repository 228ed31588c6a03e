package com.belnofen.common_library.model.family;

public class FamilyRoleRsp {

}
