package com.veldatia.one.app.companionCircle.event

// 加入圈子成功
class JoinCycleEvent
