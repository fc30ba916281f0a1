/*
 * Tests the personal centre and the screens it opens, each test starting from a fresh
 * TestApp.logIn against the HolderService that every test in the JVM shares. It covers the name
 * and email shown, the feedback, about and help screens, feedback submission with its checks, and
 * a logout that must ask before it clears the stored login.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.activity.AboutUsActivity;
import eft.com.eftholderclient.activity.FeedBackActivity;
import eft.com.eftholderclient.activity.HelpActivity;
import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;
import eft.com.eftholderclient.activity.PersonalCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    /**
     * Logs in, taps the centre tile and builds the activity that tap started; next fails the test
     * if any other screen was asked for.
     */
    private static PersonalCenterActivity openCentre() throws Exception {
        MainActivity main = TestApp.logIn();
        main.findViewById(R.id.personalCenter).performClick();
        return TestApp.next(main, PersonalCenterActivity.class);
    }

    @Test
    public void centreShowsTheLoginAndOpensFeedbackAboutAndHelp() throws Exception {
        PersonalCenterActivity centre = openCentre();
        assertEquals("阳光志愿者协会", ((TextView) centre.findViewById(R.id.name)).getText().toString());
        assertEquals(TestApp.EMAIL, ((TextView) centre.findViewById(R.id.email)).getText().toString());

        centre.findViewById(R.id.feedBack).performClick();
        // TestApp.next pops the intent it checks, so each tap's screen is read in turn from the
        // same centre.
        TestApp.next(centre, FeedBackActivity.class);
        centre.findViewById(R.id.aboutUs).performClick();
        AboutUsActivity about = TestApp.next(centre, AboutUsActivity.class);
        assertEquals("EFT Holder Client\nV1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        centre.findViewById(R.id.help).performClick();
        HelpActivity help = TestApp.next(centre, HelpActivity.class);
        // The help screen's WebView is expected as the only child of the content frame, and the
        // shadow records the last URL given to loadUrl.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(UrlConstants.getHelpPageUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesTheServerAsTyped() throws Exception {
        PersonalCenterActivity centre = openCentre();
        centre.findViewById(R.id.feedBack).performClick();
        FeedBackActivity feedback = TestApp.next(centre, FeedBackActivity.class);
        // Counted before submitting, since the shared server keeps feedback stored by earlier
        // tests.
        int stored = TestApp.server().feedback.size();

        feedback.findViewById(R.id.submit).performClick();
        // Empty content is refused on the device; the final count of stored + 1 shows that neither
        // this tap nor the refused one below stored anything.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content)).setText("签到很方便 & 希望能导出名单");
        ((EditText) feedback.findViewById(R.id.phone)).setText("13800138000");
        // A refused login opens the login screen and leaves 提交 to tap again
        String token = BaseApplication.getLoginToken();
        // The server never issued this token, so it answers 0011 with the code at the top level,
        // where the feedback reply keeps it.
        BaseApplication.setLoginToken("expired");
        feedback.findViewById(R.id.submit).performClick();
        TestApp.waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());

        BaseApplication.setLoginToken(token);
        feedback.findViewById(R.id.submit).performClick();
        TestApp.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 1, TestApp.server().feedback.size());
        Map<String, String> last = TestApp.server().feedback.get(stored);
        // The server splits the raw query on & before URL-decoding each value, so an & arriving
        // intact shows the app encoded it.
        assertEquals("签到很方便 & 希望能导出名单", last.get("content"));
        assertEquals("13800138000", last.get("phone"));
    }

    @Test
    public void logoutClearsTheStoredLoginOnlyWhenConfirmed() throws Exception {
        PersonalCenterActivity centre = openCentre();
        centre.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks reach their listeners through a Handler message, so the looper runs
        // before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseApplication.isLogin());
        assertFalse(centre.isFinishing());

        centre.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.getSharedName(), Context.MODE_PRIVATE);
        // The default true means a missing key would fail, so logout must write ISLOGIN as false,
        // while TOKEN only has to read as absent.
        assertFalse(sp.getBoolean(GlobleConstants.ISLOGIN, true));
        assertNull(sp.getString(GlobleConstants.TOKEN, null));
        assertFalse(BaseApplication.isLogin());
        assertNull(BaseApplication.getLoginToken());
        assertTrue(centre.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
