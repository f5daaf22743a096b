/*
 * Launches MainActivity and sends calls on the app/screen channel through Dart. It then reads
 * FLAG_KEEP_SCREEN_ON from the activity's window attributes to see what setKeepAwake did.
 */
package ru.billiardrussia.clubDesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepAwakeTest {

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean keptAwake() {
        // The window flags are a bit mask, so only this one bit is tested.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void setKeepAwakeSetsAndClearsTheFlag() throws Exception {
        Dart on = Dart.call("app/screen", "setKeepAwake", true);
        assertEquals("success", on.answer);
        assertNull(on.value);
        assertTrue(keptAwake());

        assertEquals("success", Dart.call("app/screen", "setKeepAwake", false).answer);
        assertFalse(keptAwake());
    }

    @Test
    public void nonBooleanArgumentKeepsAwakeAndOtherMethodsAreNotImplemented() throws Exception {
        // The String "false" is not a Boolean false, and on a fresh activity the flag ends up set
        // anyway.
        assertEquals("success", Dart.call("app/screen", "setKeepAwake", "false").answer);
        assertTrue(keptAwake());
        // requestToken is handled only on app/push, so app/screen answers notImplemented.
        assertEquals("notImplemented", Dart.call("app/screen", "requestToken", null).answer);
    }
}
