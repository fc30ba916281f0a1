package eft.com.eftholderclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        Intent loginIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        LoginActivity login = TestApp.next(main, LoginActivity.class);
        System.out.println("it opened " + login.getLocalClassName() + "; logging in as " + TestApp.EMAIL);
        TestApp.typeLogin(login, TestApp.EMAIL, TestApp.PASSWORD);
        TestApp.waitFor(login::isFinishing);
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        TestApp.waitFor(() -> TestApp.bannersShown(main));
        System.out.println("logged in as " + BaseApplication.getNickname() + "; home banners: page "
                + ((TextView) main.findViewById(R.id.pageText)).getText());
    }
}
