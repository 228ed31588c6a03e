// Stand-in for the Tencent XG push SDK's XGPushTextMessage: a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
