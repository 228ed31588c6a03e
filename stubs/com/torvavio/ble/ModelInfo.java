// Stand-in for the QN lite BLE SDK's ModelInfo: a scale's model from its model code (the code itself, "0000" when unknown); all speak protocol 3.
package com.torvavio.ble;

class ModelInfo {

    final String model;
    final int protocolType;
    final String code;

    private ModelInfo(String model, int protocolType, String code) {
        this.model = model;
        this.protocolType = protocolType;
        this.code = code;
    }

    static ModelInfo of(String deviceName, String code) {
        String c = code == null || code.isEmpty() ? "0000" : code;
        return new ModelInfo(c, 3, c);
    }
}
