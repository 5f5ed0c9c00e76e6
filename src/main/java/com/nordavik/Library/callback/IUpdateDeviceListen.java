/*
 * Callback with no arguments that signals a device update.
 */
package com.nordavik.Library.callback;

public interface IUpdateDeviceListen {

    void updateDevice( );

}
