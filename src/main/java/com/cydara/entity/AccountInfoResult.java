/*
 * Holds account contact details returned by a request (email, country code and phone number)
 * alongside the HttpResult fields. The fields are public and can also be reached through getters
 * and setters; getPhone and setPhone read and write the PhoneNO field.
 */
package com.cydara.entity;

public class AccountInfoResult extends HttpResult{
    public String Email;
    public String CountryCode;
    public String PhoneNO;

    public String getCountryCode() {
        return CountryCode;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return PhoneNO;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPhone(String phone) {
        PhoneNO = phone;
    }

    @Override
    public String toString() {
        return "AccountInfoResult{" +
                "Email='" + Email + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", PhoneNO='" + PhoneNO + '\'' +
                '}';
    }
}
