/*
 * Tests the login screen against the shared HolderService. A correct login must persist the
 * session and let MainActivity show its banners, while an empty field or a wrong password must
 * leave the user logged out.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresSessionAndMainShowsTheBanners() throws Exception {
        MainActivity main = TestApp.logIn();

        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.getSharedName(), Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean(GlobleConstants.ISLOGIN, false));
        assertEquals(TestApp.EMAIL, sp.getString(GlobleConstants.EMAIL_ADDRESS, null));
        // The default of -1 makes a missing EAUID fail; 1 is the eauId the server's login reply
        // carried.
        assertEquals(1, sp.getInt(GlobleConstants.EAUID, -1));
        assertEquals(BaseApplication.getLoginToken(), sp.getString(GlobleConstants.TOKEN, null));
        assertTrue(BaseApplication.isLogin());

        // The counter reads current page over page count, so two banners give 1/2 and two
        // indicator dots.
        assertEquals("1/2", ((TextView) main.findViewById(R.id.pageText)).getText().toString());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.bannerIndicator)).getChildCount());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        LoginActivity login = TestApp.next(TestApp.launch(), LoginActivity.class);
        TestApp.typeLogin(login, TestApp.EMAIL, "");
        // This is refused on the device without waiting for the server, so the toast is checked at
        // once.
        assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());

        TestApp.typeLogin(login, TestApp.EMAIL, "wrong");
        // This one goes to the server, which answers 0016 with this message, so the toast appears
        // only once the reply is handled.
        TestApp.waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin());
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }
}
