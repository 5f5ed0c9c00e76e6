package com.cydara.entity;

/**
 * RELEASE picks each base from ServicePath; DEBUG sends every call to the one host given to
 * HttpSender.setMode.
 */
public enum HttpMode {
    RELEASE, DEBUG
}
