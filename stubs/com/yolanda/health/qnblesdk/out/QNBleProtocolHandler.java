// Stand-in for the QN scale SDK's QNBleProtocolHandler: the handler of a scale driven over the app's own link (the stand-in builds none).
package com.yolanda.health.qnblesdk.out;

public class QNBleProtocolHandler {
}
