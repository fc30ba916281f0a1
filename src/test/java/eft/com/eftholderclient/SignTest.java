/*
 * Tests sign-in and sign-out: the 签到 and 签退 tiles open SigninListActivity with OPERATION_TYPE 1 or
 * 2, and a row tap opens the QR scanner. The code handed back leads to SigninActivity or
 * SignOutActivity, which shows the server's answer. Sign records live in the server shared by the
 * whole JVM, so each test that signs a volunteer in also signs that volunteer out before it ends.
 */
package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import eft.com.eftholderclient.activity.MainActivity;
import eft.com.eftholderclient.activity.SignOutActivity;
import eft.com.eftholderclient.activity.SigninActivity;
import eft.com.eftholderclient.activity.SigninListActivity;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * Date and time to the minute; the server's times also carry seconds, so a match shows the
     * screen dropped them.
     */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

    /** Taps the 签到 or 签退 tile and waits for the list or its placeholder. */
    private static SigninListActivity openList(MainActivity main, int tile) throws Exception {
        main.findViewById(tile).performClick();
        SigninListActivity list = TestApp.next(main, SigninListActivity.class);
        // rows stays null until the adapter is set.
        TestApp.waitFor(() -> rows(list) != null || list.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE);
        return list;
    }

    private static Adapter rows(SigninListActivity list) {
        Adapter adapter = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView().getAdapter();
        // The ListView holds the app's adapter wrapped in a HeaderViewListAdapter, as ListView
        // does once header or footer views are added; null means the list is not filled yet.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row, and the scanner hands back the QR code read. */
    private static void scan(SigninListActivity list, int row, String qr) {
        // The row view is clicked outside any ListView, so its own click listener must start the
        // scanner.
        rows(list).getView(row, null, null).performClick();
        Intent scanner = shadowOf(list).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(list).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", qr));
    }

    /** The sign-in or sign-out screen the scan opened, once the server has answered. */
    private static <T extends Activity> T signed(SigninListActivity list, Class<T> screen) throws Exception {
        T activity = TestApp.next(list, screen);
        TestApp.waitFor(() -> activity.findViewById(R.id.signin_success).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.signin_fail).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void signInListShowsTheActivitiesNotEnded() throws Exception {
        SigninListActivity list = openList(TestApp.logIn(), R.id.signIn);
        // The sign-out tile passes 2, and for type 2 the server lists only activities with a
        // volunteer signed in and not out.
        assertEquals(1, list.getIntent().getIntExtra("OPERATION_TYPE", -1));
        Adapter rows = rows(list);
        // Three rows, since the server lists only this organiser's activities whose activityStatus
        // is not 4.
        assertEquals(3, rows.getCount());
        View first = rows.getView(0, null, null);
        assertEquals("社区敬老院探访", text(first, R.id.title));
        assertEquals("2026-12-12", text(first, R.id.time));
        assertEquals("报名中", text(first, R.id.state));
        assertEquals(0xff33cc99, ((ColorDrawable) first.findViewById(R.id.state).getBackground()).getColor());
        assertEquals("免费", text(first, R.id.charge));
        assertEquals("12", text(first, R.id.signing_number));
        View sameDay = rows.getView(1, null, null);
        assertEquals(View.GONE, sameDay.findViewById(R.id.time).getVisibility());
        assertEquals("进行中", text(sameDay, R.id.state));
        assertEquals("收费", text(sameDay, R.id.charge));
        View nextDay = rows.getView(2, null, null);
        assertEquals(View.VISIBLE, nextDay.findViewById(R.id.time).getVisibility());
        assertEquals("佣金", text(nextDay, R.id.charge));
    }

    @Test
    public void scanSignsTheVolunteerIn() throws Exception {
        MainActivity main = TestApp.logIn();
        SigninListActivity list = openList(main, R.id.signIn);
        // The code's third part, 1001, identifies the volunteer; the repeat below leaves out the
        // fourth part and still reaches the server.
        scan(list, 0, "eft/阳光志愿者协会/1001/20261211");
        SigninActivity signin = signed(list, SigninActivity.class);
        assertEquals("101", signin.getIntent().getStringExtra("eaiId"));
        assertEquals(1, signin.getIntent().getIntExtra("type", -1));
        assertEquals("张明", ((TextView) signin.findViewById(R.id.name)).getText().toString());
        assertEquals(R.mipmap.icon_male, shadowOf(((ImageView) signin.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        assertEquals("公益时长：12.5小时", ((TextView) signin.findViewById(R.id.buttonUp)).getText().toString());
        assertTrue(((TextView) signin.findViewById(R.id.buttonDown)).getText().toString().matches(TIME));

        // 继续签到 opens the scanner again
        signin.findViewById(R.id.continueSignIn).performClick();
        // The list gets the finished sign-in screen's result and must start the scanner again.
        TestApp.handBack(list, signin);
        assertEquals(CaptureActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The same volunteer again, from a code without the registration number: refused with the server's message
        scan(list, 0, "eft/阳光志愿者协会/1001");
        SigninActivity again = signed(list, SigninActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.signin_fail).getVisibility());
        // The failure panel shows the server's 0021 message after 对不起！ and a line break.
        assertEquals("对不起！\n该志愿者已签到", ((TextView) again.findViewById(R.id.errorTip)).getText().toString());

        scan(list, 0, "http://www.example.com/1001");
        // A code in another form only produces this toast.
        assertEquals("该二维码无效，请重新扫描", ShadowToast.getTextOfLatestToast());

        // Leave nobody signed in for the other tests
        SigninListActivity signOutList = openList(main, R.id.signOut);
        scan(signOutList, 0, "eft/阳光志愿者协会/1001/20261211");
        signed(signOutList, SignOutActivity.class);
    }

    @Test
    public void scanSignsTheVolunteerOut() throws Exception {
        MainActivity main = TestApp.logIn();
        SigninListActivity signInList = openList(main, R.id.signIn);
        scan(signInList, 1, "eft/阳光志愿者协会/1002/20261211");
        signed(signInList, SigninActivity.class);

        SigninListActivity list = openList(main, R.id.signOut);
        assertEquals(2, list.getIntent().getIntExtra("OPERATION_TYPE", -1));
        // One row, since the server lists an activity for type 2 only while an eaiId/euiId record
        // for it is signed in.
        assertEquals(1, rows(list).getCount());
        assertEquals("图书馆图书整理", text(rows(list).getView(0, null, null), R.id.title));
        scan(list, 0, "eft/阳光志愿者协会/1002/20261211");
        SignOutActivity out = signed(list, SignOutActivity.class);
        // The server added the elapsed hours to charitableLength; 3.0 is the starting value this
        // test assumes for 1002, and the screen must show the difference to one decimal followed
        // by h.
        double grown = TestApp.server().volunteer(1002).get("charitableLength").getAsDouble() - 3.0;
        assertTrue(grown > 0);
        assertEquals(String.format("%.1fh", grown), ((TextView) out.findViewById(R.id.time)).getText().toString());
        assertTrue(((TextView) out.findViewById(R.id.button)).getText().toString().matches(TIME));

        // Signed out already: the failure panel with the server's message
        scan(list, 0, "eft/阳光志愿者协会/1002/20261211");
        SignOutActivity again = signed(list, SignOutActivity.class);
        assertEquals("对不起！\n该志愿者未签到", ((TextView) again.findViewById(R.id.errorTip)).getText().toString());

        // With 1002 signed out, no activity has anyone signed in, so the list is empty and the
        // placeholder shows its message.
        SigninListActivity empty = openList(main, R.id.signOut);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.placeholder).getVisibility());
        assertEquals("没有要签退的活动", ((TextView) empty.findViewById(R.id.text)).getText().toString());
    }
}
