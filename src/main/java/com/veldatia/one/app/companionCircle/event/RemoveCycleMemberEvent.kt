package com.veldatia.one.app.companionCircle.event

// 删除圈子成员成功
class RemoveCycleMemberEvent
