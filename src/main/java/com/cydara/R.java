package com.cydara;

public final class R {

    public static final class string {
        public static final int httpapp_name = 0x7f0705b1;
    }
}
