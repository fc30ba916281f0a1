/*
 * Tests MainActivity after start: a token the server refuses, the offline placeholder and its
 * retry, the page dots and other tiles, the timed carousel and its stop on destroy, and an empty
 * banner list.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void refusedTokenOpensLogin() throws Exception {
        TestApp.server();
        BaseApplication.setIsLogin(true);
        // The server never issued this token, so it answers the index request with 0011.
        BaseApplication.setLoginToken("expired");
        MainActivity main = (MainActivity) TestApp.launch();
        TestApp.waitFor(() -> {
            // Each check moves the main looper's clock on by two seconds, so work that the
            // activity posts with a delay also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkThePlaceholderShowsAndATapLoadsAgain() throws Exception {
        TestApp.logIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the activity sees no connection while it starts; the saved
        // NetworkInfo is put back before the retry tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = (MainActivity) TestApp.launch();
        View placeholder = main.findViewById(R.id.placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        placeholder.performClick();
        TestApp.waitFor(() -> TestApp.bannersShown(main));
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void dotFollowsThePageAndTheOtherTilesAnswer() throws Exception {
        MainActivity main = TestApp.logIn();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        LinearLayout dots = main.findViewById(R.id.bannerIndicator);
        // After the move to page 1, the first dot must use the unselected drawable and the second
        // the selected one.
        assertEquals(R.drawable.point_bg_no, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.point_bg_yes, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.activityManagement).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        // The first back press only warns; the second would end the process
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carouselTurnsWithoutBlankPagesAndStopsWithTheScreen() throws Exception {
        MainActivity main = TestApp.logIn();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // A turn every 4 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Item 2 exists although there are two banners, so the adapter reports more pages than
        // banners, and two turns have passed.
        assertEquals(2, pager.getCurrentItem());
        // Both banners stay on a page, though the pages reuse them
        assertEquals(2, pager.getChildCount());

        new Instrumentation().callActivityOnDestroy(main);
        // Two turns' worth of time after onDestroy must still leave item 2, so the timer must stop
        // with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anEmptyBannerListLeavesThePagerEmpty() throws Exception {
        // replace returns the seed list, and the finally block puts it back because every later
        // test in the JVM uses the same server.
        JsonElement seed = TestApp.server().replace("banners", new JsonArray());
        try {
            MainActivity main = TestApp.logIn();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // One turn's interval passes and the pager still holds no pages.
            assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getChildCount());
        } finally {
            TestApp.server().replace("banners", seed);
        }
    }
}
