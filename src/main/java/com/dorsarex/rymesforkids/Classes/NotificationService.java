package com.dorsarex.rymesforkids.Classes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.dorsarex.rymesforkids.PlayingActivity;
import com.dorsarex.rymesforkids.RecyclerViewActivity;

/**
 * Receives the actions of the media notification's buttons and drives the playing screen's own
 * button handlers, so that the player, the screen and the notification stay in step.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // PlayingActivity's own start names no action and changes nothing.
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        // An intent without an action gives "null" here. Like any other unknown action, it falls
        // through to the return.
        switch (action) {
            case "com.dorsarex.rymesforkids.ACTION_PLAY":
                // Needs PlayingActivity's static buttons to exist. Their handlers update the
                // player, the screen and the notification together.
                PlayingActivity.btn_play.callOnClick();
                break;
            case "com.dorsarex.rymesforkids.ACTION_PAUSE":
                PlayingActivity.btn_pause.callOnClick();
                break;
            case "com.dorsarex.rymesforkids.KEY_NEXT":
                PlayingActivity.btn_next.callOnClick();
                break;
            case "com.dorsarex.rymesforkids.KEY_PREVIOUS":
                PlayingActivity.btn_previous.callOnClick();
                break;
            case "com.dorsarex.rymesforkids.KEY_CLOSE":
                RecyclerViewActivity.mPlayer.stop();
                // Must match the id that the media notification is posted with.
                NotificationManagerCompat.from(this).cancel(0);
                stopSelf();
                break;
        }
        // If the process is killed, the service is not restarted until another action arrives.
        return START_NOT_STICKY;
    }
}
