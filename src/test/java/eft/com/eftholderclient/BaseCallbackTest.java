/*
 * Feeds BaseCallback raw replies as a network response would and records what reaches its typed
 * overrides: slot 0 holds the LoginResp given to onSuccess and slot 1 the message given to
 * onFailure. A body that is not JSON must arrive as null rather than as an exception, and a JSON
 * body must arrive as a parsed LoginResp.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eft.com.eftholderclient.Beans.Response.LoginResp;
import eft.com.eftholderclient.Globle.BaseCallback;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {

    private final Object[] delivered = new Object[2];

    private final BaseCallback<LoginResp> callback = new BaseCallback<LoginResp>(LoginResp.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, LoginResp loginResp) {
            delivered[0] = loginResp;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String msg) {
            delivered[1] = msg;
        }
    };

    @Test
    public void aBodyThatIsNotTheJsonGivesNullAndAFailureItsMessage() {
        callback.onSuccess(200, null, "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8));
        assertNull(delivered[0]);
        callback.onSuccess(200, null, "{\"resultMessage\":{\"messageCode\":\"0015\"},\"nickname\":\"阳光\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("阳光", ((LoginResp) delivered[0]).getNickname());

        // The body is null here, so the message given to onFailure can come only from the
        // exception.
        callback.onFailure(500, null, null, new IOException("connection refused"));
        assertEquals("connection refused", delivered[1]);
    }
}
