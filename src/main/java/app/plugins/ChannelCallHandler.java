/*
 * Answers channel calls for MainActivity, replying notImplemented to any method the mode does not
 * serve. Mode 0 serves requestToken. On newer Android it first asks for the notification
 * permission, then starts a Firebase Messaging task whose listeners answer the CallResult later.
 * Any other mode serves setKeepAwake. It posts a KeepAwakeRunnable to the UI thread and answers at
 * once.
 */
package app.plugins;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import channel.CallHandler;

import com.google.firebase.messaging.FirebaseMessaging;

import compat.PermissionCompat;

import executor.TaskExecutor;

import firebase.FirebaseAppProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import listeners.IndexedListener;

import message.ChannelCall;

import plugin.CallResult;

import push.ResultCallback;

import ru.billiardrussia.clubDesk.MainActivity;

import runnables.IndexedRunnable;

import tasks.ExecutorHolder;
import tasks.PendingTask;
import tasks.TaskSource;

public final class ChannelCallHandler implements CallHandler {

    /**
     * 0 selects the requestToken handler, and any other value selects the setKeepAwake handler.
     */
    public final int mode;
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCall(ChannelCall call, CallResult result) {
        switch (this.mode) {
            case 0:
                if (!Objects.equals(call.method, "requestToken")) {
                    result.notImplemented();
                    return;
                }
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices go
                // straight to the Firebase step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (PermissionCompat.checkPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                        HashSet<Integer> hashSet = new HashSet<>();
                        if (TextUtils.isEmpty(permissions[0])) {
                            throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                        }
                        // Inside the API 33 branch this check is false. hashSet therefore stays
                        // empty, size is 0, and the full permissions array is requested below.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                            hashSet.add(0);
                        }
                        int size = hashSet.size();
                        String[] filtered = size > 0 ? new String[1 - size] : permissions;
                        if (size <= 0) {
                            // 9401 comes back as the request code in the activity's
                            // permission-result callback. The request is asynchronous, so the
                            // Firebase step runs without waiting for the user's answer.
                            activity.requestPermissions(permissions, 9401);
                        } else if (size != 1) {
                            if (!hashSet.contains(0)) {
                                filtered[0] = permissions[0];
                            }
                            activity.requestPermissions(permissions, 9401);
                        }
                    }
                }
                try {
                    FirebaseMessaging instance;
                    synchronized (FirebaseMessaging.class) {
                        instance = FirebaseMessaging.getInstance(FirebaseAppProvider.defaultApp());
                    }
                    TaskSource taskSource = new TaskSource();
                    instance.f.execute(new IndexedRunnable(7, instance, taskSource));
                    PendingTask task = taskSource.task;
                    // The result is answered later by the success or failure listener, both run on
                    // ExecutorHolder.defaultExecutor, rather than here.
                    IndexedListener successListener = new IndexedListener(10, new ResultCallback(result));
                    TaskExecutor executor = ExecutorHolder.defaultExecutor;
                    task.addSuccessListener(executor, successListener);
                    task.addFailureListener(executor, new IndexedListener(11, result));
                    return;
                } catch (Throwable e) {
                    Log.w("ClubDeskPush", "Firebase не настроен: " + e.getMessage());
                    result.success(null);
                    return;
                }
            default:
                if (!Objects.equals(call.method, "setKeepAwake")) {
                    result.notImplemented();
                    return;
                }
                Object args = call.arguments;
                Boolean enabled = null;
                if (args instanceof Boolean) {
                    enabled = (Boolean) args;
                }
                // Without a boolean argument the screen is kept awake.
                boolean keepAwake = enabled != null ? enabled.booleanValue() : true;
                activity.runOnUiThread(new KeepAwakeRunnable(keepAwake, activity));
                // The reply is sent right after posting, possibly before the flag change has run
                // on the UI thread.
                result.success(null);
                return;
        }
    }
}
