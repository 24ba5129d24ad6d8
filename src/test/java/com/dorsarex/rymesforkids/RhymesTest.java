/*
 * Robolectric tests that build the real list screen, tap its rows and advance the main looper's
 * clock so that songs run and finish. They check the shared static player, the playing screen's
 * views and the rendered notification. Notification actions are replayed through the
 * PendingIntents the app registered. Static state such as RecyclerViewActivity.mPlayer carries
 * over between screens within a test, which lets a test compare the player from before and after a
 * step.
 */
package com.dorsarex.rymesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app from its list as a user would, with songs that Robolectric takes to last 5 s. */
@RunWith(RobolectricTestRunner.class)
public class RhymesTest {

    RecyclerViewActivity list;

    @Before
    public void setUp() {
        // MediaInfo(5000, 0) sets a 5000 ms duration and no preparation delay for every data
        // source, so a started song completes after 5000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // setup() runs create, start, postCreate, resume and visible, so the RecyclerView has laid
        // out its rows before a test taps them.
        list = Robolectric.buildActivity(RecyclerViewActivity.class).setup().get();
    }

    /** Taps a row of the list and starts the screen that it asks for, as the system would. */
    PlayingActivity open(int row) {
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(row).performClick();
        // getNextStartedActivity pops the intent recorded by startActivity. Robolectric does not
        // launch that activity, so it is built here with the intent, "position" extra included.
        return Robolectric.buildActivity(PlayingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward, running every posted task that falls due,
        // such as completion callbacks and periodic updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int song() {
        return shadowOf(RecyclerViewActivity.mPlayer).getSourceResId();
    }

    /** Notification 0 as the system would draw it. */
    View notification() {
        // contentView is the notification's RemoteViews. Applying it inflates the layout with
        // every recorded action, so the test reads the same texts and visibilities the user sees.
        return shadowOf(list.getSystemService(NotificationManager.class)).getNotification(0).contentView.apply(list.getApplicationContext(), new FrameLayout(list));
    }

    /** Hands the service the intent that the notification's PendingIntent for this action holds. */
    ServiceController<? extends Service> send(String action) throws Exception {
        // FLAG_NO_CREATE looks up an existing PendingIntent only, so this finds one only if the
        // app registered a service intent with this action.
        Intent intent = shadowOf(PendingIntent.getService(list, 0, new Intent("com.dorsarex.rymesforkids." + action), PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
        // Routing through the manifest, rather than naming NotificationService, checks that the
        // action actually reaches a declared service.
        String service = list.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    void assertPlaying(boolean playing) {
        assertEquals(playing, RecyclerViewActivity.mPlayer.isPlaying());
        // The player, the screen's buttons and the notification's buttons must agree: while
        // playing, pause is visible and play is gone; otherwise that pair does not hold.
        assertEquals(playing, PlayingActivity.btn_pause.getVisibility() == View.VISIBLE && PlayingActivity.btn_play.getVisibility() == View.GONE);
        View notification = notification();
        assertEquals(playing, notification.findViewById(R.id.noti_pause).getVisibility() == View.VISIBLE && notification.findViewById(R.id.noti_play).getVisibility() == View.GONE);
    }

    @Test
    public void listOpensTheTappedRhymeAndStopsTheOneBefore() {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Row 1 is the second rhyme, in the order twinkle, humpty, baa used by MyData.
        assertEquals("Humpty Dumpty", ((TextView) rows.getChildAt(1).findViewById(R.id.row_name)).getText().toString());
        PlayingActivity playing = open(1);
        MediaPlayer second = RecyclerViewActivity.mPlayer;
        assertEquals(1, PlayingActivity.viewPager.getCurrentItem());
        assertEquals(R.raw.humpty, song());
        assertTrue(second.isPlaying());
        playing.onBackPressed();
        open(2);
        // Going back does not stop the earlier player here; opening row 2 must stop it.
        assertFalse(second.isPlaying());
        assertEquals(R.raw.baa, song());
        assertTrue(RecyclerViewActivity.mPlayer.isPlaying());
    }

    @Test
    public void seekBarFollowsTheSongAndDraggingSeeks() {
        open(0);
        SeekBar bar = PlayingActivity.seekBar;
        assertEquals(5000, bar.getMax());
        idle(1000);
        // After 1000 ms the bar must be at 900 or more, which leaves slack for the update
        // interval.
        assertTrue(bar.getProgress() >= 900);
        // fromUser is true, as a drag reports it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3000, true);
        idle(0);
        assertEquals(3000, RecyclerViewActivity.mPlayer.getCurrentPosition());
    }

    @Test
    public void eachFinishedSongStartsTheNextAndReleasesItsPlayer() {
        open(0);
        MediaPlayer first = RecyclerViewActivity.mPlayer;
        // 5100 ms passes the 5000 ms song. The finished player must be released (state END) and
        // the pager must move to page 1.
        idle(5100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(1, PlayingActivity.viewPager.getCurrentItem());
        assertEquals(R.raw.humpty, song());
        idle(5100);
        assertEquals(R.raw.baa, song());
        assertTrue(RecyclerViewActivity.mPlayer.isPlaying());
    }

    /** The actions run the screen's own button handlers, so this covers those buttons too. */
    @Test
    public void notificationShowsTheRhymeAndItsActionsDriveThePlayer() throws Exception {
        open(1);
        assertEquals("Humpty Dumpty", ((TextView) notification().findViewById(R.id.noti_txt_sname)).getText().toString());
        send("ACTION_PAUSE");
        assertPlaying(false);
        send("ACTION_PLAY");
        assertPlaying(true);
        send("KEY_NEXT");
        assertEquals(2, PlayingActivity.viewPager.getCurrentItem());
        assertEquals(R.raw.baa, song());
        assertEquals("Baa, Baa, Black Sheep", ((TextView) notification().findViewById(R.id.noti_txt_sname)).getText().toString());
        send("KEY_PREVIOUS");
        assertEquals(R.raw.humpty, song());
        assertPlaying(true);
        // KEY_CLOSE must stop the service, the player and notification 0 together.
        assertTrue(shadowOf(send("KEY_CLOSE").get()).isStoppedBySelf());
        assertFalse(RecyclerViewActivity.mPlayer.isPlaying());
        assertNull(shadowOf(list.getSystemService(NotificationManager.class)).getNotification(0));
    }

    @Test
    public void bannerWaitsForANetworkAndBackEndsTheTries() {
        ConnectivityManager connectivity = list.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the banner stays empty for 6 s. Restoring the network after
        // leaving the screen must still add nothing to it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PlayingActivity playing = open(0);
        idle(6000);
        ViewGroup banner = playing.findViewById(R.id.adMobViewPlay);
        ViewGroup.MarginLayoutParams content = (ViewGroup.MarginLayoutParams) playing.findViewById(R.id.relative_main).getLayoutParams();
        assertEquals(0, banner.getChildCount());
        assertEquals(0, content.bottomMargin);
        playing.onBackPressed();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        idle(3000);
        assertEquals(0, banner.getChildCount());

        playing = open(0);
        idle(3000);
        banner = playing.findViewById(R.id.adMobViewPlay);
        assertEquals(1, banner.getChildCount());
        assertEquals(RecyclerViewActivity.apban, ((AdView) banner.getChildAt(0)).getAdUnitId());
        // A bottom margin above 0 shows that room was reserved for the banner once it was added.
        assertTrue(((ViewGroup.MarginLayoutParams) playing.findViewById(R.id.relative_main).getLayoutParams()).bottomMargin > 0);
    }
}
