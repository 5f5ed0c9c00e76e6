/*
 * Holds the int codes for Handler messages, playback and record states, device kinds and IOCTRL
 * command types. It also holds small nested classes whose static parseContent methods build
 * fixed-size byte payloads. Each builder allocates a zero-filled array and copies in only the
 * arguments it is given, so every byte it does not write stays zero. Integers pass through
 * Packet.intToByteArray_Little and calendar times through AVIOCTRLDEFs.STimeDay.parseContent, both
 * from the IOTC library. The builders keep no state, so they can be called in any order and from
 * any thread.
 */
package com.nordavik.Library.config;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fields of an interface are implicitly public static final, so each constant is a compile-time
 * value that callers inline. Nested classes are implicitly public static, so their parseContent
 * methods need no instance.
 */
public interface Constants {

    //摇头机无新sdk
    int JOYLITE_OLD_SDK = 0 ;
    //摇头机新sdk
    int JOYLITE_NEW_SDK = 1 ;


    /**
     * These rate codes share one number space with HIGH_RATE_1080P = 1 and HIGH_RATE_720P = 3
     * below, so the five values run 1 to 5 without overlap. They do overlap other groups:
     * LOW_RATE_720P and HANDLER_MESSAGE_FRAME_SUCCESS are both 4.
     */
    int LOW_RATE_1080P = 2;
    int LOW_RATE_720P = 4;
    int RATE_360P = 5;
    /**
     * Handler codes are plain ints, not an enum. Since 4 and 5 also appear as rate codes, compare
     * a value only against codes from its own group.
     */
    int HANDLER_MESSAGE_FRAME_SUCCESS = 4;
    int HANDLER_MESSAGE_FRAME_FAIL = 5;

    int HANDLER_MESSAGE_BIT_RATE = 6;

    /**
     * Open, closing and close run 7 to 9, while the open-failure code further down is 22, outside
     * this run.
     */
    int HANDLER_MESSAGE_OPEN_RECORD = 7;
    int HANDLER_MESSAGE_CLOSE_RECORDING = 8;
    int HANDLER_MESSAGE_CLOSE_RECORD = 9;

    int HANDLER_MESSAGE_SNAPSHOT_COMPLETE = 16;
    int HANDLER_MESSAGE_RESOLUTION_UPDATE = 17;
    int HANDLER_MESSAGE_DECODE_QR_IMAGE = 18;
    //开启录像失败
    int HANDLER_MESSAGE_OPEN_RECORD_FAIL = 22;
    /**
     * Listed after 22 but holds 21, so the file order is not the numeric order of these codes.
     */
    int HANDLER_MESSAGE_ENCODE_QR_IMAGE = 21;
    int HANDLER_MESSAGE_REDUCE_BIT_RATE = 48;
    int HANDLER_MESSAGE_HW_DECODE_FAIL = 49;

    /**
     * Role names are compared as strings, so any other case or spelling is a different value under
     * String.equals.
     */
    String ADMIN = "admin";
    String GUEST = "guest";

    /**
     * The underscore is a Java 7 digit separator: 0x1_0020 is the same int as 0x10020, which is
     * 65568. An upper- or lower-case X means the same.
     */
    int MESSAGE_SEARCH_SD_CARD_NO_EXIST = 0x1_0020;
    int MESSAGE_SEARCH_SD_RECORD_SUCCESS = 0X1_0019;
    int MESSAGE_SEARCH_SD_RECORD_NO_RESULT = 0X1_0018;
    int MESSAGE_SEARCH_SD_RECORD_TIMEOUT = 0X1_0021;
    int MESSAGE_SEND_CMD_TIMEOUT = 0X1_0022;
    int MESSAGE_SEND_CMD_SUCCESS = 0X1_0023;

    int MESSAGE_RECORD_CTRL_PLAY = 0X1_0024;
    int MESSAGE_RECORD_CTRL_STOP = 0X1_0025;
    int MESSAGE_RECORD_CTRL_END = 0X1_0026;
    int MESSAGE_RECORD_CTRL_PLAY_FAIL = 0X1_0027;
    int MESSAGE_RECORD_RECONNECT = 0X1_0017;
    int MESSAGE_RECORD_SNAPSHOT_SUCCESS = 0X1_0029;
    /**
     * UPDATE_TIME is one below SNAPSHOT_SUCCESS though listed after it. Across this interface the
     * 0x1_00xx codes fall between 0x1_0017 and 0x1_0037, and no value repeats.
     */
    int MESSAGE_RECORD_UPDATE_TIME = 0X1_0028;
    int MESSAGE_RECORD_PLAY_TIMEOUT = 0X1_0034;


