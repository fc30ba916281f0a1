/*
 * Launches the manifest's launcher activity with no stored login and logs in on the LoginActivity
 * it opened. It then hands that screen's result back to MainActivity, waits until the banner page
 * counter has text and prints each step.
 */
package eft.com.eftholderclient;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;

/** Not a test: the README's start command runs the app in Robolectric with it, against the holder-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        MainActivity main = (MainActivity) TestApp.launch();
        System.out.println("started " + main.getLocalClassName() + " (MAIN/LAUNCHER in the manifest), no stored login");
        LoginActivity login = TestApp.next(main, LoginActivity.class);
        System.out.println("it opened " + login.getLocalClassName() + "; logging in as " + TestApp.EMAIL);
        TestApp.typeLogin(login, TestApp.EMAIL, TestApp.PASSWORD);
        TestApp.waitFor(login::isFinishing);
        // The two activities were built separately, so main receives the login's result code and
        // intent only through this call.
        TestApp.handBack(main, login);
        TestApp.waitFor(() -> TestApp.bannersShown(main));
        System.out.println("logged in as " + BaseApplication.getNickname() + "; home banners: page "
                + ((TextView) main.findViewById(R.id.pageText)).getText());
    }
}
