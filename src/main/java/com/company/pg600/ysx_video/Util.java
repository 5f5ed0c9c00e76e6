/*
 * Static helpers with no state of their own. They convert between epoch milliseconds, date strings
 * and GMT offset strings, parse event file names, classify Wi-Fi security, read screen metrics and
 * storage space, do file and shared-preference I/O, and wrap EncryptUtils AES with Base64. Several
 * pairs are built to match: getTimeZone and setTimeZone map 800 to "GMT+08:00" and back,
 * writeDataToPreferences and readDataFromPreferences share per-SSID keys, and toEncrypt and
 * toDecrypt undo each other.
 */
package com.company.pg600.ysx_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.nordavik.Library.model.MyCamera;
import com.peltanix.utils.EncryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    public static String autoGetTimeZone() {

        // Pattern "Z" yields the device's offset as sign plus four digits, such as "+0800" or
        // "-0530". The slices below turn those into "GMT+08:00" or "GMT-05:30", the same shape
        // setTimeZone parses.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String tZone = sdf.format(cal.getTime());
        String sTimeZone = tZone.substring(0, 3);
        return "GMT" + sTimeZone + ":" + tZone.substring(3, 5);
    }


    /**
     * Treats buff as a NUL-terminated C string and modifies it in place: every byte after the
     * first zero is cleared. A zero first byte, or an empty array, gives "".
     */
    public static String byteToString(byte[] buff) {
        int len = -1;
        for (int k = 0; k < buff.length; k++) {
            // This is true on the first pass whenever the first byte is zero, so it returns before
            // any byte is changed.
            if (buff[0] == 0) {
                return "";
            }
            if (len != -1) {
                buff[k] = 0;
                continue;
            }
            if (buff[k] == 0) {
                len = k;
            }
        }

        // The decoded string still holds the trailing NULs; trim() at the end strips them because
        // it removes every char at or below a space. Text therefore stops at the first zero byte.
        String str = "";

        // UTF-8 is a charset every Java platform must support, so in practice the fallbacks below
        // are not reached.
        try {
            str = new String(buff, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i("charset", "UTF-8Exception");
            try {
                str = new String(buff, "GBK");
            } catch (UnsupportedEncodingException e1) {
                Log.i("charset", "GBKException");
                try {
                    str = new String(buff, "BIG5");
                } catch (UnsupportedEncodingException e2) {
                    Log.i("charset", "BIG5Exception");
                    try {
                        str = new String(buff, "ISO-8859-1");
                    } catch (UnsupportedEncodingException e3) {
                        Log.i("charset", "ISO-8859-1Exception");
                        try {
                            str = new String(buff, "Shift-JIS");
                        } catch (UnsupportedEncodingException e4) {
                            Log.i("charset", "Shift-JISException");
                            str = new String(buff);
                        }
                    }

                }
            }
        }

        return str.trim();
    }

    /**
     * Returns the same array, not a copy, after clearing every byte past the first zero. For
     * example {65,0,66} becomes {65,0,0}, so stale data after a terminator cannot leak to whoever
     * reads the array next.
     */
    public static byte[] castByteArr(byte[] b) {
        int len = -1;
        for (int k = 0; k < b.length; k++) {
            if (len != -1) {
                b[k] = 0;
                continue;
            }
            if (b[k] == 0) {
                len = k;
            }
        }

        return b;
    }

    public static boolean checkEmail(String email) {
        String REGEX = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern regex = Pattern.compile(REGEX);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    public static String createPassword() {
        // The library's helper, which the camera bind uses: 15 random letters and digits.
        return com.nordavik.Library.util.Utils.createPassword();
    }

    /**
     * Parses in the device's default time zone, so the result is local midnight of that day. Any
     * parse failure, including null input, is printed and yields 0.
     */
    public static long date2TimeMillis(String date) {
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            timestamp = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Walks a tree depth first, deleting children before their directory, because File.delete
     * removes only empty directories. Only plain files trigger a media-scanner broadcast, so the
     * gallery index forgets them.
     */
    public static void delete(Context context, File file) {
        if (file.isFile()) {
            file.delete();
            scanFileAsync(context, file.getPath());
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null on an I/O error or when access is denied; both cases are
            // handled the same as an empty directory.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(context, childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Maps a saved network to the same codes getAuth(String) uses: 4 for EAP or 802.1X, 3 for the
     * RSN rule set, 2 for the WPA rule set, 1 for the shared-key rule set, 0 for no key
     * management. The checks run in this order and the first full match wins; 5 is returned only
     * when nothing matches.
     */
    public static int getAuth(WifiConfiguration config) {
        if (config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP) && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP)
                && config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                && config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP)
                && config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP)
                && config.allowedProtocols.get(WifiConfiguration.Protocol.RSN))
            return 3;

        if (config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN) && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP)
                && config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                && config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP)
                && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP)
                && config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP)) {
            return 2;
        }

        if (config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED) && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP)
                && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP) && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40)
                && config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104) && config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
            return 1;
        }

        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
            return 0;

        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))
            return 4;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
            return 4;

        return 5;
    }

    /**
     * Classifies a scan result's capabilities text by substring. Order matters: "WPA2" must be
     * tested before "WPA", which any WPA2 string also contains. Empty or unrecognised text gives
     * 0, and this variant never returns 5.
     */
    public static int getAuth(String capabilities1) {
        if (capabilities1.contains("Enterprise")) {
            return 4;
        } else if (capabilities1.contains("EAP")) {
            return 4;

        } else if (capabilities1.contains("WPA2")) {
            return 3;

        } else if (capabilities1.contains("WPA")) {
            return 2;

        } else if (capabilities1.contains("WEP")) {
            return 1;

        } else if (capabilities1.equals("")) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Scans the whole list with no early exit, so if several cameras share the uid, the last one's
     * name is returned. No match gives "".
     */
    public static String getEventName(List<MyCamera> list, String uid) {
        String name = "";

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUID().equals(uid)) {
                name = list.get(i).getDeviceName();
            }
        }

        return name;
    }

    public static String getEventTime(String name, int type) {

        // Expects names shaped like "<uid>_<millis>.mp4" or ".jpeg". The slice starts after the
        // first underscore and is as long as the second "_" field. For "AB_1000.jpeg" that field
        // is "1000.jpeg" (9 chars), so the slice is "1000.jpeg", which becomes "1000" once the
        // extension is stripped.
        String time = name.substring(name.indexOf("_") + 1, name.indexOf("_") + 1 + name.split("_")[1].length()).replace(".mp4", "").replace(".jpeg", "");
        // Type 1 returns the raw millisecond text. Type 2 returns the "yyyy-MM-dd" half of the
        // formatted local time, and any other type returns the "HH:mm:ss" half.
        if (type == 1) {
            return time;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String event_time = format.format(new Date(Long.parseLong(time)));
            return type == 2 ? event_time.substring(0, event_time.indexOf(" ")) : event_time.substring(event_time.indexOf(" ") + 1);
        }
    }

    public static int getEventType(String end) {
        // Takes the extension including the dot; any extension other than .mp4 or .jpeg maps to
        // EVENT_TYPE_ALL.
        return end.equals(".mp4") ? Constants.EVENT_TYPE_RECORD : end.equals(".jpeg") ? Constants.EVENT_TYPE_SNAPSHOT : Constants.EVENT_TYPE_ALL;
    }

    public static String getEventUid(String name) {
        // Uid is everything before the first underscore, which is the same split getEventTime
        // relies on.
        return name.substring(0, name.indexOf("_"));
    }

    public static String getFormatDate(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static String getFormatDateWithTimezone(long time, String format, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A null or empty zone keeps the device default. TimeZone.getTimeZone falls back to GMT
        // for an ID it does not recognise.
        if (timezone != null && !timezone.equals("")) {
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        return sdf.format(new Date(time));
    }

    /**
     * month is 0-based, as Calendar and DatePicker report it, and is shifted by one before
     * padding. With month 0 and day 5 the result ends in "-01-05".
     */
    public static String getRealDate(int year, int month, int day) {
        String ret = "";
        ret += year;
        month = month + 1;
        if (month > 9) {
            ret += "-" + month + "";
        } else {
            ret += "-" + "0" + month + "";
        }

        if (day > 9) {
            ret += "-" + day + "";
        } else {
            ret += "-" + "0" + day + "";
        }


        return ret;
    }

    public static String getRealMonth(int year, int month) {
        String ret = "";
        ret += year;
        month = month + 1;
        if (month > 9) {
            ret += "-" + month + "";
        } else {
            ret += "-" + "0" + month + "";
        }

        return ret;
    }

    /**
     * Result is in whole megabytes, truncated. When storage is not mounted both factors stay 0, so
     * 0 is returned, though StatFs is still built first.
     */
    public static long getSDCardFreeSize() {
        String sdCardStatus = Environment.getExternalStorageState();
        File sdFile = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdFile.getPath());
        long freeBlocks = 0;
        long blockSize = 0;
        if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            // The long getters exist from API 18; older devices use the int versions, whose
            // product is still taken in long arithmetic here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSizeLong();
                freeBlocks = sf.getAvailableBlocksLong();
            } else {
                //不推荐使用
                blockSize = sf.getBlockSize();
                freeBlocks = sf.getAvailableBlocks();
            }

        }
        return (freeBlocks * blockSize) / 1024 / 1024;
    }

    public static int getScreenDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The cast truncates the scale factor: 1.5 becomes 1 and 2.75 becomes 2.
        return (int) dm.density;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * getRealMetrics measures the full display, including system bars that heightPixels from
     * resources leaves out. It is reached by reflection, and any failure gives 0.
     */
    public static int getScreenRealHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int mRealSizeHeight = 0;
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            mRealSizeHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRealSizeHeight;
    }

    /**
     * On failure the returned metrics are left as newly constructed, so their sizes read 0.
     */
    public static DisplayMetrics getScreenRealMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();

        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getStringFromSharedPreferences(Context context, String str) {
        // A missing key returns "" rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(str, "");
    }

    /**
     * Takes an offset packed as hours*100+minutes and pads it to four digits. 800 gives
     * "GMT+08:00", -530 gives "GMT-05:30", and 0 gives "GMT+00:00".
     */
    public static String getTimeZone(int time) {
        String region = time >= 0 ? "GMT+" : "GMT-";
        DecimalFormat format = new DecimalFormat("0000");
        String timesmp = "";
        if (time >= 0) {
            timesmp = format.format(time);
            timesmp = timesmp.substring(0, 2) + ":" + timesmp.substring(2);
        } else {
            timesmp = format.format(Math.abs(time));
            timesmp = timesmp.substring(0, 2) + ":" + timesmp.substring(2);
        }
        return region + timesmp;
    }

    /*
    * monthOffset = 0 是当前月
    * monthOffset = 1 下月
    * monthOffset = -1 上个月
    * */
    public static long getTimesMonthmorning(int monthOffset) {

        Calendar cal = Calendar.getInstance();
        // Day 1 while the month shifts, so a long month's 31st can't roll past a shorter target
        // month (Jan 31 plus one month stays in February); the next line keeps day 1.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + monthOffset, 1, 0, 0, 0);
        // Month offsets past the year's ends roll the year through the lenient calendar: month 11
        // plus 1 becomes January of the next year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTimeInMillis();
    }

    /*
    * monthOffset = 0 是当前月
    * monthOffset = 1 下月
    * monthOffset = -1 上个月
    * */
    public static long getTimesMonthnight(int monthOffset) {
        Calendar cal = Calendar.getInstance();
        // Day 1 here too, so the target month's length is the one taken below.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + monthOffset, 1, 0, 0, 0);
        // Moves to the month's last day before the hour is set.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Hour 24 rolls leniently to 00:00 of the next day. The result is therefore the first
        // instant of the following month, which works as an exclusive end bound alongside
        // getTimesMonthmorning.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        return cal.getTimeInMillis();
    }

    /*
    * dateOffset = 0 是当前日期
    * dateOffset = 1 明天
    * dateOffset = -1 昨天
    * */
    public static long getTimesOneDay(int dateOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Shifts whole days but keeps the current time of day rather than midnight.
        calendar.add(Calendar.DATE, dateOffset);
        return calendar.getTimeInMillis();
    }

    public static String getVersion(int version) {
        byte[] buffer = new byte[4];
        StringBuffer strVersion = new StringBuffer();
        buffer[3] = (byte) (version);
        buffer[2] = (byte) (version >>> 8);
        buffer[1] = (byte) (version >>> 16);
        buffer[0] = (byte) (version >>> 24);
        strVersion.append(buffer[0] & 0xFF).append('.').append(buffer[1] & 0xFF).append('.').append(buffer[2] & 0xFF).append('.').append(buffer[3] & 0xFF);
        return strVersion.toString();
    }

    /**
     * Turns a count of seconds into "HH:mm:ss": 3725 gives "01:02:05". Hours are not capped at 24,
     * and 100 hours or more print with three digits.
     */
    public static CharSequence intToDate(int duration) {
        String h = "00";
        String m = "00";
        String s = "00";
        if (duration >= 3600) {
            h = String.format("%02d", duration / 3600);
            duration = duration % 3600;
        }
        if (duration >= 60) {
            m = String.format("%02d", (duration / 60));
            duration = duration % 60;
        }
        s = String.format("%02d", (duration));
        return h + ":" + m + ":" + s;
    }

    public static boolean isSDCardValid() {
        String sdCardStatus = Environment.getExternalStorageState();
        return sdCardStatus.equals(Environment.MEDIA_MOUNTED);
    }


    public static void putStringToSharedPreferences(Context context, String strDate, String str) {
        // commit() writes synchronously and blocks until the value is on disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(strDate, str).commit();
    }

    /**
     * Reads the pair written by writeDataToPreferences for this SSID from the named file. Missing
     * entries come back as "", so the map always holds both keys.
     */
    public static Map<String, String> readDataFromPreferences(Context context, String tag, String curSSID) {
        String wifiname, wifipwd;
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        wifiname = preferences.getString("WIFI_NAME" + ":" + curSSID, "");
        wifipwd = preferences.getString("WIFI_PWD" + ":" + curSSID, "");

        map.put("wifiname", wifiname);
        map.put("wifipwd", wifipwd);

        return map;
    }

    /**
     * Lines are joined with no separator between them, so newlines in the file are lost. The
     * default charset is used. null is returned when the file is missing or reading fails.
     */
    public static String readSDdata(String path, String name) {
        File dir = new File(path);
        File ysxFile = new File(dir, name);
        String jsonString = null;
        if (ysxFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(ysxFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder strBuilder = new StringBuilder("");
                String lineString = null;
                while ((lineString = reader.readLine()) != null) {
                    strBuilder.append(lineString);
                }

                reader.close();
                jsonString = strBuilder.toString();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }


    public static void scanFileAsync(Context context, String filePath) {
        // The broadcast asks the media scanner to re-index one path. It covers added, changed and
        // deleted files alike, which is why delete calls it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);

        context.sendBroadcast(scanIntent);
    }

    /**
     * Inverse of getTimeZone for "GMT±HH:MM". The characters at 4–5 and those from 7 onwards are
     * joined: "GMT+08:00" gives 800, and "GMT-05:30" gives -530.
     */
    public static int setTimeZone(String Time_Zone) {
        int timesmp;
        if (Time_Zone.contains("+"))
            timesmp = Integer.parseInt(Time_Zone.substring(4, 6) + Time_Zone.substring(7));
        else
            timesmp = 0 - Integer.parseInt(Time_Zone.substring(4, 6) + Time_Zone.substring(7));
        return timesmp;
    }

    public static String toDecrypt(String text) {
        // Undoes toEncrypt: Base64 is decoded first, then AES. The bytes are turned into text with
        // the platform default charset.
        byte[] bytes = EncryptUtils.DecryptAES(Base64.decode(text.getBytes(), Base64.NO_WRAP));
        return new String(bytes);
    }

    public static String toEncrypt(String str) {
        // The string is encoded with the default charset, AES-encrypted by EncryptUtils, then
        // Base64-encoded without line breaks so the result fits in one preference or field value.
        byte[] b = EncryptUtils.EncryptAES(str.getBytes());
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static void writeDataToPreferences(Context context, String tag, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Keys are "WIFI_NAME:<key>" and "WIFI_PWD:<key>". The stored name is the key itself, so
        // key must be the SSID that readDataFromPreferences will look up later.
        preferences.edit().putString("WIFI_NAME" + ":" + key, key).putString("WIFI_PWD" + ":" + key, value).commit();

    }


    /**
     * Appends to the file, creating it first when absent, so repeated calls add up rather than
     * overwrite. Every exception is swallowed, so a failed write leaves no sign for the caller.
     */
    public static void writeDataToSD(String path, String name, byte[] bytes) {

        File dir = new File(path);
        File ysxFile = new File(dir, name);
        try {
            if (!ysxFile.exists()) {
                ysxFile.createNewFile();
            }

            FileOutputStream fileOutputStream = null;
            String sdCardStatus = Environment.getExternalStorageState();

            if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                fileOutputStream = new FileOutputStream(ysxFile, true);
            }
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (Exception e) {

        }
    }
}