    /**
     * Record states take 0x1_0030 to 0x1_0033, and the command codes below continue from 0x1_0035.
     */
    int RECORD_STATE_STOPPED = 0X1_0030;
    int RECORD_STATE_PLAYING = 0X1_0031;
    int RECORD_STATE_PAUSED = 0X1_0032;
    int RECORD_STATE_OPENING = 0X1_0033;
    int RECORD_COMMAND_GET_LIST = 0X1_0035;
    int RECORD_FORMAT_SD_CARD = 0X1_0036;
    int RECORD_INFO_SD_CARD = 0X1_0037;

    /**
     * These four codes do not form a run, and 4 and 6 also appear in other groups.
     */
    int SMART_SKY = 3;
    int OVERSEAS_360 = 2;
    int GAO_TONG_IPC = 6;
    int ZTE = 4;



    /**
     * Each request pairs with a response one higher, e.g. 0x700 and 0x701. The supply-type and
     * online-status pairs restart at 0x801.
     */
    int IOTYPE_USER_IPCAM_BATTARYDEVICE_REQ = 0x700;
    int IOTYPE_USER_IPCAM_BATTARYDEVICE_RESP = 0x701;
    int IOTYPE_USER_IPCAM_BATTARYSTATUS_REQ = 0x702;
    int IOTYPE_USER_IPCAM_BATTARYSTATUS_RESP = 0x703;
    int IOTYPE_USER_IPCAM_PAIRING_REQ = 0x704;
    int IOTYPE_USER_IPCAM_PAIRING_RESP = 0x705;
    int IOTYPE_USER_IPCAM_PAIREDSTATUS_REQ = 0x706;
    int IOTYPE_USER_IPCAM_PAIREDSTATUS_RESP = 0x707;
    int IOTYPE_USER_IPCAM_BATTERY_UNPAIR_REQ = 0x708;
    int IOTYPE_USER_IPCAM_BATTERY_UNPAIR_RESP = 0x709;
    int IOTYPE_USER_IPCAM_GET_BATTERY_SUPPLYTYPE_REQ = 0x801;
    int IOTYPE_USER_IPCAM_GET_BATTERY_SUPPLYTYPE_RESP = 0x802;
    int IOTYPE_USER_IPCAM_GET_BATTERY_ONLINESTATUS_REQ = 0x803;
    int IOTYPE_USER_IPCAM_GET_BATTERY_ONLINESTATUS_RESP = 0x804;


    int IOTYPE_USER_IPCAM_ADD_SHARE_REQ = 0x602;
    int IOTYPE_USER_IPCAM_ADD_SHARE_RESP = 0x603;
    int IOTYPE_USER_IPCAM_DEL_SHARE_REQ = 0x604;
    int IOTYPE_USER_IPCAM_DEL_SHARE_RESP = 0x605;
    int IOTYPE_USER_IPCAM_SET_TIME_REQ = 0x606;
    int IOTYPE_USER_IPCAM_SET_TIME_RESP = 0x607;
    /**
     * The _YSX pair keeps the request-plus-one pattern but sits at 0x348 and 0x349, apart from the
     * 0x6xx block.
     */
    int IOTYPE_USER_IPCAM_GETWIFI_REQ_YSX = 0x348;
    int IOTYPE_USER_IPCAM_GETWIFI_RESP_YSX = 0x349;
    int IOTYPE_USER_IPCAM_LISTEVENT_YSX_REQ = 0x660;
    int IOTYPE_USER_IPCAM_LISTEVENT_YSX_RESP = 0x661;
    /**
     * The CPOINT, ATRACK and PTRACK groups each have a SET request, a GET request and one shared
     * response, so the response code alone does not tell which request it answers.
     */
    int IOTYPE_USER_IPCAM_SET_PTZ_CPOINT_REQ = 0x662;
    int IOTYPE_USER_IPCAM_GET_PTZ_CPOINT_REQ = 0x663;
    int IOTYPE_USER_IPCAM_PTZ_CPOINT_RESP = 0x664;
    int IOTYPE_USER_IPCAM_SET_PTZ_ATRACK_REQ = 0x665;
    int IOTYPE_USER_IPCAM_GET_PTZ_ATRACK_STATUS_REQ = 0x666;
    int IOTYPE_USER_IPCAM_PTZ_ATRACK_RESP = 0x667;
    int IOTYPE_USER_IPCAM_SET_PTZ_PTRACK_REQ = 0x668;
    int IOTYPE_USER_IPCAM_GET_PTZ_PTRACK_REQ = 0x669;

