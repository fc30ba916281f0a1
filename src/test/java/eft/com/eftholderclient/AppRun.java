package eft.com.eftholderclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Not a test: the README's start command runs the app in Robolectric with this (mvn -B test -Dtest=AppRun). */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Activity main = StartTest.launch();
        System.out.println("started " + main.getClass().getSimpleName() + " (MAIN/LAUNCHER in the manifest)");
        System.out.println("it opened " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }
}
