/*
 * Holds a guest list together with a guest count and a maximum, both received as text. The counts
 * are computed rather than stored. getGuestCount uses the size of the loaded list and parses the
 * GuestCount text only when no list exists. getGuestMax parses GuestMax, and getCanShareCount is
 * their difference clamped at zero. Because guests compare by GuestID, removeGuest shrinks the
 * list in place, which lowers the count and frees a share slot at the same time.
 */
package com.cydara.entity;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGuestListResult extends HttpResult implements Serializable{
    private String GuestCount = "0";
    /**
     * Starts at "10", so getGuestMax returns 10 unless a different value is set.
     */
    private String GuestMax = "10";
    private ArrayList<GuestListBean> GuestList;
    /**
     * getCanShareCount does not read this field; it recomputes the value from the maximum and the
     * count.
     */
    private int CanShareCount;

    public int getCanShareCount() {
        // Example: GuestMax "10" with 3 listed guests gives 7, and with 12 listed guests it gives
        // 0 rather than -2.
        return Math.max(getGuestMax() - getGuestCount(), 0);
    }

    public int getGuestCount() {
        // A non-null list takes priority over GuestCount even when it is empty, so an empty list
        // yields 0 whatever the text says.
        if (GuestList == null) {
            int guestCount = 0;
            try {
                guestCount = Integer.parseInt(GuestCount);
            } catch (NumberFormatException e) {
                Log.e("cydara", "NumberFormatException getGuestCount error :" + GuestCount);
            }
            return guestCount;
        } else {
            return GuestList.size();
        }
    }

    public ArrayList<GuestListBean> getGuestList() {
        return GuestList;
    }

    public int getGuestMax() {
        int guestMax = 0;
        try {
            // A bad or null GuestMax is logged and becomes 0, which makes getCanShareCount 0.
            guestMax = Integer.parseInt(GuestMax);
        } catch (NumberFormatException e) {
            Log.e("cydara", "NumberFormatException getGuestMax error :" + GuestMax);
        }
        return guestMax;
    }

    public void removeGuest(GuestListBean guest) {
        // remove relies on GuestListBean.equals, so it drops the first entry with the same
        // non-empty GuestID. A guest with an empty ID matches nothing.
        if (GuestList != null && GuestList.size() > 0) {
            GuestList.remove(guest);
        }
    }

    public void setCanShareCount(int canShareCount) {
        CanShareCount = canShareCount;
    }

    public void setGuestCount(String guestCount) {
        GuestCount = guestCount;
    }

    public void setGuestList(ArrayList<GuestListBean> guestList) {
        GuestList = guestList;
    }

    public void setGuestMax(String guestMax) {
        GuestMax = guestMax;
    }

    @Override
    public String toString() {
        return "GetGuestListResult{" +
                super.toString() +
                "GuestCount='" + GuestCount + '\'' +
                ", GuestList=" + GuestList +
                '}';
    }

    public static class GuestListBean implements Serializable{
        private String Name;
        private String ImageID;
        private String GuestID;
        private String Permission;
        private String CreateTime;
        private String ImageURL;

        /**
         * Two beans are equal only when both GuestIDs are non-empty and identical, and all other
         * fields are ignored. A bean with an empty ID is not even equal to itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }else {
                if (!(obj instanceof GuestListBean)) {
                    return false;
                }else{
                    GuestListBean da = (GuestListBean) obj;
                    if (TextUtils.isEmpty(GuestID)||TextUtils.isEmpty(da.GuestID)){
                        return false;
                    }
                    return GuestID.equals(da.getGuestID());
                }
            }
        }

        public String getCreateTime() {
            return CreateTime;
        }


        public String getGuestID() {
            return GuestID;
        }


        public String getImageID() {
            return ImageID;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public String getName() {
            return Name;
        }

        public String getPermission() {
            return Permission;
        }

        /**
         * Agrees with equals: beans with the same GuestID get the same hash, and every bean with
         * an empty ID hashes to 0.
         */
        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(GuestID)) {
                return GuestID.hashCode();
            } else {
                return 0;
            }
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }


        public void setGuestID(String GuestID) {
            this.GuestID = GuestID;
        }


        public void setImageID(String ImageID) {
            this.ImageID = ImageID;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPermission(String Permission) {
            this.Permission = Permission;
        }

        @Override
        public String toString() {
            return "GuestListBean{" +
                    "GuestID='" + GuestID + '\'' +
                    ", ImageID='" + ImageID + '\'' +
                    ", ImageURL='" + ImageURL + '\'' +
                    ", Permission='" + Permission + '\'' +
                    ", Name='" + Name + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    '}';
        }
    }
}
