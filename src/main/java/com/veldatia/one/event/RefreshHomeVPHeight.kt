package com.veldatia.one.event

//发消息刷新Viewpager的高度
data class RefreshHomeVPHeight(val count: Int)
