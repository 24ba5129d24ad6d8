/*
 * Plays one rhyme from a list, shows all rhymes as pages in a ViewPager, and keeps a seek bar, the
 * on-screen play/pause buttons and a custom notification in step with the player. The MediaPlayer
 * lives in the static RecyclerViewActivity.mPlayer and the current index in
 * MyData.selectedposition, and every method here reads both. Paging, whether by swipe, by the
 * previous/next buttons or by a track finishing, runs through onPageSelected, which swaps the
 * player for the page's song and reposts the notification. A Handler retries every three seconds
 * until the network is up, then adds a banner ad.
 */
package com.dorsarex.rymesforkids;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorsarex.rymesforkids.Classes.Cls_AdsInterstitial;
import com.dorsarex.rymesforkids.Classes.GlobleFun;
import com.dorsarex.rymesforkids.Classes.MyData;
import com.dorsarex.rymesforkids.Classes.NotificationService;
import com.dorsarex.rymesforkids.Classes.ViewpagerAdapter;

public class PlayingActivity extends AppCompatActivity {

    /**
     * Static, so they belong to the class rather than one instance; onCreate reassigns them every
     * time the screen is created.
     */
    public static ImageView btn_play, btn_pause, btn_previous, btn_next;
    public static SeekBar seekBar;
    public static ViewPager viewPager;
    ViewpagerAdapter PagerAdapter;
    AdView adView;

    RelativeLayout relative_main, adMobViewPlay;
    Cls_AdsInterstitial cls_adsInterstitial;
    Handler handler;

    /**
     * Rebuilt by sendNotification for the current rhyme; the play and pause handlers flip views on
     * notificationView and repost it under id 0.
     */
    public static Notification notification;
    public static RemoteViews notificationView;
    public static NotificationManagerCompat notificationManager;

