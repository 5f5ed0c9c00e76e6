package com.callavex.http;

import com.cydara.utils.SharedPrefreUtils;

/**
 * The doorbell client reads the same preferences file as the account cloud client, where the
 * login saves the session id.
 */
public class DHSharedPrefreUtils extends SharedPrefreUtils {
    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final DHSharedPrefreUtils INSTANCE = new DHSharedPrefreUtils();

    public static DHSharedPrefreUtils getInstance() {
        return INSTANCE;
    }
}
