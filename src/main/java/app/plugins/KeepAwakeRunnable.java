/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the activity's window; ChannelCallHandler posts it to the
 * UI thread for setKeepAwake.
 */
package app.plugins;

import android.view.WindowManager;

import ru.billiardrussia.clubDesk.MainActivity;

public final class KeepAwakeRunnable implements Runnable {

    public final boolean keepAwake;
    public final MainActivity activity;

    public KeepAwakeRunnable(boolean keepAwake, MainActivity activity) {
        this.keepAwake = keepAwake;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // While the flag is set, the screen stays on for as long as this window is visible.
        if (keepAwake) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