    int IOTYPE_USER_IPCAM_PTZ_PTRACK_RESP = 0x66A;
    /**
     * Here GET (0x66C) is one above SET (0x66B), the reverse of the triples above, so the
     * SET-then-GET order cannot be assumed when adding codes.
     */
    int IOTYPE_USER_IPCAM_GET_MD_REGION_REQ = 0x66C;
    int IOTYPE_USER_IPCAM_SET_MD_REGION_REQ = 0x66B;
    int IOTYPE_USER_IPCAM_MD_REGION_RESP = 0x66D;
    int IOTYPE_USER_IPCAM_SET_MD_TIME_REQ = 0x670;
    int IOTYPE_USER_IPCAM_GET_MD_TIME_REQ = 0x671;
    int IOTYPE_USER_IPCAM_MD_TIME_RESP = 0x672;

    int IOTYPE_USER_IPCAM_SET_MOVE_OSD_REQ = 0x673;
    int IOTYPE_USER_IPCAM_GET_MOVE_OSD_REQ = 0x674;
    int IOTYPE_USER_IPCAM_MOVE_OSD_RESP = 0x675;
    int IOTYPE_USER_IPCAM_SET_TIME_SWITCH_REQ = 0x676;
    int IOTYPE_USER_IPCAM_GET_TIME_SWITCH_REQ = 0x677;
    int IOTYPE_USER_IPCAM_TIME_SWITCH_RESP = 0x678;
    int IOTYPE_USER_IPCAM_SET_MD_LEVEL_REQ = 0x679;
    int IOTYPE_USER_IPCAM_GET_MD_LEVEL_REQ = 0x67A;
    int IOTYPE_USER_IPCAM_MD_LEVEL_RESP = 0x67B;

    /**
     * Alert prompt SET and GET have separate responses: 0x687, declared further down, and 0x689
     * here.
     */
    int IOTYPE_USER_IPCAM_SET_ALERT_PROMPT_REQ = 0x686;
    int IOTYPE_USER_IPCAM_GET_ALERT_PROMPT_REQ = 0x688;
    int IOTYPE_USER_IPCAM_GET_ALERT_PROMPT_RESP = 0x689;
    /**
     * GET (0x696) again sits below SET (0x697), and both share response 0x698.
     */
    int IOTYPE_USER_IPCAM_SET_TCP_LOGIN_SERVER_REQ = 0x697;
    int IOTYPE_USER_IPCAM_GET_TCP_LOGIN_SERVER_REQ = 0x696;
    int IOTYPE_USER_IPCAM_TCP_LOGIN_SERVER_RESP = 0x698;



    /**
     * Autorun GET is 0x683, above SET at 0x682, with the shared response 0x684.
     */
    int IOTYPE_USER_IPCAM_PTZ_GET_AUTORUN_REQ = 0x683;
    int IOTYPE_USER_IPCAM_PTZ_SET_AUTORUN_REQ = 0x682;
    int IOTYPE_USER_IPCAM_PTZ_AUTORUN_RESP = 0x684;
    int IOTYPE_USER_IPCAM_SET_ALERT_PROMPT_RESP = 0x687;
    /**
     * 0x1003 lies well outside the 0x6xx block used by the other PTZ codes.
     */
    int IOTYPE_USER_IPCAM_PTZ_COMMAND_RESP = 0x1003; //4099
    int IOTYPE_USER_IPCAM_TYPE_REQ = 0x680;
    int IOTYPE_USER_IPCAM_TYPE_RESP = 0x681;

