package ru.billiardrussia.clubDesk;

import android.app.Activity;
import android.os.Bundle;

import app.plugins.ChannelCallHandler;

import channel.MethodChannels;

/** The app's start: sets the handlers of the push and screen channels. */
public final class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHandler replaces a channel's earlier handler, so a recreated activity takes over both
        // channels.
        MethodChannels.setHandler("app/push", new ChannelCallHandler(this, 0));
        MethodChannels.setHandler("app/screen", new ChannelCallHandler(this, 1));
    }
}
