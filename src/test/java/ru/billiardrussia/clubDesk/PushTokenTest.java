/*
 * Tests the app/push channel against a launched MainActivity. requestToken must answer a non-empty
 * token that stays the same across calls. It must ask for POST_NOTIFICATIONS only when that
 * permission is not yet granted. A failed fetch must be answered with a TOKEN_ERROR that carries
 * the exception's message.
 */
package ru.billiardrussia.clubDesk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import listeners.IndexedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void requestTokenAsksForNotificationsAndAnswersTheToken() throws Exception {
        Dart first = Dart.call("app/push", "requestToken", null);

        assertEquals("success", first.answer);
        assertFalse(((String) first.value).isEmpty());
        // The second call must return the same token, not a new one.
        assertEquals(first.value, Dart.call("app/push", "requestToken", null).value);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code and permission list are what the handler passed when asking for the
        // permission.
        assertEquals(9401, request.requestCode);
        assertArrayEquals(new String[] {POST_NOTIFICATIONS}, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionIsNotAskedForAndOtherMethodsAreNotImplemented() throws Exception {
        // Granting the permission up front means the handler should skip its request.
        shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS);

        assertEquals("success", Dart.call("app/push", "requestToken", null).answer);
        // Null means the activity asked for no permission at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // setKeepAwake belongs to app/screen, so on app/push it is notImplemented.
        assertEquals("notImplemented", Dart.call("app/push", "setKeepAwake", true).answer);
    }

    @Test
    public void failedFetchIsAnsweredWithTheExceptionsMessage() {
        Dart result = new Dart();
        // Drives the failure listener (index 11) directly, with Dart as its CallResult, since the
        // token fetch is not made to fail here. The error code is fixed to TOKEN_ERROR and the
        // message is the exception's getMessage.
        new IndexedListener(11, result).accept(new IOException("SERVICE_NOT_AVAILABLE"));

        assertEquals("error TOKEN_ERROR", result.answer);
        assertEquals("SERVICE_NOT_AVAILABLE", result.message);
    }
}
