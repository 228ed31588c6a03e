package com.veldatia.one.app.companionCircle.event

// 创建圈子成功
class CreateFriendsCycleEvent
