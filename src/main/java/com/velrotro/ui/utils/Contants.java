/*
 * Defines a single public string constant, P2P_CONNECT, used as a fixed identifier.
 */
package com.velrotro.ui.utils;

public class Contants {

    public static final String P2P_CONNECT = "com.example.dansesshou.P2P_CONNECT";
}
