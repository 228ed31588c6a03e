// Stand-in for the Lefu scale SDK's BleAdvertisementData: the service UUIDs and local name read from an advertisement.
package lorrara.lefu.com.lf_ble_sdk.utils;

import java.util.List;
import java.util.UUID;

public class BleAdvertisementData {

    private final List<UUID> uuids;
    private final String name;

    public BleAdvertisementData(List<UUID> uuids, String name) {
        this.uuids = uuids;
        this.name = name;
    }

    public List<UUID> getUuids() {
        return uuids;
    }

    public String getName() {
        return name;
    }
}
