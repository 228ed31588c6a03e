// Stand-in for the Cling band SDK's PERIPHERAL_DEVICE_INFO_CONTEXT: the connected band's identity.
package com.tortavia.clingsdk.devicemodel;

public class PERIPHERAL_DEVICE_INFO_CONTEXT {
    public String clingId;
    public String macAddress;
    public String firmwareVersion;
}
