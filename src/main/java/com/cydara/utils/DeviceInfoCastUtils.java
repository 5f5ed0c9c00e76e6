/*
 * Converts between lists of DeviceSync records and a text form where records are separated by
 * commas and fields by vertical bars. getDeviceInfo writes each record as an operation type id
 * followed by seven fields. getDevices splits text with paresStr and maps each row by position
 * through castToDeviceSync. Rows with fewer than eight fields are dropped. On reading, position 0
 * is the modify time and position 7 is the drop flag.
 */
package com.cydara.utils;

import com.cydara.entity.DeviceSync;
import com.cydara.entity.OptionType;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoCastUtils {

    private static DeviceSync castToDeviceSync(String[] device) {
        // Rows under eight fields give null, which getDevices skips; fields past index 7 are
        // ignored.
        if (device.length >= 8) {
            DeviceSync cd = new DeviceSync();
            for (int i = 0; i < device.length; i++) {
                switch (i) {
                    case 0:
                        cd.setModifyTime(device[i]);
                        break;
                    case 1:
                        cd.setDeviceInfoVersion(device[i]);
                        break;
                    case 2:
                        cd.setGroupID(device[i]);
                        break;
                    case 3:
                        cd.setDeviceID(device[i]);
                        break;
                    case 4:
                        cd.setPermission(device[i]);
                        break;
                    case 5:
                        cd.setSecretKey(device[i]);
                        break;
                    case 6:
                        String s = device[i];
                        try {
                            // The remark name is URL-decoded, e.g. a%20b or a+b becomes "a b"; if
                            // decoding fails the raw text is kept.
                            s = URLDecoder.decode(s, "utf-8");//此处应该是utf-8
                            cd.setRemarkName(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cd.setRemarkName(s);

                        }
                        break;
                    case 7:
                        cd.setDropFlag(device[i]);
                        break;
                }
            }
            return cd;
        } else {
            return null;
        }
    }

    /**
     * 拼接设备信息字符串
     */
    public static String getDeviceInfo(OptionType optionType, List<DeviceSync> devices) {
        // A null optionType throws NullPointerException at the switch; enum values other than the
        // three listed get 0.
        String typeid = null;
        //0-任何，1-新增，2-删除，3-更新
        switch (optionType) {
            case Add:
                typeid = "1";
                break;
            case Drop:
                typeid = "2";
                break;
            case Update:
                typeid = "3";
                break;
            default:
                typeid = "0";
                break;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DeviceSync device : devices) {
            // Each record becomes eight bar-separated values and a comma, e.g. Add with fields
            // t,v,g,d,p,k,r gives 1|t|v|g|d|p|k|r, and null fields are written as the text null.
            stringBuilder.append(typeid + "|" + device.getModifyTime() + "|" + device.getDeviceInfoVersion() + "|" + device.getGroupID() + "|" + device.getDeviceID() + "|" + device.getPermission() + "|" + device.getSecretKey() + "|" + device.getRemarkName() + ",");
        }

        String temp = stringBuilder.toString();
        // This drops the trailing comma; an empty list gives an empty string.
        if (!devices.isEmpty()) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    public static List<DeviceSync> getDevices(String deviceInfo) {
        List<DeviceSync> devices = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        String[][] deviceinfolist = paresStr(deviceInfo);
        if (deviceinfolist == null) {
            return devices;
        }
        for (int i = 0; i < deviceinfolist.length; i++) {
            DeviceSync cd = castToDeviceSync(deviceinfolist[i]);
            if (cd != null) {
                devices.add(cd);
            }
        }
        return devices;
    }

    public static String[][] paresStr(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        // split drops trailing empty strings, so a row like a|b|| yields two columns and can fall
        // under eight fields; an empty row between two commas yields one empty column and is
        // dropped.
        String rowArry[] = str.split(",");
        String[][] arry = new String[rowArry.length][];
        for (int i = 0; i < rowArry.length; i++) {
            // The bar is escaped because split takes a regular expression.
            String[] colArry = rowArry[i].split("\\|");
            arry[i] = new String[colArry.length];
            for (int k = 0; k < colArry.length; k++) {
                arry[i][k] = colArry[k];
            }

        }
        return arry;
    }

}
