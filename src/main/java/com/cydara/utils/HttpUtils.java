/*
 * Static helpers for request parameters: the app version from shared preferences, the locale
 * language, a digit check, hex formatting for tokens, and the server codes treated as needing a
 * resend.
 */
package com.cydara.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.p2p.core.utils.MyUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public class HttpUtils {
    public static final String TAG = "cydara";

    public static String getBitProcessingVersion(Context mContext) {
        return MyUtils.getBitProcessingVersion(getVersion(mContext));
    }

    public static String getLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        // Only Chinese locales get the country appended, e.g. zh-CN; others return the bare
        // language code such as en.
        if (language.contains("zh")) {
            language += "-" + locale.getCountry();//zh-CN;zh-TW;...
        }
        return language;
    }

    public static String getVersion(Context context) {
        String version = SharedPrefreUtils.getInstance().getStringData(context, "APP_VERSION");
        // A null or empty stored value becomes an empty string, so callers never get null.
        version = TextUtils.isEmpty(version) ? "" : version;
        return version;
    }

    /**
     * 判断是否为数字；
     */
    public static boolean isNumeric(String str) {
        if (str != null) {
            // The pattern also matches the empty string, so "" counts as numeric, while signs and
            // decimal points do not.
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        }
        return false;
    }

    /**
     * 转化十进制的数字为32位16进制的字符串
     *
     * @param numDec 十进制数
     */
    public static String numToHex32(int numDec) {
        // %08x prints the int's two's-complement bits, e.g. 26 gives 0000001a and -1 gives
        // ffffffff, always eight digits.
        return String.format("%08x", numDec);
    }

    /**
     * 判断当前系统状态是否需要重试
     */
    public static boolean whetherReSend(String errorCode) {
        // Exact string matches only; a listed code makes HttpResultFunc record the path and throw
        // an ApiException.
        return "10901040".equals(errorCode)
                || "109013E9".equals(errorCode)
                || "1".equals(errorCode)
                || "29".equals(errorCode)
                || "404".equals(errorCode)
                || "500".equals(errorCode)
                || "998".equals(errorCode)
                || "999".equals(errorCode)
                || "1001".equals(errorCode);
    }

}
