// Stand-in for the QN scale SDK's obfuscated kitchen-scale decoder base (decoder.d): takes the scale's advertisements.
package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;

public abstract class d {
    public abstract void a(byte[] scanRecord, ScanResult scanResult);
}