    //电池倍镜设备
    int SPECIAL_DEVICE_MINICUBE = 0;
    /**
     * Device kinds run 0 to 5, with MINICUBE taking 0 on the unnumbered line above.
     */
    int SPECIAL_DEVICE_PANTILT = 1;
    int SPECIAL_DEVICE_MINIBULLET = 2;
    int SPECIAL_DEVICE_ULTRAWIDE = 3;
    int SPECIAL_DEVICE_BATTERY = 4;
    int SPECIAL_DEVICE_LIGHT_BULLET = 5;

    //宽光比 (HDR)
    int TOGGLE_CLOSE = 0;
    /**
     * 1 means open and 0 closed.
     */
    int TOGGLE_OPEN = 1;
    int HIGH_RATE_1080P = 1;//1080P
    int HIGH_RATE_720P = 3;//720P

    //红外灯
    int INFRARED_MODE_AUTO = 0;//自动
    int INFRARED_MODE_CLOSE = 1;//关
    int INFRARED_MODE_OPEN = 2;//开
    int INFRARED_MODE_NO_FUNCTION = 3;
    /**
     * Each smart mode adds 10 to its plain mode: AUTO 0 becomes 10, CLOSE 1 becomes 11, OPEN 2
     * becomes 12. NO_FUNCTION 3 has no smart form.
     */
    int INFRARED_MODE_AUTO_SMART = 10;//智能自动
    int INFRARED_MODE_CLOSE_SMART = 11;//智能关
    int INFRARED_MODE_OPEN_SMART = 12;//智能开


    /**
     * A default volume of 60.
     */
    int VOICE_NUM_DEFAULT = 60;//语音提示默认音量
    //电池
    int BRTD_BATTETRY = 7;
    //电池
    int RDS_BATTETRY = 5;

