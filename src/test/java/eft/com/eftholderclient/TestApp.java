package eft.com.eftholderclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eft.com.eftholderclient.activity.LoginActivity;
import eft.com.eftholderclient.activity.MainActivity;
import holderservice.HolderService;

/** Drives the app as a person would, against the holder-service stand-in in stubs/. */
final class TestApp {

    static final String EMAIL = "holder@eft.example";
    static final String PASSWORD = "eft+2026";

    /** The stand-in, started once per test JVM before any request reads the server setting. */
    static HolderService server() {
        try {
            // Every call returns the same instance, and only the first sets the URL property.
            return HolderService.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER, as a phone's launcher would. */
    static Activity launch() throws Exception {
        server();
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry is followed, so the test starts whatever activity it
        // names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as the replies of the server arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds. Replies come over a real socket, so real
        // time has to pass between idles.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This takes the intent off the queue, so each call gets the next one asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void handBack(Activity caller, Activity finished) {
        // Activities built apart get no result from each other on their own.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Types the email and password into the login screen and taps 登录. */
    static void typeLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Starts the app, logs in on the screen it opens and hands the result back: MainActivity with its banners. */
    static MainActivity logIn() throws Exception {
        MainActivity main = (MainActivity) launch();
        LoginActivity login = next(main, LoginActivity.class);
        typeLogin(login, EMAIL, PASSWORD);
        waitFor(login::isFinishing);
        handBack(main, login);
        waitFor(() -> bannersShown(main));
        return main;
    }

    static boolean bannersShown(MainActivity main) {
        // pageText stays empty until the banners arrive.
        return ((TextView) main.findViewById(R.id.pageText)).getText().length() > 0;
    }
}
