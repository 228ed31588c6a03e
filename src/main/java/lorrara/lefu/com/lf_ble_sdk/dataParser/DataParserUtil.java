/*
 * Static helpers that pull fields out of a scale's hex advertisement string, format weights by
 * unit, build command strings, and locate or feed Bluetooth GATT characteristics. Most field
 * readers work on a 22-character window (11 bytes as hex): the type code sits at characters 0-2,
 * the weight at 6-10 stored low byte first, the impedance at 10-16, the unit code at 16-18 and the
 * lock state at 18-20. The BroadcastData methods cut that window out of longer strings, and the
 * other readers are then applied to the result. Several readers fall back to 0, "0", "kg" or an
 * empty result on short or missing input.
 */
package lorrara.lefu.com.lf_ble_sdk.dataParser;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.utils.BleAdvertisementData;
import lorrara.lefu.com.lf_ble_sdk.utils.Tools;
import lorrara.lefu.com.lf_ble_sdk.utils.UnitUtils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * function: 克重数据解析工具类
 */

public final class DataParserUtil {

    /**
     * 校验当前广播数据是否算好
     */
    public static boolean isLockByBroadcastData(String data) {
        // Null or empty data is not locked. A 22-character string is checked as is; any other
        // string is first cut to the window at characters 38-60, or used whole if it is shorter
        // than 60.
        if (TextUtils.isEmpty(data))
            return false;
        if (data.length() == 22) {
            return isLockData(data);
        } else {
            return isLockData(getEnergyScaleBroadcastData(data));
        }
    }


    /**
     * 根据广播数据判断秤是否已锁定
     */
    public static boolean isLockData(String data) {
        // Locked when the byte at characters 18-20 is 00 or 36; strings shorter than 22 characters
        // are treated as not locked.
        if (!TextUtils.isEmpty(data) && data.length() >= 22) {
            String type = data.substring(18, 20);
            return  ("00".equals(type) || "36".equals(type));
        }
        return false;
    }

    /**
     * 获取广播数据阻抗
     *
     * @return 阻抗值(kΩ)
     */
    public static int getImpedance(String data) {
        // Joins the three impedance bytes in reverse order (characters 14-16, then 12-14, then
        // 10-12), so bytes stored low first are read high first; for example, '341200' at 10-16
        // becomes '001234'. Short or empty data gives 0.
        return (TextUtils.isEmpty(data) || data.length() < 22) ? 0 : Tools.hexToTen(data.substring(14, 16) + data.substring(12, 14) + data.substring(10, 12));
    }

    /**
     * 获取广播数据体重
     *
     * @return 体重值  单位kg
     */
    public static double getWeightValue(String data) {
        double value = 0;
        if (!TextUtils.isEmpty(data) && data.length() >= 22) {
            // Swaps the two weight bytes and scales by 0.01: characters 6-10 holding 'd007' become
            // '07d0', which read as hex is 2000, giving 20.00.
            value = Tools.hexToTen(data.substring(8, 10) + data.substring(6, 8)) * 0.01;
        }
        return value;
    }

    /**
     * 获取广播数据体重
     *
     * @return 体重值  单位g
     */
    public static int getEnergyWeightG(String data) {
        int value = 0;
        if (!TextUtils.isEmpty(data) && data.length() >= 22) {
            // Reads the same two bytes as getWeightValue but without the 0.01 scale, so the raw
            // count is returned.
            value = Tools.hexToTen(data.substring(8, 10) + data.substring(6, 8));
        }
        return value;
    }

    /**
     * 获取体重单位
     *
     * @return 单位
     */
    public static String getWeightUnit(String data) {
        String unit = "kg";

        // Unknown codes, and data too short to hold a code, keep the kg default.
        if (TextUtils.isEmpty(data) || data.length() < 22) {
            return unit;
        }
        String unitData = data.substring(16, 18);
        if (unitData.equals("00"))
            unit = "kg";
        else if (unitData.equals("01"))
            unit = "lb";
        else if (unitData.equals("02"))
            unit = "st";
        else if (unitData.equals("03"))
            unit = "斤";
        else if (unitData.equals("04"))
            unit = "g";
        else if (unitData.equals("05"))
            unit = "lb:oz";
        else if (unitData.equals("06"))
            unit = "oz";
        else if (unitData.equals("07"))
            unit = "ml(water)";
        else if (unitData.equals("08"))
            unit = "ml(milk)";
        return unit;
    }

