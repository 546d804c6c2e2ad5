/*
 * Tests the rules beneath the lists directly. These cover which rows carry the premium lock and
 * what opening a video the list does not hold does. They also cover how a saved fragment tag with
 * no fragment is restored, what the database queries return from the local data server, and how
 * the licence check answers. Each test resets the host first. The list tests open the tabs offline
 * and switch the connection off around each tab switch or tap, so that the check every new list
 * runs lets it through.
 */
package com.bt42.drawingcourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bt42.drawingcourse.CourseHomeActivity;
import com.bt42.drawingcourse.CoursePlayerActivity;
import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.TestSupport;
import com.bt42.drawingcourse.libs.fbdatabase.FireBaseDatabase;
import com.bt42.drawingcourse.libs.fbdatabase.IFireBaseCallback;
import com.bt42.drawingcourse.manager.AppNetUtils;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;
import com.google.firebase.database.DatabaseError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import localserver.LocalDataServer;

import static com.bt42.drawingcourse.AppFlowTest.launchToHome;
import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.fragment.ListsTest.fragment;
import static com.bt42.drawingcourse.fragment.ListsTest.loadPastCheck;
import static com.bt42.drawingcourse.fragment.ListsTest.openTabsOffline;
import static com.bt42.drawingcourse.fragment.ListsTest.row;
import static com.bt42.drawingcourse.fragment.ListsTest.selectTab;
import static com.bt42.drawingcourse.fragment.ListsTest.setOnline;
import static com.bt42.drawingcourse.fragment.ListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the lists rest on: the free-video limit, the database queries and the licence check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListsTestRules {

    /**
     * Database root served by the local data server; the queries below read its nodes directly,
     * without going through the app's screens.
     */
    private static final String DB = LocalDataServer.BASE_URL + "/db";

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    private static int lock(BaseListFragment<?> fragment, int position) {
        // Visibility of the row's img_pre view: GONE on a free row, VISIBLE on a locked one.
        return row(fragment, position).findViewById(R.id.img_pre).getVisibility();
    }

    @Test
    public void freeLimitLocksRowsPastItAndEveryPlaylistRow() throws Exception {
        CourseTabActivity tabs = openTabsOffline();
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        for (int i = 0; i < 8; i++) {
            // The free limit is three rows: rows 0, 1 and 2 show no lock, and rows 3 to 7 do.
            assertEquals("row " + i, i < 3 ? View.GONE : View.VISIBLE, lock(top, i));
        }

        // A video the list does not hold (indexOf -1) counts as free and plays from the start.
        tabs.startOpenListVideo(top.mListModels, top.mListModels.get(5).cloneObject());
        // Row 5 is locked, yet its clone opens the player straight away, with the clone as the
        // only video at index 0.
        Intent player = nextStarted(tabs);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("KEY_INDEX", -1));

        // In a playlist every row is premium, the first one too.
        setOnline(false);
        selectTab(tabs, 1);
        FragmentPL categories = fragment(tabs, FragmentPL.class);
        setOnline(true);
        loadPastCheck(categories);
        setOnline(false);
        tap(categories, 1);
        FragmentDetailPL detail = fragment(tabs, FragmentDetailPL.class);
        setOnline(true);
        loadPastCheck(detail);
        for (int i = 0; i < 3; i++) {
            assertEquals("playlist row " + i, View.VISIBLE, lock(detail, i));
        }
        // Tapping even the first playlist row opens the premium detail, here for Drawing cats.
        tap(detail, 0);
        fragment(tabs, FragmentDetailPremiumVid.class);
        assertEquals("Drawing cats", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A saved detail tag whose fragment is gone is passed over: the tabs open and save again. */
    @Test
    public void restoredTagWithoutFragmentIsSkipped() {
        Bundle saved = new Bundle();
        // The tag names a search detail fragment that this freshly built activity never created.
        saved.putStringArrayList("key_fragment_tags", new ArrayList<>(Arrays.asList("TAG_FRAGMENT_DETAIL_SEARCH")));
        ActivityController<CourseTabActivity> controller = Robolectric.buildActivity(CourseTabActivity.class).setup(saved);
        // Waits for the configure model to load, plus a further pause, before checking that no
        // fragment was restored from the tag.
        TestSupport.waitUntil(() -> controller.get().mTotalMng.getConfigureModel() != null, 10000);
        TestSupport.waitUntil(() -> false, 300);
        assertTrue(controller.get().mListFragments.isEmpty());
        // Saving state again must not fail because of the tag that was skipped.
        controller.saveInstanceState(new Bundle());
    }

    /** Runs a query and returns the list it delivers, or the error. */
    private static Object query(Consumer<IFireBaseCallback<VidModel>> query) {
        // A one-element array lets the anonymous callback hand its answer out: either the
        // delivered list or the DatabaseError.
        Object[] result = new Object[1];
        query.accept(new IFireBaseCallback<VidModel>() {
            @Override
            public void onSuccess(ArrayList<VidModel> data) {
                result[0] = data;
            }

            @Override
            public void onError(DatabaseError error) {
                result[0] = error;
            }
        });
        // A query that answers on neither callback fails the test after 5 s.
        assertTrue(TestSupport.waitUntil(() -> result[0] != null, 5000));
        return result[0];
    }

    private static List<Long> ids(Object list) {
        List<Long> ids = new ArrayList<>();
        // The cast is unchecked: if the query delivered a DatabaseError instead of a list, this
        // throws ClassCastException.
        for (VidModel model : (List<VidModel>) list) {
            ids.add(model.getId());
        }
        return ids;
    }

    @Test
    public void databaseQueriesListFilterSearchAndFail() {
        // The whole videos node gives all eight videos, in id order.
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L),
                ids(query(cb -> FireBaseDatabase.findListModels(DB, "videos", VidModel.class, cb))));
        // The equality filter on the pll field with the long 2L gives ids 104 to 106.
        assertEquals(Arrays.asList(104L, 105L, 106L),
                ids(query(cb -> FireBaseDatabase.findListModels(DB, "videos", "pll", 2L, VidModel.class, cb))));
        // Name prefix, in name order.
        assertEquals(Arrays.asList(105L, 104L),
                ids(query(cb -> FireBaseDatabase.findListModels(DB, "videos", "name", "Drawing", VidModel.class, cb))));
        // A node the server does not have ends in onError rather than in an empty list.
        assertTrue(query(cb -> FireBaseDatabase.findListModels(DB, "missing", VidModel.class, cb)) instanceof DatabaseError);
    }

    @Test
    public void licenceCheckRefusesWithoutMatchingHash() throws Exception {
        // Online, with the fresh-install empty db_hash_path read in RulesTestSettings, the check
        // refuses.
        CourseHomeActivity home = launchToHome(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        AppNetUtils.checkAuthenticate(home, () -> answers.add("passed"), () -> answers.add("refused"));
        assertTrue(TestSupport.waitUntil(() -> !answers.isEmpty(), 5000));
        // The extra pause makes sure no second answer follows the first one.
        TestSupport.waitUntil(() -> false, 300);
        assertEquals(Arrays.asList("refused"), answers);

        // A hash list that cannot be read refuses too, and says so.
        answers.clear();
        // Points the check at a hash list path the server does not have.
        SettingManager.saveSetting(home, "db_hash_path", "missing");
        AppNetUtils.checkAuthenticate(home, () -> answers.add("passed"), () -> answers.add("refused"));
        assertTrue(TestSupport.waitUntil(() -> !answers.isEmpty(), 5000));
        assertEquals(Arrays.asList("refused"), answers);
        // The toast carries the same No data found text that an empty list shows.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        // Offline there is nothing to check against: the load goes on.
        answers.clear();
        setOnline(false);
        // Offline, the answer arrives before the call returns: the assert below runs with no wait.
        AppNetUtils.checkAuthenticate(home, () -> answers.add("passed"), () -> answers.add("refused"));
        setOnline(true);
        assertEquals(Arrays.asList("passed"), answers);
    }
}
