/*
 * Parses a device's visitor permission reply from a raw byte array into a result code, a visitor
 * count, a support bit mask and a map of visitor records keyed by id. Each record holds a
 * permission bit mask that callers read and change bit by bit through Visitor, which writes
 * changes back into the record's bytes. getVistor never returns null: unknown ids and records
 * whose mask is zero both get the default mask 13.
 */
package com.p2p.core.permission;

import android.text.TextUtils;

import com.p2p.core.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitorPermision
{
  public static final int START_PERMISSION_INDEX = 4;
  public static final int END_PERMISSION_INDEX = 6;
  private long support;
  private Map<String, Visitor> vistors;
  private int visitorNumber;
  private String deviceId;
  private byte[] data;
  private int result;
  /**
   * An array that is too short stops parsing at the first out-of-range read; fields and visitors
   * read before that point are kept, and the rest stay at their defaults.
   */
  public VisitorPermision(String deviceId, byte[] data) { this.vistors = new HashMap<>();
    this.data = data;
    this.deviceId = deviceId;
    try {
      this.result = data[3];
      this.visitorNumber = data[5];
      this.support = MyUtils.byteArrayTolong(data, 12);
      // Each visitor record is 12 bytes, starting at offset 20
      for (int i = 0; i < this.visitorNumber; i++) {
        // Record i starts at (i + 1) * 12 + 8, so 20 for the first and 32 for the second; its
        // first bytes give the id, and the 12 bytes copied below hold the permission from offset
        // 4.
        int id = MyUtils.bytesToInt(data, (i + 1) * 12 + 8);
        byte[] visitordata = new byte[12];
        System.arraycopy(data, (i + 1) * 12 + 8, visitordata, 0, visitordata.length);
        Visitor visitor = new Visitor("0" + String.valueOf(id), visitordata);
        // Ids are keyed with a leading "0", so id 5 is stored as "05"; a repeated id replaces the
        // earlier record.
        this.vistors.put("0" + String.valueOf(id), visitor);
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    } }

  public byte[] getData()
  {
    return this.data;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public int getResult() {
    return this.result;
  }

  public long getSupport() {
    return this.support;
  }

  public int getVisitorNumber() {
    return this.visitorNumber;
  }

  public Visitor getVistor(String vistor_id)
  {
    if ((this.vistors == null) || (TextUtils.isEmpty(vistor_id)) || (!this.vistors.containsKey(vistor_id))) {
      // A missing map, empty id or unknown id yields a detached visitor with 12 zero bytes that is
      // not added to the map.
      byte[] data = new byte[12];
      Visitor visitor = new Visitor(vistor_id, data);
      visitor.setPermission(13L);
      return visitor;
    }
    Visitor visitor = this.vistors.get(vistor_id);
    // A stored mask of zero is overwritten in place, so the map entry itself holds 13 afterwards.
    if (visitor.getPermission() == 0L)
      visitor.setPermission(13L);
    return visitor;
  }

  public Map<String, Visitor> getVistors()
  {
    return this.vistors;
  }

  public boolean isSupport(int item)
  {
    // Tests bit item of the mask: support 0b1010 gives true for item 3 and false for item 2.
    long flag = this.support >> item & 0x1;
    if (flag == 1L) {
      return true;
    }
    return false;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setSupport(long support) {
    this.support = support;
  }

  public void setVisitorNumber(int visitorNumber) {
    this.visitorNumber = visitorNumber;
  }

  public void setVistors(Map<String, Visitor> vistors)
  {
    this.vistors = vistors;
  }

  public class Visitor
  {
    private String vistorId;
    private long permission;
    private byte[] visitorData;

    public Visitor(String vistorId, byte[] visitorData)
    {
    this.vistorId = vistorId;
    this.visitorData = visitorData;
    this.permission = MyUtils.byteArrayTolong(visitorData, 4);
    }

    public long getPermission() { 
				return this.permission;
    }

    public int getStatus(int index) {
      return (int)(this.permission >> index & 0x1);
			  }

    public byte[] getVisitorData()
    {
      return this.visitorData;
    }

    public void setPermission(long permission) {
      this.permission = permission;
    }

    public void setStatus(int index, int able)
    {
      long t = (long)Math.pow(2.0D, index);

      // With able 1 the bit is set, so index 2 turns 0b0001 into 0b0101; any other value takes the
      // else branch, which clears the bit through a mask built from t.
      if (able == 1)
      {
        this.permission |= able << index;
      }
      else this.permission &= Long.MAX_VALUE - t;

      // Write the updated permission bits back into the raw record
      if (this.visitorData != null)
        try {
          // The mask bytes go into the record from offset 4, where the constructor read them; if
          // the record is too short the copy throws before writing, and the record is left
          // unchanged.
          byte[] temp = MyUtils.longToByteArray(this.permission);
          System.arraycopy(temp, 0, this.visitorData, 4, temp.length);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public void setVisitorData(byte[] visitorData)
    {
      this.visitorData = visitorData;
    }
  }
}
