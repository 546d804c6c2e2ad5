package com.bt42.drawingcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.model.VidModel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.framework.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The horizontal player and the rules it rests on: the side-list index, the sleep countdown
 * across resume and landscape, closing at the countdown's end and on a cast session.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTestHorizontal {

    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    /**
     * The first lesson playlist (videos 101-103 of stubs/data); each link names its video so the
     * player's media item tells them apart.
     */
    static ArrayList<VidModel> playlist() {
        String[] names = {"Holding the pencil", "Lines and shapes", "Light and shadow"};
        ArrayList<VidModel> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            VidModel video = new VidModel(101 + i, names[i], "http://localhost:18642/img/red.png");
            video.setLink("http://localhost:18642/video/sample.mp4?id=" + (101 + i));
            list.add(video);
        }
        return list;
    }

    /**
     * Opens a player the way CourseTabActivity.startPlayingListVideosWithoutAds does: the playing
     * list in AppDataManager and the chosen index as "KEY_INDEX".
     */
    static <T extends Activity> ActivityController<T> play(Class<T> type, int index) {
        Context app = RuntimeEnvironment.getApplication();
        AppDataManager.getInstance(app).setListPlayingVideos(playlist());
        Intent intent = new Intent(app, type).putExtra("KEY_INDEX", index);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The player's title and its ExoPlayer's media item agree on the video now playing. */
    static void assertPlaying(Activity player, int id, String name) {
        assertEquals(name, text(player, R.id.tv_title));
        assertEquals("http://localhost:18642/video/sample.mp4?id=" + id,
                exo(player).getCurrentMediaItem().localConfiguration.uri.toString());
    }

    private static Player exo(Activity player) {
        return ((StyledPlayerView) player.findViewById(R.id.video_view)).getPlayer();
    }

    private static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** Waits until the current video is ready and playing, as after STATE_READY. */
    private static void waitReady(Activity player) {
        assertTrue(TestSupport.waitUntil(() -> exo(player).getPlaybackState() == Player.STATE_READY
                && player.getString(R.string.icon_pause_outline).equals(text(player, R.id.btn_play)), 15000));
    }

    @Test
    public void playsChosenVideoAndItsControlsAct() {
        ActivityController<CoursePlayerActivity> controller = play(CoursePlayerActivity.class, 1);
        CoursePlayerActivity player = controller.get();
        assertPlaying(player, 102, "Lines and shapes");
        waitReady(player);

        // Pause and play: the label and the player's playWhenReady follow.
        player.findViewById(R.id.btn_play).performClick();
        assertEquals(mApp.getString(R.string.icon_play_outline), text(player, R.id.btn_play));
        assertFalse(exo(player).getPlayWhenReady());
        player.findViewById(R.id.btn_play).performClick();
        assertEquals(mApp.getString(R.string.icon_pause_outline), text(player, R.id.btn_play));
        assertTrue(exo(player).getPlayWhenReady());

        // +10 s past the end of the 2 s video lands 1 s before the end; -10 s stops at 0.
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals(1000, exo(player).getCurrentPosition());
        player.findViewById(R.id.btn_replay).performClick();
        assertEquals(0, exo(player).getCurrentPosition());

        // The chosen video left the side list: next walks 101, 103 and wraps; prev goes back.
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 101, "Holding the pencil");
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 103, "Light and shadow");
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 101, "Holding the pencil");
        player.findViewById(R.id.btn_prev).performClick();
        assertPlaying(player, 103, "Light and shadow");

        // Full screen asks for landscape; once turned, the button offers to leave full screen.
        player.findViewById(R.id.btn_expand).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(mApp.getString(R.string.icon_exit_full_screen), text(player, R.id.btn_expand));

        // The heart stores the playing video among the favourites.
        player.findViewById(R.id.btn_favourite).performClick();
        assertTrue(TestSupport.waitUntil(() -> hasFavourite(103), 10000));
    }

    private boolean hasFavourite(long id) {
        ArrayList<?> favourites = AppDataManager.getInstance(mApp).getListData(3);
        return favourites != null && favourites.stream().anyMatch(v -> ((VidModel) v).getId() == id);
    }

    /** A video that fails to play stays chosen and waits for play; the player does not skip ahead. */
    @Test
    public void playbackErrorWaitsForPlay() {
        ArrayList<VidModel> list = playlist();
        list.get(0).setLink("http://localhost:18642/img/red.png");
        AppDataManager.getInstance(mApp).setListPlayingVideos(list);
        CoursePlayerActivity player = Robolectric.buildActivity(CoursePlayerActivity.class,
                new Intent(mApp, CoursePlayerActivity.class).putExtra("KEY_INDEX", 0)).setup().get();
        String error = mApp.getString(R.string.info_play_video_error);
        assertTrue(TestSupport.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 15000));
        TestSupport.waitUntil(() -> false, 500);
        assertEquals("Holding the pencil", text(player, R.id.tv_title));
        assertEquals(mApp.getString(R.string.icon_play_outline), text(player, R.id.btn_play));
    }

    /** A video chosen in the side list becomes the current index, so next follows it. */
    @Test
    public void nextAfterSideListChoicePlaysTheFollowingVideo() {
        CoursePlayerActivity player = play(CoursePlayerActivity.class, 1).get();
        RecyclerView sideList = player.findViewById(R.id.recycler_view_video);
        sideList.measure(0, 0);
        sideList.layout(0, 0, 1080, 1920);
        sideList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_root).performClick();
        assertPlaying(player, 101, "Holding the pencil");
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 103, "Light and shadow");
    }

    /**
     * A premium user's sleep countdown goes on across a resume and a turn to
     * landscape, and when it ends in landscape the player closes.
     */
    @Test
    public void sleepCountdownSurvivesResumeAndLandscapeThenClosesPlayer() {
        TestSupport.buyPremium();
        // What the home's sleep dialog stores for 5 minutes.
        AppDataManager.getInstance(mApp).setCurrentTime(5 * 60000L);
        ActivityController<CoursePlayerActivity> controller = play(CoursePlayerActivity.class, 0);
        CoursePlayerActivity player = controller.get();

        assertTrue(countsDownTo(player, "04:57"));
        controller.pause().resume();
        assertTrue(countsDownTo(player, "04:54"));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(countsDownTo(player, "04:51"));

        // Other work moves the clock too, so the end is awaited within a few seconds' slack.
        for (int i = 0; i < 300 && !player.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(player.isFinishing());
        assertEquals(0, AppDataManager.getInstance(mApp).getCurrentTime());
        assertEquals(mApp.getString(R.string.info_out_of_sleep_timer), ShadowToast.getTextOfLatestToast());
    }

    /** Lets the clock run up to 5 s for the countdown label to reach the given time. */
    private static boolean countsDownTo(Activity player, String label) {
        for (int i = 0; i < 5 && !label.equals(text(player, R.id.tv_sleep_info)); i++) {
            idle(1);
        }
        return label.equals(text(player, R.id.tv_sleep_info));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * After the user paused the video by its button, a cast
     * session that starts while the player is up in landscape closes the player.
     */
    @Test
    public void castSessionClosesPausedPlayerInLandscape() {
        ActivityController<CoursePlayerActivity> controller = play(CoursePlayerActivity.class, 0);
        CoursePlayerActivity player = controller.get();
        waitReady(player);
        player.findViewById(R.id.btn_play).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        SessionManager.connectTestSession();
        assertTrue(player.isFinishing());
    }
}