    /**
     * The static method never reads the channel field, so the result is 24 zero bytes.
     */
    class SMsgAVIoctrlGetPointTrackStateReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[24];
            return result;
        }
    }

    class SMsgAVIoctrlSetPointTrackReq {
        /**
         * Param needs at least four elements. Each one fills a 4-byte slot at offsets 0, 4, 8 and
         * 12, using all 16 bytes. A shorter array throws ArrayIndexOutOfBoundsException, and null
         * throws NullPointerException.
         */
        public static byte[] parseContent(int[] Param) {
            byte[] result = new byte[16];
            System.arraycopy(Packet.intToByteArray_Little(Param[0]), 0, result,
                    0, 4);
            System.arraycopy(Packet.intToByteArray_Little(Param[1]), 0, result,
                    4, 4);
            System.arraycopy(Packet.intToByteArray_Little(Param[2]), 0, result,
                    8, 4);
            System.arraycopy(Packet.intToByteArray_Little(Param[3]), 0, result,
                    12, 4);
            return result;
        }
    }

    /**
     * Java zero-fills new arrays, so this get request sends four zero bytes and carries no
     * argument.
     */
    class SMsgAVIoctrlGetAutoCruiseReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetAutoCruiseReq {
        int channel;
        /**
         * The channel is the only field sent. The four bytes Packet returns for it fill the whole
         * buffer.
         */
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetAutoTrackStateReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    /**
     * Same layout as the cruise setter: the one int argument fills bytes 0 to 3.
     */
    class SMsgAVIoctrlSetAutoTrackReq {
        int channel;
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetMoveTrackStateReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    /**
     * The single int goes into bytes 0 to 3, with no range check on its value.
     */
    class SMsgAVIoctrlSetMoveTrackReq {
        int channel;
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetMDRegionReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetMDRegionReq {
        int channel;
        /**
         * Despite the class name, only the one int is written. No region data goes into the 4
         * bytes.
         */
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetMDTimeReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetMDTimeReq {
        int channel;
        /**
         * DayOfWeek fills bytes 0 to 3 and Timeslot bytes 4 to 7, so the 8-byte buffer is fully
         * used.
         */
        public static byte[] parseContent(int DayOfWeek,int Timeslot) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(DayOfWeek), 0, result,
                    0, 4);
            System.arraycopy(Packet.intToByteArray_Little(Timeslot), 0, result,
                    4, 4);
            return result;
        }
    }

    class SMsgAVIoctrlSetMDLevelReq {
        int sensitivity;
        /**
         * Sensitivity is copied as given with no clamping, so a negative value is sent in
         * two's-complement form.
         */
        public static byte[] parseContent(int sensitivity) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(sensitivity), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetMDLevelReq {
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetTimeSwitchReq {
        int sensitivity;
        /**
         * Only Param[0] to Param[2] are written, at offsets 0, 4 and 8. Bytes 12 to 15 stay zero,
         * any fourth element is ignored, and fewer than three elements throws.
         */
        public static byte[] parseContent(int[] Param) {
            byte[] result = new byte[16];
            int first=Param[0];
            int second=Param[1];
            int third=Param[2];

            System.arraycopy(Packet.intToByteArray_Little(first), 0, result,
                    0, 4);
            System.arraycopy(Packet.intToByteArray_Little(second), 0, result,
                    4, 4);
            System.arraycopy(Packet.intToByteArray_Little(third), 0, result,
                    8, 4);
            return result;

        }
    }

    class SMsgAVIoctrlGetTimeSwitchReq {
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetAlertPromptReq {
        /**
         * The one int fills the whole 4-byte buffer.
         */
        public static byte[] parseContent(int Param) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(Param), 0, result,
                    0, 4);
            return result;

        }
    }

    class SMsgAVIoctrlGetAlertPromptReq {
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlSetTcpLoginReq {
        /**
         * The buffer is 12 bytes, but only Param is written, into bytes 0 to 3. Bytes 4 to 11 go
         * out as zeros.
         */
        public static byte[] parseContent(int Param) {
            byte[] result = new byte[12];
            System.arraycopy(Packet.intToByteArray_Little(Param), 0, result,
                    0, 4);
            return result;

        }
    }


    class SMsgAVIoctrlAddShareReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }


    class SMsgAVIoctrlDelShareReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlTimeReq {
        byte[] utc_time = new byte[8];
        /**
         * The long is copied whole into 8 bytes with no Calendar conversion, unlike the SD-card
         * builders below.
         */
        public static byte[] parseContent(long param) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.longToByteArray_Little(param), 0, result,
                    0, 8);
            return result;
        }
    }


    class SMsgAVIoctrlSDRecordRep {
        int Param;
        int channel;
        int command;
        byte[] stTimeDay = new byte[8];
        byte[] reserved = new byte[4];

        /**
         * Builds 24 bytes. Param goes in 0 to 3, channel in 4 to 7 and command in 8 to 11. An
         * 8-byte STimeDay fills 12 to 19, reserved goes at 20, and 21 to 23 stay zero.
         */
        public static byte[] parseContent(int Param,int channel,int command,long time,
                                          byte reserved) {
            byte[] result = new byte[24];
            System.arraycopy(Packet.intToByteArray_Little(Param), 0, result,
                    0, 4);
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    4, 4);
            System.arraycopy(Packet.intToByteArray_Little(command), 0, result,
                    8, 4);

            // TimeZone.getTimeZone returns GMT for IDs it does not recognise, so the fields read
            // below are GMT either way, never the default zone.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

            calendar.setTimeInMillis(time);

            // Calendar.MONTH counts from 0, hence the +1: a March time reads 2 and is sent as 3.
            // DAY_OF_WEEK is passed raw, from 1 for Sunday to 7 for Saturday, and seconds are
            // kept.
            byte[] timeBytes = AVIOCTRLDEFs.STimeDay.parseContent(calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar
                            .get(Calendar.DAY_OF_WEEK), calendar
                            .get(Calendar.HOUR_OF_DAY), calendar
                            .get(Calendar.MINUTE), calendar
                            .get(Calendar.SECOND));

            // Exactly 8 bytes are copied, so arraycopy throws if STimeDay.parseContent returns
            // fewer.
            System.arraycopy(timeBytes, 0, result,
                    12, 8);
            // The single reserved byte goes at offset 20 and is not sign-extended or widened.
            result[20]=reserved;
            return result;
        }
    }

    class SMsgAVIoctrlFormatSDCardReq {
        int channel;
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlGetSDRecordListReq {
        int channel;
        byte[] startutctime = new byte[8];
        byte[] endutctime = new byte[8];
        byte event;
        byte status;
        byte batteryChannel;
        byte[] reversed=new byte[1];

        /**
         * Builds 24 bytes. The channel goes in 0 to 3, the start time in 4 to 11 and the end time
         * in 12 to 19. Event, status and batteryChannel go at 20, 21 and 22, and byte 23 stays
         * zero.
         */
        public static byte[] parseContent(int channel,long startutctime,long endutctime, byte event,byte status,
                                          byte batteryChannel) {

            byte[] result = new byte[24];
            // Both times are set before any field is read, so a single shared calendar would lose
            // the start time. Hence two separate calendars.
            Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            startCalendar.setTimeInMillis(startutctime);
            endCalendar.setTimeInMillis(endutctime);
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);

            // Seconds are forced to 0 for both bounds, so a start of 10:15:42 GMT is sent as
            // 10:15:00. The month gets the same +1 as above.
            System.arraycopy(
                    AVIOCTRLDEFs.STimeDay.parseContent(startCalendar
                                    .get(Calendar.YEAR),
                            startCalendar.get(Calendar.MONTH) + 1,
                            startCalendar.get(Calendar.DAY_OF_MONTH),
                            startCalendar.get(Calendar.DAY_OF_WEEK),
                            startCalendar.get(Calendar.HOUR_OF_DAY),
                            startCalendar.get(Calendar.MINUTE), 0), 0,
                    result, 4, 8);
            System.arraycopy(
                    AVIOCTRLDEFs.STimeDay.parseContent(endCalendar.get(Calendar.YEAR),
                            endCalendar.get(Calendar.MONTH) + 1,
                            endCalendar.get(Calendar.DAY_OF_MONTH),
                            endCalendar.get(Calendar.DAY_OF_WEEK),
                            endCalendar.get(Calendar.HOUR_OF_DAY),
                            endCalendar.get(Calendar.MINUTE), 0), 0,
                    result, 12, 8);
            // These three bytes are stored as given, with no check on their values.
            result[20] = event;
            result[21] = status;
            result[22] = batteryChannel;
            return result;
        }
    }

    class SMsgAVIoctrlLocationsReq {
        int channel;

        /**
         * Returns 8 zero bytes, twice the size of the other argument-free requests.
         */
        public static byte[] parseContent() {
            byte[] result = new byte[8];
            return result;
        }

    }

    class SMsgAVIoctrlTestFuncReq {
        int channel;

        /**
         * The channel fills bytes 0 to 3 of a 12-byte buffer, and bytes 4 to 11 stay zero.
         */
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[12];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlLocationFuncReq {
        int channel;

        /**
         * The channel goes in bytes 0 to 3 and time in 4 to 7. Time is an int, not a long as in
         * the time request above.
         */
        public static byte[] parseContent(int channel,int time) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            System.arraycopy(Packet.intToByteArray_Little(time), 0, result,
                    4, 4);
            return result;
        }
    }

    class SMsgAVIoctrlGetSwitchWifiReq {
        int channel;

        /**
         * An argument-free request, so the result is 4 zero bytes.
         */
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlGetSupplyTypeReq {

        /**
         * Four zero bytes, the same as the online-status request below. Only the IOTYPE code sent
         * with them differs.
         */
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }


    class SMsgAVIoctrlGetOnlineStatusReq {

        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlDevTypeReq {
        int channel;

        /**
         * The channel field is not read, so the payload stays 4 zero bytes.
         */
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlBatteryLevelReq {
        /**
         * The battery-level, pairing and paired-status requests each return a fresh 4-byte zero
         * buffer.
         */
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlPairingDeviceReq {
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlPairedStatusReq {
        public static byte[] parseContent() {
            byte[] result = new byte[4];
            return result;
        }
    }

    class SMsgAVIoctrlunPairedReq {
        /**
         * unPairingMode is the only value sent, in bytes 0 to 3.
         */
        public static byte[] parseContent(int unPairingMode) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(unPairingMode), 0, result, 0, 4);
            return result;
        }
    }

    class SMsgAVIoctrlWakeUpCameraReq {
        int iChannal;
        /**
         * Only the channel argument reaches the 4-byte payload. The iChannal instance field is not
         * read.
         */
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[4];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result,
                    0, 4);
            return result;
        }
    }
}
