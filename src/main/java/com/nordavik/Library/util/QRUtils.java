package com.nordavik.Library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nordavik.Library.config.Constants;
import com.peltanix.utils.EncryptUtils;

import java.util.regex.Pattern;

/**
 * Reads camera QR codes: the owner's "uid_password" and the shared code that DeviceManager.shareDev
 * makes (Base64 of the AES-encrypted "uid_password").
 */
public class QRUtils {

    /**
     * Exactly 20 capitals or digits. matches() checks the whole UID part.
     */
    private static final Pattern UID_FORMAT = Pattern.compile("[A-Z0-9]{20}");
    /**
     * Shared by all callers. It is the empty string until a code passes checkYsxUidFormat.
     */
    private static String ysxUid = "";

    /**
     * The inverse of the shared code: Base64, then EncryptUtils.DecryptAES. Gives "" for text that
     * does not decode.
     */
    public static String decodeBase64(String text) {
        byte[] plain;
        try {
            // Base64.decode throws IllegalArgumentException for malformed Base64, which is caught
            // below.
            plain = EncryptUtils.DecryptAES(Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return "";
        }
        // The bytes become text in the platform's default charset.
        return plain == null ? "" : new String(plain);
    }

    /**
     * Reads the QR code in the picture file off the calling thread and posts message 18 with its
     * text (null when there is none) to the handler.
     */
    public static void DecodeQRCode(final String imgPath, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                // A file that isn't a picture skips decoding. The message is still sent, with null
                // text.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap != null) {
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    // One int per pixel, w * h in all, as RGBLuminanceSource takes them.
                    int[] pixels = new int[w * h];
                    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                    try {
                        text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(w, h, pixels)))).getText();
                    } catch (Exception e) {
                        text = null;
                    }
                }
                Message.obtain(handler, Constants.HANDLER_MESSAGE_DECODE_QR_IMAGE, text).sendToTarget();
            }
        }).start();
    }

    /**
     * A camera code is "uid_password": a 20-character UID of capitals and digits, then the password.
     * The owner's code (from the camera) and the guest's (from a share) have the same form. The
     * code that passes is kept for getYsxUid.
     */
    public static boolean checkYsxUidFormat(boolean isGuest, String text) {
        if (text == null) {
            return false;
        }
        // The password can't contain "_", since then there are three parts. split drops a trailing
        // empty part, so "UID_" gives one part and fails.
        String[] parts = text.split("_");
        if (parts.length != 2 || !UID_FORMAT.matcher(parts[0]).matches() || parts[1].length() == 0) {
            return false;
        }
        // The whole code is kept, password included, not only the UID.
        ysxUid = text;
        return true;
    }

    /**
     * The last code that checkYsxUidFormat accepted.
     */
    public static String getYsxUid() {
        return ysxUid;
    }
}
