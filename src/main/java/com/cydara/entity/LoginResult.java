package com.cydara.entity;

/**
 * Login reply: the user and session ids and the two P2P verify codes, each a signed int as text.
 */
public class LoginResult extends HttpResult {
    /**
     * The field names keep the reply's capitalised keys.
     */
    private String UserID;
    private String SessionID;
    /**
     * Parse both codes with Integer.parseInt; a negative value is valid.
     */
    private String P2PVerifyCode1;
    private String P2PVerifyCode2;

    public String getUserID() {
        return UserID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }
}
