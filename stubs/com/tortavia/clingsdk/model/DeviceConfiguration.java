// Stand-in for the Cling band SDK's DeviceConfiguration: band settings (flip wrist to light the screen).
package com.tortavia.clingsdk.model;

public class DeviceConfiguration {
    public int bActFlipWristEn;
}
