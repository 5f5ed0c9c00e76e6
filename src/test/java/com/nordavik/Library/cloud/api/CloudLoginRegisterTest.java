/*
 * Checks login and phone registration of CloudLoginRegister without a server.
 * everyLoginKeepsItsToken starts a login for each of the four login flags and hands a token JSON
 * to the private request listener with status 201. It then expects a fresh instance to see a
 * stored login and the user name. phoneRegistrationSendsTheCodeReceived waits for the CloudService
 * log line beginning "post data " and checks that the body carries the phone and the code.
 */
package com.nordavik.Library.cloud.api;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * The requests end at the hidden certificate (CloudCertificateTest): the bodies are read from the
 * request's log line, and the replies are handed to the request listener as the request would.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginRegisterTest {

    @Test
    public void everyLoginKeepsItsToken() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A token reply of the shape the listener reads, reused for every flag.
        JSONObject token = new JSONObject("{\"account_id\":\"a1\",\"access_token\":\"t1\",\"token_type\":\"bearer\",\"expires_in\":3600}");
        Field field = CloudLoginRegister.class.getDeclaredField("listener");
        field.setAccessible(true);
        for (int flag : new int[]{CloudLoginRegister.FLAG_LOGIN_USER_PWD, CloudLoginRegister.FLAG_LOGIN_EMAIL_PWD,
                CloudLoginRegister.FLAG_LOGIN_PHONE_PWD, CloudLoginRegister.FLAG_LOGIN_PHONE_CODE}) {
            CloudLoginRegister login = new CloudLoginRegister(ctx);
            login.exitLogin();
            login.loginCloudService(flag, "user" + flag, "1234");
            ((ICloudRequestListener) field.get(login)).onRequestResponse(null, token, 201, flag);

            // A new instance is checked, so the login must be kept in storage and not only in the
            // object; the stored user is the name passed in, such as "user" followed by the flag.
            assertTrue("login " + flag, new CloudLoginRegister(ctx).checkBeforeLogin());
            assertEquals("user" + flag, CloudLoginRegister.getAccountInfo(ctx, CloudLoginRegister.ACCOUNT_USER));
        }
    }

    @Test
    public void phoneRegistrationSendsTheCodeReceived() throws Exception {
        new CloudLoginRegister(RuntimeEnvironment.getApplication())
                .registerCloudService(CloudLoginRegister.FLAG_REGISTER_PHONE_CODE, "13800000000", "4321");
        // A one-element array lets the lambda hand back the line it found.
        String[] body = new String[1];
        // The log line may appear only after the request's work runs, so waitFor polls the log for
        // up to its default 20 seconds.
        waitFor("request body", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CloudService")) {
                // If several post lines appear, the last one is kept.
                if (item.msg.startsWith("post data ")) {
                    body[0] = item.msg;
                }
            }
            return body[0] != null;
        });
        assertTrue(body[0], body[0].contains("\"phone\":\"13800000000\"") && body[0].contains("\"pv_code\":\"4321\""));
    }
}
