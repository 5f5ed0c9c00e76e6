/*
 * Static helpers with no shared state. They cover time and time-zone string conversion, a Base64
 * check, AES-plus-Base64 string encryption, random passwords, external-storage checks,
 * zero-terminated byte-to-string conversion, JPEG saving of a bitmap, and a packed version number.
 * Time-zone offsets travel as integers in two forms: hhmm digits such as -800 (getTimeZone,
 * setTimeZone) and plain minutes such as 480 (getZoneTime).
 */
package com.nordavik.Library.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;

import com.peltanix.utils.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 用于存放一些简单的常用函数,提高可读性
 */
public class Utils {

    /**
     * 通过传入一个整型的秒数，返回格式化的时间
     *
     * @param second 秒数
     * @return formatted: 01:22:57
     */
    public static CharSequence intToDate(int second) {
        // For example, 4977 gives hour 01 and leaves 1377, which gives minute 22 and leaves 57, so
        // the result is "01:22:57". From 360000 seconds up the hour has three digits.
        String hour = "00", minute = "00", sencond = "00";
        if (second < 3600) {
            hour = "00";
        } else {
            hour = String.format("%02d", second / 3600);
            second %= 3600;
        }

        if (second < 60) {
            minute = "00";
        } else {
            minute = String.format("%02d", second / 60);
            second %= 60;
        }

        sencond = String.format("%02d", second);
        return hour + ":" + minute + ":" + sencond;
    }

    /**
     * 判断字符串是否为Base64转码格式
     *
     * @param string
     * @return true/false
     */
    public static boolean isBase64(String string) {
        // The last group must match exactly once, so an empty string, or one whose length isn't a
        // multiple of 4, returns false.
        return Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$")
                .matcher(string).matches();
    }

    /**
     * AES密钥加密算法
     *
     * @param values 128bit key 加密的字符串
     * @return 需要进行key解密的字符串
     */
    public static String toEncrypt(String values) {
        // getBytes uses the platform default charset, and toDecrypt rebuilds the string with the
        // same default, so both sides must share that charset.
        byte[] encryptArr = EncryptUtils.EncryptAES(values.getBytes());
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(encryptArr, Base64.NO_WRAP);
    }

    /**
     * AES密钥解密算法
     *
     * @param values 128bit key 需要解密的字符串
     * @return 返回解密之后的字符串
     */
    public static String toDecrypt(String values) {
        byte[] b = Base64.decode(values.getBytes(), Base64.NO_WRAP);
        byte[] decryptArr = EncryptUtils.DecryptAES(b);
        return new String(decryptArr);
    }

    // *****************************  设备时间相关操作函数    ****************************


    /**
     * 通过整型返回固定时间类型的字符串
     * @param time 整型时间
     * @return formatted： GMT+08:00
     */
    public static String getTimeZone(int time) {
        String timeZone = "";
        // Pads the hhmm number to four digits: 800 becomes "0800", then "08:00", giving
        // "GMT+08:00"; -530 gives "GMT-05:30".
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        if (time < 0) {
            String timeStr = decimalFormat.format(Math.abs(time));
            String str = timeStr.substring(0, 2) + ":" + timeStr.substring(2);
           timeZone = "GMT-" + str;
        } else {
            String timeStr = decimalFormat.format(time);
            String str = timeStr.substring(0,2) + ":" + timeStr.substring(2);
           timeZone = "GMT+" + str;
        }

        return timeZone;
    }

