package com.veldatia.one.app.companionCircle.event

// 退出圈子成功
class QuitFriendsCycleEvent
