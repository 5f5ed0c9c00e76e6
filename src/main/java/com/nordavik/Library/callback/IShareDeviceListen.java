/*
 * Callbacks for device sharing: a contract ID on success, a boolean on revoke.
 */
package com.nordavik.Library.callback;

public interface IShareDeviceListen {

    void shareSuccess(String contractID);

    void revokeShare(boolean isSuccess);

}
