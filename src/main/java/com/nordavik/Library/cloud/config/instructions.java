/*
 * Builds the byte payloads for three camera cloud-state commands; each nested class has a single
 * static parseContent that returns a new array.
 */
package com.nordavik.Library.cloud.config;

import com.tutk.IOTC.Packet;

/**
 * Payloads of the cloud-state commands sent to a camera (IOCTRL 1680, 1682, 1684), little-endian
 * ints as in Constants.
 */
public class instructions {

    /**
     * Four zero bytes, which read as the int 0 in either byte order.
     */
    public static class SMsgAVIoctrlGetCloudDeviceState {
        public static byte[] parseContent() {
            // channel 0
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlSetCloudDeviceState {
        /**
         * Eight bytes, with channel in bytes 0 to 3 and enable in bytes 4 to 7; channel 0 with
         * enable 1 gives 00 00 00 00 01 00 00 00.
         */
        public static byte[] parseContent(int channel, int enable) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(enable), 0, result, 4, 4);
            return result;
        }
    }

    public static class SMsgAVIoctrlUpdateCloudAttribute {
        public static byte[] parseContent() {
            // channel 0
            return new byte[4];
        }
    }
}
