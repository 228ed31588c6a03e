package com.veldatia.one.model.scale;

public class VisfatIndex {

}
