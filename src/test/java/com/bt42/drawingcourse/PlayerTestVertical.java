package com.bt42.drawingcourse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bt42.drawingcourse.PlayerTestHorizontal.assertPlaying;
import static com.bt42.drawingcourse.PlayerTestHorizontal.play;

/**
 * The vertical player, opened by an intent with "KEY_INDEX" over AppDataManager's playing
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTestVertical {

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    @Test
    public void playsVideoAtIndexThenNextAndPrevWalkTheRest() {
        CoursePlayerVerticalActivity player = play(CoursePlayerVerticalActivity.class, 1).get();
        assertPlaying(player, 102, "Lines and shapes");

        // The started video is taken out of the list: next walks 101, 103; prev goes back.
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 101, "Holding the pencil");
        player.findViewById(R.id.btn_next).performClick();
        assertPlaying(player, 103, "Light and shadow");
        player.findViewById(R.id.btn_prev).performClick();
        assertPlaying(player, 101, "Holding the pencil");
    }
}
