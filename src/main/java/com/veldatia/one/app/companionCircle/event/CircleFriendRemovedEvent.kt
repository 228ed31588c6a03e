package com.veldatia.one.app.companionCircle.event

/**
 * 圈子删除好友后发送的事件
 */
class CircleFriendRemovedEvent