    /**
     * 获取设备类型码
     *
     * @return 设备类型
     */
    public static String getScaleType(String data) {
        String type = "CF";
        // Any other prefix also yields CF; data must not be null, as nothing here checks for it.
        if (data.toUpperCase().startsWith("CF")) {
            type = "CF";
        } else if (data.toUpperCase().startsWith("CE")) {
            type = "CE";
        } else if (data.toUpperCase().startsWith("CB")) {
            type = "CB";
        } else if (data.toUpperCase().startsWith("CA")) {
            type = "CA";
        }
        return type;
    }

    /**
     * 获取指令
     *
     * @return 带校验码的指令
     */
    public static String getSendData(int index) {
        // Index 2 maps to code 03 and no index maps to 02; index 3 and any unlisted index give 00.
        String str = "00";
        if (index == 1) {
            str = "01";
        } else if (index == 2) {
            str = "03";
        } else if (index == 4) {
            str = "04";
        } else if (index == 5) {
            str = "05";
        } else if (index == 6) {
            str = "06";
        } else if (index == 7) {
            str = "07";
        } else if (index == 8) {
            str = "08";
        }
        // Ten bytes of command as hex, followed by one checksum byte.
        String data = "fd37" + str + "00000000000000";
        //校验码为所需数据按顺序异或的结果
        int sum = 0;
        // XOR of fd, 37, the code and a single 00; the other zero bytes would not change it. For
        // index 1: fd^37 = ca and ca^01 = cb, so the command is fd370100000000000000cb.
        sum = Tools.hexToTen("fd") ^ Tools.hexToTen("37");
        sum ^= Tools.hexToTen(str);
        sum ^= Tools.hexToTen("00");
        data += Integer.toHexString(sum);

        return data;
    }


    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt mGatt, String uuid) {
        BluetoothGattCharacteristic characteristic = null;
        if (mGatt != null) {
            List<BluetoothGattService> mGattService = mGatt.getServices();
            if (mGattService != null) {
                for (BluetoothGattService service : mGattService) {
                    // Matches a service whose UUID has fff0 at characters 4-8, the place of the
                    // 16-bit short id in the standard Bluetooth base form; the first match ends
                    // the search.
                    if (service.getUuid().toString().substring(4, 8).endsWith("fff0")) {
                        BluetoothGattService gattService = service;
                        // Expands the 4-hex-digit short uuid into a full UUID on the Bluetooth
                        // base; the result stays null when no service matches or the matched
                        // service lacks that characteristic.
                        String tem = "0000" + uuid + "-0000-1000-8000-00805f9b34fb";
                        characteristic = gattService.getCharacteristic(UUID
                                .fromString(tem));
                        break;
                    }
                }
            }
        }
        return characteristic;
    }

    /**
     * Same search as the first overload, but using the caller's short service id instead of fff0.
     */
    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt mGatt, String serviceId, String uuid) {
        BluetoothGattCharacteristic characteristic = null;
        if (mGatt != null) {
            List<BluetoothGattService> mGattService = mGatt.getServices();
            if (mGattService != null) {
                for (BluetoothGattService service : mGattService) {
                    if (service.getUuid().toString().substring(4, 8).endsWith(serviceId)) {
                        BluetoothGattService gattService = service;
                        String tem = "0000" + uuid + "-0000-1000-8000-00805f9b34fb";
                        characteristic = gattService.getCharacteristic(UUID
                                .fromString(tem));
                        break;
                    }
                }
            }
        }
        return characteristic;
    }

    /**
     * Same as the first overload, but it works on a service list already fetched from the GATT.
     */
    public static BluetoothGattCharacteristic getCharacteristic(List<BluetoothGattService> mGattService, String uuid) {
        BluetoothGattCharacteristic characteristic = null;
        if (mGattService != null) {
            for (BluetoothGattService service : mGattService) {
                if (service.getUuid().toString().substring(4, 8).endsWith("fff0")) {
                    BluetoothGattService gattService = service;
                    String tem = "0000" + uuid + "-0000-1000-8000-00805f9b34fb";
                    characteristic = gattService.getCharacteristic(UUID
                            .fromString(tem));
                    break;
                }
            }
        }
        return characteristic;
    }

    /**
     * 解析设备信息
     */
    public static String getDeviceInfo(byte[] data) {
        String deviceDate = "";
        try {
            // Null or empty input gives an empty string; otherwise the bytes are decoded as UTF-8.
            deviceDate = data != null && data.length != 0 ? new String(data, "utf-8") : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceDate;
    }

    /**
     * 解析广播包中的服务UUID和设备名称
     */
    public static BleAdvertisementData parseAdvertisedData(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        String name = null;
        if (advertisedData != null) {
            // Walks the advertisement as length-type-data records, where each length byte counts
            // the type byte plus the data.
            ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
            // Needs at least three bytes left to read a record header and some data.
            while (buffer.remaining() > 2) {
                int length = buffer.get() & 0xFF;
                // A zero length marks padding at the end, so parsing stops.
                if (length == 0) {
                    break;
                }
                byte type = buffer.get();
                // Stops on a record that claims more data than the buffer has left.
                if (length - 1 > buffer.remaining()) {
                    break;
                }
                switch (type) {
                    case 2:
                    case 3:
                        // 16位服务UUID
                        while (length >= 2) {
                            uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
                                    buffer.getShort())));
                            length -= 2;
                        }
                        break;
                    case 6:
                    case 7:
                        // 128位服务UUID
                        while (length >= 16) {
                            // The 16 bytes arrive low half first in little-endian order, so lsb is
                            // read before msb.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            uuids.add(new UUID(msb, lsb));
                            length -= 16;
                        }
                        break;
                    case 9:
                        // 完整设备名称
                        length--;
                        byte[] nameBytes = new byte[length];
                        buffer.get(nameBytes);
                        try {
                            name = new String(nameBytes, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ((Buffer) buffer).position(buffer.position() + length - 1);
                        break;
                }
            }
            // uuids holds every service id found, in record order; name stays null when no
            // complete-name record appears.
            return new BleAdvertisementData(uuids, name);
        }
        // Null input gives an empty id list and no name.
        return new BleAdvertisementData(uuids, null);
    }


    /**
     * 将指令写入特征值  用于发送数据
     *
     * @param writeDataMd   写入的特征值
     * @param writeDataMd7C 十六进制指令
     */
    public static void sendCmd(BluetoothGattCharacteristic writeDataMd, String writeDataMd7C) {
        // Only stores the bytes on the characteristic; nothing is sent until the caller writes the
        // characteristic through BluetoothGatt.
        if (!TextUtils.isEmpty(writeDataMd7C) && writeDataMd != null) {
            byte[] br = Tools.hexStringToByteArray(writeDataMd7C);
            writeDataMd.setValue(br);
        }
    }

    /**
     * Splits the bytes into 20-byte pieces in order, with the last piece holding the remainder: 45
     * bytes give 20, 20 and 5. Null gives an empty queue, while an empty array still gives one
     * empty piece, because the do-while body runs once.
     */
    public static Queue<byte[]> splitPacketFor20Byte(byte[] writeValue) {
        Queue<byte[]> queue = new LinkedList<>();
        if (writeValue != null) {
            int count = 0;
            do {
                byte[] bt = new byte[writeValue.length - count];
                System.arraycopy(writeValue, count, bt, 0, writeValue.length - count);
                byte[] send;
                if (bt.length <= 20) {
                    send = new byte[bt.length];
                    System.arraycopy(bt, 0, send, 0, bt.length);
                    count += bt.length;
                } else {
                    send = new byte[20];
                    System.arraycopy(writeValue, count, send, 0, 20);
                    count += 20;
                }
                queue.offer(send);
            } while (count < writeValue.length);
        }
        return queue;
    }

    public static String getHealthScaleWeight(String data) {
        try {
            // Same 0.01-scaled weight as getWeightValue, formatted by unit code. Any unit other
            // than kg, lb, st or 斤 gives "0", as does an exception such as null data or data too
            // short for substring.
            double v = 0.01 * Tools.hexToTen(data.substring(8, 10) + data.substring(6, 8));
            String weightUnit =getWeightUnit(data);
            if(weightUnit.equals("kg"))
            {
               return  UnitUtils.keep1Point(v);
            }else if(weightUnit.equals("lb")) {
               return  UnitUtils.kgToLB_ForFatScale(v);
            }else if(weightUnit.equals("st")||weightUnit.equals("st:lb")) {
               return  UnitUtils.lbozToString(v);
            }else if(weightUnit.equals("斤")) {
                return UnitUtils.kgTojin(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static double getHealthScaleWeightKg(String data) {
        double value = 0;
        // Reads a second weight from characters 22-26, low byte first, so it needs at least 26
        // characters; otherwise it returns 0.
        if (!TextUtils.isEmpty(data) && data.length() >= 26) {
            value = Tools.hexToTen(data.substring(24, 26) + data.substring(22, 24)) * 0.01;
        }
        return value;
    }

    public static String getEnergyScaleWeight(String data) {
        try {
            // A raw count without the 0.01 scale; its conversion is chosen by the unit code at
            // characters 16-18.
            int weight = Tools.hexToTen(data.substring(8, 10) + data.substring(6, 8));
            String unitData = data.substring(16, 18);
            if ("07".equals(unitData)) {
                return  UnitUtils.keep0Point(weight);
            } else if ("08".equals(unitData)) {
                return  UnitUtils.keep0Point(UnitUtils.kgToML(weight));
            } else if ("04".equals(unitData)) {
                return "" + weight;
            } else if ("05".equals(unitData)) {
                return UnitUtils.kgToLBoz(weight);
            } else if ("06".equals(unitData)) {
                return UnitUtils.kgToFloz(weight);
            } else if ("01".equals(unitData)) {
                return  UnitUtils.gToLb(weight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes not listed (such as 00, 02 or 03) and any exception, such as null or short data,
        // give "0".
        return "0";
    }

    public static String getEnergyScaleUnit(String data) {
        String unit = "g";
        // Unknown codes keep the g default. Unlike getWeightUnit, there is no length check, so
        // data under 18 characters throws.
        String unitData = data.substring(16, 18);
        if ("07".equals(unitData)) {
            unit = "ml";
        } else if ("08".equals(unitData)) {
            unit = "ml(milk)";
        } else if ("04".equals(unitData)) {
            unit = "g";
        } else if ("05".equals(unitData)) {
            unit = "lb:oz";
        } else if ("06".equals(unitData)) {
            unit = "oz";
        } else if ("01".equals(unitData)) {
            unit = "lb";
        }
        return unit;
    }

    /**
     * Strings of 60 or more characters give the 22-character window at 38-60, as for an 84- or
     * 88-character advertisement. Shorter strings are returned whole, and null or empty input
     * gives an empty string.
     */
    public static String getEnergyScaleBroadcastData(String advertBuff) {
        String energyScaleData = "";
        if (!TextUtils.isEmpty(advertBuff)) {
            if (advertBuff.length() < 60) {
                energyScaleData = advertBuff;
            } else {
                energyScaleData = advertBuff.substring(38, 60);
            }
        }
        return energyScaleData;
    }

    /**
     * Like getEnergyScaleBroadcastData, but the window sits two characters later, at 40-62, and
     * needs at least 62 characters.
     */
    public static String getLFScaleBroadcastData(String advertBuff) {
        String energyScaleData = "";
        if (!TextUtils.isEmpty(advertBuff)) {
            if (advertBuff.length() < 62) {
                energyScaleData = advertBuff;
            } else {
                energyScaleData = advertBuff.substring(40, 62);
            }
        }
        return energyScaleData;
    }

    /**
     * Same cut as getEnergyScaleBroadcastData, at characters 38-60.
     */
    public static String getScaleBroadcastData(String advertBuff) {
        String energyScaleData = "";
        if (!TextUtils.isEmpty(advertBuff)) {
            if (advertBuff.length() < 60) {
                energyScaleData = advertBuff;
            } else {
                energyScaleData = advertBuff.substring(38, 60);
            }
        }
        return energyScaleData;
    }

    /**
     * Same cut as getLFScaleBroadcastData, at characters 40-62.
     */
    public static String getHealthScaleBroadcastData(String advertBuff) {
        String energyScaleData = "";
        if (!TextUtils.isEmpty(advertBuff)) {
            if (advertBuff.length() < 62) {
                energyScaleData = advertBuff;
            } else {
                energyScaleData = advertBuff.substring(40, 62);
            }
        }
        return energyScaleData;
    }

    public static double getBMIValue(float weight, float height){
       // Height arrives in centimetres and is divided by 100 before the BMI is computed and
       // rounded.
       final double bmi = UnitUtils.countBMI2(weight, height / 100f);
       return UnitUtils.roundValue(bmi);
    }
}
