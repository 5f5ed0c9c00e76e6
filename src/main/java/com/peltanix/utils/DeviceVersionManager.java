package com.peltanix.utils;

public class DeviceVersionManager {
	private String DevVersion = "1.0.0.0";

	private int CustomerNo = 0;
	private int PlatformNo = 0;
	private int LevelNo = 0;
	@SuppressWarnings("unused")
	private int VerNo = 0;

	public DeviceVersionManager(String version) {
		// The dot is escaped because split takes a regular expression.
		String[] sVersion = version.split("\\.");
		if (sVersion.length > 0)
			try {
				CustomerNo = Integer.valueOf(sVersion[0]);
			} catch (Exception e) {
			};
		if (sVersion.length > 1)
			try {
				PlatformNo = Integer.valueOf(sVersion[1]);
			} catch (Exception e) {
			};
		if (sVersion.length > 2)
			try {
				// Level is the third part shifted right by 6, which is division by 64: 130 gives
				// 2, which isFHD_VGA reports, and values 0 to 63 give 0.
				LevelNo = Integer.valueOf(sVersion[2]) >> 6;
			} catch (Exception e) {
			};
		if (sVersion.length > 3)
			try {
				VerNo = Integer.valueOf(sVersion[3]);
			} catch (Exception e) {
			};
		DevVersion = version;
	}

	public int getCustomer() {
		return CustomerNo;
	}

	public int getPlatform() {
		return PlatformNo;
	}

	public String getCustomerName() {
		String customer = "Generic";
		// Customer numbers outside 1 to 10 keep the Generic name.
		switch (CustomerNo) {
		case 1:
			customer = "Cube";
			break;
		case 2:
			customer = "PTZ";
			break;
		case 3:
			customer = "Mini";
			break;
		case 4:
			customer = "Panorama";
			break;
		case 5:
			customer = "明泰";
			break;
		case 6:
			customer = "佳和";
			break;
		case 7:
			customer = "美澜";
			break;
		case 8:
			customer = "瑞通";
			break;
		case 9:
			customer = "Acme";
			break;
		case 10:
			customer = "恒达";
			break;
		default:
			break;
		}
		return customer;
	}

	public String getPlatformName() {
		String platform = "Generic";
		// Platform 0 has its own name, so Generic applies only to unlisted numbers.
		switch (PlatformNo) {
		case 0:
			platform = "松翰";
			break;
		case 1:
			platform = "联咏";
			break;
		case 2:
			platform = "君正 T20";
			break;
		case 3:
			platform = "君正 T10";
			break;
		case 4:
			platform = "松翰 no 2511";
			break;
		default:
			break;
		}
		return platform;
	}

	public boolean isHD_VGA() {
		return LevelNo == 1;
	}

	public boolean isFHD_VGA() {
		return LevelNo == 2;
	}

	public boolean isFHD_HD() {
		return LevelNo == 0;
	}

	public boolean haveSpeaker() {
		// Customers 3 and 4, the Mini and Panorama models, report no speaker.
		return CustomerNo != 3 && CustomerNo != 4;
	}
	
	public boolean isMini() {
		return CustomerNo == 3;
	}
	
	public boolean isPTZ() {
		return CustomerNo == 2;
	}
	
	public boolean isPanorama() {
		return CustomerNo == 4;
	}
	
}