    /**
     * 自动通过当前获取的时间，对比本地时间，获得时区信息
     *
     * @return returns current time zone. e.g. GMT+08:00
     */
    public static String autoGetTimeZone() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String zone = sdf.format(cal.getTime());
        // The "Z" pattern gives a sign and four digits such as "+0800", which is cut into
        // "GMT+08:00".
        return "GMT" + zone.substring(0, 3) + ":" + zone.substring(3, 5);
    }

    /**
     * 通过输出给固定类型的时间类型的字符串返回相对应的整型数据
     * @param zone 分区时间信息
     * @return formatted : -800
     */
    public static int setTimeZone(String zone) {
        int time;
        // Expects the "GMT±hh:mm" form that getTimeZone makes. Characters 4–5 and 7 onward hold
        // hours and minutes, so "GMT-08:00" becomes "0800" and then -800. Any other shape throws
        // from substring or parseInt.
        if (!zone.contains("+")) {
            String str = zone.substring(4, 6) + zone.substring(7);
            time = 0 - Integer.parseInt(str);
        } else {
            String str = zone.substring(4, 6) + zone.substring(7);
            time = Integer.parseInt(str);
        }
        return time;
    }

    /**
     * 字符串格式化时间函数
     * @param params 分区时间信息
     * @return formatted：GMT+8:00
     */
    public static String getZoneTime(int params) {
        String zone = "";
        // params counts minutes: -330 gives hour -5 and min 30, so "GMT-5:30"; 480 gives
        // "GMT+8:00". The hour is not zero-padded.
        int hour = params / 60;
        int min = Math.abs(params % 60);
        if (hour < 0) {
            zone += hour;
        } else {
            zone += "+" + hour;
        }
        if (min < 10) {
            zone += ":0" + min;
        } else {
            zone += ":" + min;
        }
        return "GMT" + zone;
    }

    /**
     * 生成随机密码
     * @return
     */
    public static String createPassword() {
        SecureRandom random = new SecureRandom(); //Password create auto
        // 15 random letters and digits: at most 15 bytes, so the encrypted Base64 form the camera
        // keeps (one AES block, 24 characters) fits its 32-byte password field.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /**
     * 判断SD卡是否存在
     * @return true/false
     */
    public static boolean isSDCardValid() {
        // Only the mounted state counts, so storage that is mounted read-only returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡剩余容量
     * @return
     */
    public static long getSDCardFreeSize() {
        String state = Environment.getExternalStorageState();
        File sd = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sd.getPath());
        /**得到SD卡剩余容量**/
        long blockSize, availCount;
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }
        // The long getters exist only from API 18 (JELLY_BEAN_MR2), so older devices use the int
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        } else {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        }
        // Converts free bytes to whole mebibytes, rounding down; 4,194,304 free bytes give 4.
        return availCount * blockSize / 1024 / 1024;
    }

    public static String getStringByBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Stops at the first zero byte or at the array end. Each byte becomes one char, so only
        // ASCII comes through unchanged; a negative byte turns into a char from U+FF80 upward.
        for (int i = 0; i < bytes.length && bytes[i] != '\0'; i++) {
            sb.append((char) bytes[i]);
        }
        return sb.toString();
    }

    public static boolean savePreBitmap(Bitmap bitmap, String imgPath, int quality) {
        if (imgPath == null || bitmap == null) {
            return false;
        }
        boolean isSaveBitmap = false;

        FileOutputStream fos = null;
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            // The old file is removed first, so the append-mode stream below writes into an empty
            // file.
            imgFile.delete();
        }

        try {
            fos = new FileOutputStream(imgPath, true);
            // Always writes JPEG, whatever the path's extension, with quality passed straight to
            // compress. The return value is compress's own success flag.
            isSaveBitmap = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            fos = null;
            Log.i("savePreBitmap", "saveImage suceess");
        } catch (Exception e) {
            Log.i("savePreBitmap", "saveImage Exception = " + e.getMessage());
            isSaveBitmap = false;
        } finally {
            // Reached with an open stream only when the try block failed after opening it.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaveBitmap;
    }

    //获取固件版本
    public static String getVersion(int params) {
        byte[] b = new byte[4];
        StringBuffer version = new StringBuffer();
        b[3] = (byte) params;
        b[2] = (byte) (params >>> 8);
        b[1] = (byte) (params >>> 16);
        b[0] = (byte) (params >>> 24);

        version.append((b[0] & 0xff)).append('.').append((b[1] & 0xff)).append('.').append((b[2] & 0xff)).append('.').
                append((b[3] & 0xff));
        return version.toString();
    }
}
