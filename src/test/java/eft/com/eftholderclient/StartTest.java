/*
 * Tests the launcher at start. With nothing stored it opens LoginActivity; after a login, a new
 * start with memory cleared restores the login from SharedPreferences and shows the banners
 * without the login screen.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithoutStoredLoginOpensLogin() throws Exception {
        Activity main = TestApp.launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newStartRestoresStoredLoginAndLoadsBanners() throws Exception {
        TestApp.logIn();
        // A new process: nothing in memory, only what the login stored
        BaseApplication.setIsLogin(false);
        BaseApplication.setLoginToken(null);
        BaseApplication.setNickname(null);
        // Running the application's onCreate again is what must reload the stored login into
        // BaseApplication.
        RuntimeEnvironment.getApplication().onCreate();

        MainActivity main = (MainActivity) TestApp.launch();
        TestApp.waitFor(() -> TestApp.bannersShown(main));
        // Null means MainActivity started no other screen, such as the login.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("阳光志愿者协会", BaseApplication.getNickname());
    }
}
