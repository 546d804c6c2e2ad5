/*
 * Checks where a tapped video goes, depending on whether there is a cast session. One test
 * connects a test cast session before opening the tabs and taps the first video. It then sends two
 * more through CourseTabActivity.processCastVideo and reads the receiver's queue back from the
 * RemoteMediaClient's media status. The other test opens the tabs with no session and checks the
 * player intent and the app's playing list.
 */
package com.bt42.drawingcourse.fragment;

import android.content.Intent;

import com.bt42.drawingcourse.CoursePlayerActivity;
import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.TestSupport;
import com.bt42.drawingcourse.model.VidModel;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.fragment.ListsTest.fragment;
import static com.bt42.drawingcourse.fragment.ListsTest.loadPastCheck;
import static com.bt42.drawingcourse.fragment.ListsTest.openTabs;
import static com.bt42.drawingcourse.fragment.ListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a video (cast, and the tapped index handed to the player): with a cast session the
 * video goes to the receiver's queue, without one it plays here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListsTestCast {

    @Before
    public void setUp() {
        // startHost clears CastContext's singleton, so a session connected in one test does not
        // reach the next.
        TestSupport.startHost();
    }

    /**
     * Collects the title metadata of each queue item, in queue order.
     */
    private static List<String> queueTitles(MediaStatus status) {
        List<String> titles = new ArrayList<>();
        for (MediaQueueItem item : status.getQueueItems()) {
            titles.add(item.getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
        }
        return titles;
    }

    @Test
    public void castSessionTakesPlayNowNextAndAddToQueue() throws Exception {
        // Connected first, so a session already exists when the tabs open and the video is tapped.
        SessionManager.connectTestSession();
        CourseTabActivity tabs = openTabs();
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        RemoteMediaClient client = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
                .getSessionManager().getCurrentCastSession().getRemoteMediaClient();

        tap(top, 0);
        // With a session, the tap starts no local player activity.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        MediaStatus status = client.getMediaStatus();
        assertEquals(Arrays.asList("Holding the pencil"), queueTitles(status));
        // The tapped video is also the queue's current item.
        assertEquals(status.getQueueItems().get(0).getItemId(), status.getCurrentItemId());
        // Its content id is the sample video file served by the local data server.
        assertEquals("http://localhost:18642/video/sample.mp4", status.getQueueItems().get(0).getMedia().getContentId());

        ArrayList<VidModel> videos = top.mListModels;
        // The next two videos are sent with action codes 2 and 3. Both end up queued after the
        // first, in that order, while the current item stays the first one.
        tabs.processCastVideo(videos.get(1), 2);
        // Each pause lets the queue change reach the client's media status before the next call or
        // the read below.
        TestSupport.waitUntil(() -> false, 300);
        tabs.processCastVideo(videos.get(2), 3);
        TestSupport.waitUntil(() -> false, 300);
        status = client.getMediaStatus();
        assertEquals(Arrays.asList("Holding the pencil", "Lines and shapes", "Light and shadow"), queueTitles(status));
        assertEquals(status.getQueueItems().get(0).getItemId(), status.getCurrentItemId());
    }

    @Test
    public void withoutSessionThirdVideoPlaysHereFromItsIndex() throws Exception {
        CourseTabActivity tabs = openTabs();
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        // Row 2 is the third video, still one of the free rows, so without a session it starts the
        // local player.
        tap(top, 2);
        Intent player = nextStarted(tabs);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The whole list goes to the player and KEY_INDEX is the tapped position. The list starts
        // at id 101, so index 0 holds 101 and index 2 holds 103.
        assertEquals(2, player.getIntExtra("KEY_INDEX", -1));
        ArrayList<VidModel> playing = tabs.mTotalMng.getListPlayingVideos();
        assertEquals(101, playing.get(0).getId());
        assertEquals(103, playing.get(2).getId());
    }
}
