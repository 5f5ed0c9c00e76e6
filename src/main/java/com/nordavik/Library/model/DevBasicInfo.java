/*
 * A plain holder of a device's identity, settings and status in public fields that other code
 * reads and writes directly, with no logic of its own. The constructor sizes times to three
 * entries. The byte arrays start at four entries and the lists start empty, while the other arrays
 * and devWiFiInfo stay null until assigned.
 */
package com.nordavik.Library.model;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

public class DevBasicInfo {

    public String uid;
    public String devName;
    public String fwVersion;
    public String timeZone;

    public DevWiFiInfo devWiFiInfo;

    public boolean isFHD_VGA;
    public boolean isFHD_HD;
    public boolean isHD_VGA;
    public boolean voicePrompt;
    public boolean isOnLine;
    public boolean devStatu;
    public boolean devPush;
    public boolean light;
    public boolean rotate;
    public boolean isHost;
    public boolean micStatu;

    public int iChannel;
    public int alertPromptEnable;
    public int infraredMode;
    public int devType;
    public int autoTrack;
    public int moveTrack;
    public int pointTrack;
    public int location = 0;
    public int autoCruise;
    public int sensitivity;
    public int voiceNum = 0;
    public int flagSDCard = 0;
    public int m_sd_free;
    public int m_sd_total;
    public int platformFlag;
    public int pTrackStatus = 0;
    public int pTrackTimes = 0;
    public int[] pTrackTimeRange;
    public int resolutionLevel;

    public int[] times;

    public int[] mDtime;
    public int mDRegionFlag;

    public List<AVIOCTRLDEFs.SWifiAp> wifiList = new ArrayList<>();

    /**
     * Each of these three arrays holds four single-byte entries, zero until filled.
     */
    public byte[] batteryLevel = new byte[4];
    public byte[] onlineStatus = new byte[4];
    public byte[] supplyType = new byte[4];

    public List<Integer> mBatteryList = new ArrayList<>();

    public DevBasicInfo(){
        // times always starts with exactly three entries, all zero.
        this.times = new int[3];
    }
}
