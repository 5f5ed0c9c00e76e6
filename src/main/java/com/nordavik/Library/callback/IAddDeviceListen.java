/*
 * Callback that reports, as one boolean, whether adding a device succeeded.
 */
package com.nordavik.Library.callback;

public interface IAddDeviceListen {

    void addDevice(boolean isSucceed);

}
