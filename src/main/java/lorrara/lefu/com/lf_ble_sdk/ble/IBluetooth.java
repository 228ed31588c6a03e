/*
 * Operations a Bluetooth backend offers its callers: scanning, connecting by address,
 * disconnecting, status and support checks, and asking the user to enable Bluetooth.
 */
package lorrara.lefu.com.lf_ble_sdk.ble;

import android.app.Activity;

public interface IBluetooth {

    /**
     * Scan ble
     */
    void startBleScan();

    void stopBleScan();

    /**
     * Check status
     */
    int connectStatus(int action);

    void connect(String address);

    void disconnect();

    boolean isOpened();

    boolean isSupport();

    void openBle(Activity activity);
}
