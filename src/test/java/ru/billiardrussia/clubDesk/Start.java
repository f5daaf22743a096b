package ru.billiardrussia.clubDesk;

import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric: launches MainActivity and sends the Dart side's calls over both
 * channels, printing each answer. Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // setup() runs onCreate, which sets both handlers before any call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("app/push requestToken -> " + Dart.call("app/push", "requestToken", null));
        // Needs the permission to be ungranted: when granted, no request is recorded and this
        // throws NullPointerException.
        System.out.println("  POST_NOTIFICATIONS asked under request code " + shadowOf(activity).getLastRequestedPermission().requestCode);
        // Turns the flag on, then off, printing the window flag after each answer.
        for (boolean on : new boolean[] {true, false}) {
            Dart answer = Dart.call("app/screen", "setKeepAwake", on);
            boolean flag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
            System.out.println("app/screen setKeepAwake(" + on + ") -> " + answer + ", FLAG_KEEP_SCREEN_ON " + flag);
        }
    }
}