    /**
     * getSeekbar posts this same runnable again after 100 ms, so together they form a loop
     * refreshing the seek bar about ten times a second until onDestroy removes it.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            getSeekbar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playing);

        btn_play = findViewById(R.id.btn_play);
        btn_pause = findViewById(R.id.btn_pause);
        btn_previous = findViewById(R.id.btn_previous);
        btn_next = findViewById(R.id.btn_next);
        seekBar = findViewById(R.id.seekbar);
        viewPager = findViewById(R.id.Viewpager);
        relative_main = findViewById(R.id.relative_main);
        adMobViewPlay = findViewById(R.id.adMobViewPlay);

        startService(new Intent(this, NotificationService.class));
        // Must be set before sendNotification runs at the end of onCreate, because that method
        // posts through it.
        notificationManager = NotificationManagerCompat.from(PlayingActivity.this);

        // Falls back to 0, the first rhyme, when no extra is passed; the value indexes
        // MyData.song, MyData.Imagearray and rymes_name, so it must be in range of each.
        MyData.selectedposition = getIntent().getIntExtra("position", 0);

        PagerAdapter = new ViewpagerAdapter(this, RecyclerViewActivity.rymes_name, RecyclerViewActivity.rymes_lyrics, MyData.Imagearray);
        viewPager.setAdapter(PagerAdapter);
        // The page-change listener is only added further down, so this initial jump does not reach
        // onPageSelected and does not start a second player.
        viewPager.setCurrentItem(MyData.selectedposition, false);
        // The rhyme before is released, so two never play at once.
        if (RecyclerViewActivity.mPlayer != null) {
            RecyclerViewActivity.mPlayer.release();
        }
        RecyclerViewActivity.mPlayer = MediaPlayer.create(PlayingActivity.this, MyData.song[MyData.selectedposition]);
        RecyclerViewActivity.mPlayer.start();

        cls_adsInterstitial = new Cls_AdsInterstitial();

        // getSeekbar, sendNotification and onCompleteMedia all read mPlayer or the selected index,
        // so they have to come after the player is created.
        getSeekbar();
        sendNotification();
        onCompleteMedia();

        // First check runs after 3000 ms; while offline it zeroes the layout margins and reposts
        // itself every 3000 ms, and once online it adds the banner and clears the queue. For
        // example, offline for the first seven seconds means checks at 3 s and 6 s fail and the ad
        // loads at 9 s. An exception is logged and ends the loop, since nothing reposts.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GlobleFun.isNetworkConnectionAvailable(getApplicationContext())) {
                        GlobleFun.getDisplayHeight(PlayingActivity.this, relative_main);
                        adView = new AdView(getApplicationContext());
                        adView.setAdSize(AdSize.BANNER);
                        adView.setAdUnitId(RecyclerViewActivity.apban);
                        adMobViewPlay.addView(adView);
                        adView.loadAd(new AdRequest.Builder().build());
                        cls_adsInterstitial = new Cls_AdsInterstitial();
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        GlobleFun.setMargins(getApplicationContext(), relative_main, 0, 0, 0, 0);
                        handler.postDelayed(this, 3000);
                    }
                } catch (Exception e) {
                    Log.e("Exception : ", e.toString());
                }
            }
        }, 3000);

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to the page range, so on the first page this stays at
                // page 0 and no page change fires.
                viewPager.setCurrentItem((viewPager.getCurrentItem() - 1), true);
                // Binds the completion listener to whatever player is current once the page change
                // has run.
                onCompleteMedia();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1), true);
                onCompleteMedia();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity buttons and notification buttons are mirrored: playing shows pause in
                // both places, and notify with id 0 replaces the posted notification.
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                RecyclerViewActivity.mPlayer.start();
                getSeekbar();
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse of the play handler: pausing shows play in both the activity and the
                // notification.
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                RecyclerViewActivity.mPlayer.pause();
                getSeekbar();
                notificationView.setViewVisibility(R.id.noti_play, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_pause, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedposition) {
                // Every page change goes through here: the new index is stored, a playing track is
                // stopped, and the guard below keeps the index within rymes_name before the old
                // player is released and one is created for the new page.
                MyData.selectedposition = selectedposition;
                if (RecyclerViewActivity.mPlayer.isPlaying()) {
                    RecyclerViewActivity.mPlayer.stop();
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setVisibility(View.GONE);
                }
                if (MyData.selectedposition <= (RecyclerViewActivity.rymes_name.length) - 1) {
                    viewPager.setCurrentItem(MyData.selectedposition, false);
                    RecyclerViewActivity.mPlayer.release();
                    RecyclerViewActivity.mPlayer = MediaPlayer.create(getApplicationContext(), MyData.song[MyData.selectedposition]);
                    RecyclerViewActivity.mPlayer.start();
                    onCompleteMedia();
                    btn_play.setVisibility(View.GONE);
                    btn_pause.setVisibility(View.VISIBLE);
                }
                if (btn_play.callOnClick()) {
                    RecyclerViewActivity.mPlayer.start();
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                } else if (btn_pause.callOnClick()) {
                    RecyclerViewActivity.mPlayer.pause();
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                }

                // Rebuilds the notification for the new rhyme, then shows its pause button because
                // the new track has just started.
                sendNotification();
                notificationView.setViewVisibility(R.id.noti_pause, View.VISIBLE);
                notificationView.setViewVisibility(R.id.noti_play, View.GONE);
                notification.contentView = notificationView;
                notificationManager.notify(0, notification);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void sendNotification() {
        // A fresh RemoteViews on each call, so the image and title always match
        // MyData.selectedposition at the time of the call.
        notificationView = new RemoteViews(getPackageName(), R.layout.mynotification);

        notificationView.setImageViewResource(R.id.image, MyData.Imagearray[MyData.selectedposition]);
        notificationView.setTextViewText(R.id.noti_txt_sname, RecyclerViewActivity.rymes_name[MyData.selectedposition]);

        //Play Intent
        Intent playIntent = new Intent("com.dorsarex.rymesforkids.ACTION_PLAY");
        // All five PendingIntents use request code 0, but their actions differ, so they are
        // distinct PendingIntents and FLAG_UPDATE_CURRENT does not let one overwrite another.
        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Pause Intent
        Intent pauseIntent = new Intent("com.dorsarex.rymesforkids.ACTION_PAUSE");
        PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Next Intent
        Intent nextIntent = new Intent("com.dorsarex.rymesforkids.KEY_NEXT");
        PendingIntent nextPendingIntent = PendingIntent.getService(getApplicationContext(), 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Previous Intent
        Intent previousIntent = new Intent("com.dorsarex.rymesforkids.KEY_PREVIOUS");
        PendingIntent previousPendingIntent = PendingIntent.getService(getApplicationContext(), 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Close Intent
        Intent closeIntent = new Intent("com.dorsarex.rymesforkids.KEY_CLOSE");
        PendingIntent closePendingIntent = PendingIntent.getService(getApplicationContext(), 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Default Intent
        Intent defaultIntent = new Intent(this, RecyclerViewActivity.class);
        // Tapping the body of the notification opens the list screen, RecyclerViewActivity.
        PendingIntent defaultPendingIntent = PendingIntent.getActivity(this, 0, defaultIntent, 0);

        // The notification uses channel "channel6" and notification id 0, so each post replaces
        // the previous one.
        notification = new NotificationCompat.Builder(getApplicationContext(), "channel6")
                .setSmallIcon(R.drawable.notification_icn)
                .setCustomContentView(notificationView)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setContentIntent(defaultPendingIntent)
                .setAutoCancel(true)
                .build();

        // Added after build so the notification is marked as ongoing.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        //Set listeners
        notificationView.setOnClickPendingIntent(R.id.noti_play, playPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_pause, pausePendingIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_next, nextPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.noti_previous, previousPendingIntent);
        notificationView.setOnClickPendingIntent(R.id.imgClose, closePendingIntent);

        notificationManager.notify(0, notification);

    }


    public void onCompleteMedia() {
        // Replaces any previous listener on this player. Finishing a track moves one page on,
        // which runs onPageSelected and starts the next song; on the last page the index is
        // clamped, so the page stays put and playback stops there.
        RecyclerViewActivity.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    public void getSeekbar() {
        // Both values are in milliseconds: for a 90,000 ms rhyme at 45,000 ms the thumb sits
        // halfway. Each call also re-registers the change listener, replacing the previous one.
        seekBar.setMax(RecyclerViewActivity.mPlayer.getDuration());
        seekBar.setProgress(RecyclerViewActivity.mPlayer.getCurrentPosition());
        seekBar.postDelayed(run, 100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((RecyclerViewActivity.mPlayer.isPlaying() || RecyclerViewActivity.mPlayer != null)) {
                    // fromUser is true only for a touch, so the setProgress calls from the 100 ms
                    // refresh do not seek the player back to where it already is.
                    if (fromUser) {
                        RecyclerViewActivity.mPlayer.seekTo(progress);
                    } else if (RecyclerViewActivity.mPlayer == null) {
                        seekBar.setProgress(0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeks both when a touch starts and when it ends, so the player lands on the
                // thumb's final position.
                RecyclerViewActivity.mPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RecyclerViewActivity.mPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen closes as soon as it leaves the foreground, so the onDestroy cleanup follows
        // every time it is hidden.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the seek bar refresh and the ad retry, which would otherwise outlive the screen.
        seekBar.removeCallbacks(run);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any pending ad retry, then shows the interstitial only when
        // RecyclerViewActivity.apintr is not empty.
        handler.removeCallbacksAndMessages(null);
        if (!RecyclerViewActivity.apintr.equals("")) {
            Cls_AdsInterstitial.ShowIAd();
        }
    }

}
