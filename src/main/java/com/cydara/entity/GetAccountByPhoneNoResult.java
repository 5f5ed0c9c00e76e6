/*
 * Holds the account found for a phone number: its ID, VKey, phone number and country code,
 * alongside the HttpResult fields. Its toString lists only these four fields and leaves out the
 * inherited ones. All values are stored exactly as received.
 */
package com.cydara.entity;

public class GetAccountByPhoneNoResult extends HttpResult{
    private String ID;
    private String VKey;
    private String PhoneNo;
    private String CountryCode;

    public String getCountryCode() {
        return CountryCode;
    }

    public String getID() {
        return ID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getVKey() {
        return VKey;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPhoneNo(String PhoneNo) {
        this.PhoneNo = PhoneNo;
    }

    public void setVKey(String VKey) {
        this.VKey = VKey;
    }

    @Override
    public String toString() {
        return "GetAccountByPhoneNoResult{" +
                "ID='" + ID + '\'' +
                ", VKey='" + VKey + '\'' +
                ", PhoneNo='" + PhoneNo + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                '}';
    }
}
