/*
 * Checks the rules both players share without starting a screen: the seek time labels from a
 * CoursePlayerActivity that is built but not set up, the sleep countdown text from StringUtils, a
 * VidModel's round trip through a Parcel, and the cast MediaInfo a VidModel builds from its link.
 */
package com.bt42.drawingcourse;

import android.content.Context;
import android.os.Parcel;

import com.bt42.drawingcourse.libs.utils.StringUtils;
import com.bt42.drawingcourse.model.VidModel;
import com.google.android.gms.cast.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the players rest on: their time labels, the video model's parcel and its cast media.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTestRules {

    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    @Test
    public void timeLabelsPadAndSwitchToHours() {
        // The seek labels: whole seconds, two-digit minimum, minutes never roll into hours.
        CoursePlayerActivity player = Robolectric.buildActivity(CoursePlayerActivity.class).get();
        // Whole seconds are cut, not rounded: 125999 ms is 125 s, which is 2 min 5 s, shown as
        // 02:05.
        assertEquals("02:05", player.getStringFromMillis(125999));
        assertEquals("12:34", player.getStringFromMillis(754000));
        // 6000000 ms is 6000 s, or 100 whole minutes; with no hour field, the minutes take three
        // digits.
        assertEquals("100:00", player.getStringFromMillis(6000000));

        // The sleep countdown: mm:ss under an hour, hh:mm:ss from an hour (the dialog allows 4 h).
        assertEquals("59:59", StringUtils.getStringTimer(3599000));
        // 3723000 ms is 3723 s, or 1 h 2 min 3 s, so from one hour on an hour field is added and
        // each part is padded to two digits.
        assertEquals("01:02:03", StringUtils.getStringTimer(3723000));
    }

    @Test
    public void videoSurvivesParcel() {
        VidModel video = new VidModel(105, "Drawing a horse", "http://localhost:18642/img/teal.png");
        video.setLink("http://localhost:18642/video/sample.mp4");
        video.setDu("08:10");
        video.setPath("/sdcard/horse.mp4");
        video.setDesc("Lesson 5: drawing a horse.");
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound to 0 before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        VidModel copy = VidModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Every field set above is compared, so a field that is written but not read back in the
        // same order would show up here.
        assertEquals(105, copy.getId());
        assertEquals("Drawing a horse", copy.getName());
        assertEquals("http://localhost:18642/img/teal.png", copy.getImg());
        assertEquals("http://localhost:18642/video/sample.mp4", copy.getLink());
        assertEquals("08:10", copy.getDu());
        assertEquals("/sdcard/horse.mp4", copy.getPath());
        assertEquals("Lesson 5: drawing a horse.", copy.getDesc());
    }

    @Test
    public void castMediaTypeFollowsLink() {
        VidModel video = new VidModel(105, "Drawing a horse", "http://localhost:18642/img/teal.png");
        video.setLink("http://localhost:18642/video/sample.mp4");
        MediaInfo mp4 = video.getMediaInfo(mApp);
        assertEquals("http://localhost:18642/video/sample.mp4", mp4.getContentId());
        assertEquals("video/mp4", mp4.getContentType());
        // An upper-case extension followed by a query still gives the HLS type, so the type check
        // looks past case and the query string.
        video.setLink("http://localhost:18642/video/B.M3U8?t=1");
        assertEquals("application/x-mpegurl", video.getMediaInfo(mApp).getContentType());
        // No link, nothing to cast.
        video.setLink("");
        assertNull(video.getMediaInfo(mApp));
    }
}
