/*
 * Checks that a premium user's favourites are saved and shown in the favourites tab. They must
 * stay in step with the player's heart button and be read back after a simulated restart. setUp
 * makes the user premium before each test by buying through the premium screen. The restart calls
 * startHost and buyPremium again, dropping the app's singletons, so the one favourite left has to
 * come from what was stored.
 */
package com.bt42.drawingcourse.fragment;

import android.content.Intent;

import com.bt42.drawingcourse.CoursePlayerActivity;
import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.TestSupport;
import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.fragment.ListsTest.fragment;
import static com.bt42.drawingcourse.fragment.ListsTest.loadPastCheck;
import static com.bt42.drawingcourse.fragment.ListsTest.names;
import static com.bt42.drawingcourse.fragment.ListsTest.openTabsOffline;
import static com.bt42.drawingcourse.fragment.ListsTest.row;
import static com.bt42.drawingcourse.fragment.ListsTest.selectTab;
import static com.bt42.drawingcourse.fragment.ListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Favourites of a premium user (and the tab screen's favourites tab). The tab screen opens offline (see
 * ListsTest.openTabsOffline), so the licence refusal does not clear the favourites it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListsTestFav {

    @Before
    public void setUp() {
        TestSupport.startHost();
        // Must follow startHost, which resets the billing state that the purchase goes through.
        TestSupport.buyPremium();
    }

    @Test
    public void favouritesAreKeptAndReachTheTabs() throws Exception {
        CourseTabActivity tabs = openTabsOffline();
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        // The third tab exists for this premium user; ListsTest sees only two for a user without
        // premium.
        assertEquals("Favourites", tabLayout.getTabAt(2).getText());
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);

        // The like button on two rows.
        row(top, 0).findViewById(R.id.btn_favourite).performClick();
        row(top, 1).findViewById(R.id.btn_favourite).performClick();
        // The half-second pause lets both like clicks be handled before the favourites tab is
        // opened.
        TestSupport.waitUntil(() -> false, 500);
        selectTab(tabs, 2);
        FragmentFavVid favourites = fragment(tabs, FragmentFavVid.class);
        // The favourites list fills in the background, so the test waits for exactly two rows.
        assertTrue(TestSupport.waitUntil(() -> names(favourites).size() == 2, 5000));

        // The player's favourite button takes the first one off; its broadcast updates the tabs.
        selectTab(tabs, 0);
        // The tap on row 0 starts the player, and its intent is built into a real player activity.
        tap(top, 0);
        Intent intent = nextStarted(tabs);
        CoursePlayerActivity player = Robolectric.buildActivity(CoursePlayerActivity.class, intent).setup().get();
        LikeButton heart = player.findViewById(R.id.btn_favourite);
        // The heart starts liked because this video was favourited from the tab list above.
        assertTrue(heart.isLiked());
        heart.performClick();
        // After the unlike, the favourites tab drops to one row, and both tab-list hearts are
        // refreshed: row 0 off, row 1 still on.
        assertTrue(TestSupport.waitUntil(() -> names(favourites).size() == 1, 5000));
        assertEquals(Collections.singletonList("Lines and shapes"), names(favourites));
        assertFalse(((LikeButton) row(top, 0).findViewById(R.id.btn_favourite)).isLiked());
        assertTrue(((LikeButton) row(top, 1).findViewById(R.id.btn_favourite)).isLiked());

        // A new process (the purchase still on the store) reads them back from the disk cache.
        TestSupport.startHost();
        TestSupport.buyPremium();
        CourseTabActivity again = openTabsOffline();
        selectTab(again, 2);
        FragmentFavVid read = fragment(again, FragmentFavVid.class);
        // The new tab screen fills its favourites in the background, hence the wait for the single
        // row.
        assertTrue(TestSupport.waitUntil(() -> names(read).size() == 1, 5000));
        assertEquals(Arrays.asList("Lines and shapes"), names(read));
    }
}
