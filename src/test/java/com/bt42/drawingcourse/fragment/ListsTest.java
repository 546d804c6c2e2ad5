/*
 * Drives the tab screen's lists through Robolectric and holds the helpers that the other list test
 * classes import. The helpers open the tabs online or offline, switch the connection, load a
 * fragment's data past the licence check by reflection, find fragments and rows, and read the
 * names shown. A typical test opens the tabs, looks a fragment up once pending transactions have
 * run, and fills it from the local data server with loadPastCheck. It then taps rows, tabs or
 * buttons and asserts on names, started intents and the action bar title. setOnline keeps the
 * first network info it sees in a static field so it can restore it later.
 */
package com.bt42.drawingcourse.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt42.drawingcourse.CourseHomeActivity;
import com.bt42.drawingcourse.CoursePlayerActivity;
import com.bt42.drawingcourse.CoursePremiumActivity;
import com.bt42.drawingcourse.CourseTabActivity;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.TestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bt42.drawingcourse.AppFlowTest.launchToHome;
import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab screen's lists. The licence check refuses here: each list test waits for the
 * refusal, then loads the list the way BaseListFragment does once the check has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ListsTest {

    /**
     * Filled on the first setOnline call and never cleared here, so later calls in the same run
     * restore that same network.
     */
    private static NetworkInfo sNetwork;

    @Before
    public void setUp() {
        // Each test starts from a reset host, so singletons, billing, ad and cast state left by an
        // earlier test do not carry over.
        TestSupport.startHost();
    }

    /** Home's play button, then the tab screen it starts; the licence check has answered on return. */
    static CourseTabActivity openTabs() throws Exception {
        CourseHomeActivity home = launchToHome(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.btn_play).performClick();
        // nextStarted(home) yields the intent the play button started; building the tab activity
        // from it gives the tab screen whatever extras home put in.
        CourseTabActivity tabs = Robolectric.buildActivity(CourseTabActivity.class, nextStarted(home)).setup().get();
        // The refusal: the check's error callback clears the data and finishes the screen.
        assertTrue(TestSupport.waitUntil(tabs::isFinishing, 10000));
        // Callers get an activity that is already finishing and go on using its views and
        // fragments.
        return tabs;
    }

    /**
     * The tab screen opened offline, where the licence check lets the load through (so the refusal
     * does not clear the app's data), then back online. A premium user's play button asks for the
     * lock first, so for them the intent is built as the home screen builds it.
     */
    static CourseTabActivity openTabsOffline() throws Exception {
        CourseHomeActivity home = launchToHome(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(home, CourseTabActivity.class);
        // isPremium is read from the home activity: a non-premium user gets the play button's own
        // intent, a premium one a bare intent to the tab screen.
        if (!home.isPremium) {
            home.findViewById(R.id.btn_play).performClick();
            intent = nextStarted(home);
        }
        // Offline from before setup until after the pause, so the check that runs while the screen
        // is built meets no connection.
        setOnline(false);
        CourseTabActivity tabs = Robolectric.buildActivity(CourseTabActivity.class, intent).setup().get();
        // A condition that never holds turns waitUntil into a fixed pause. It returns false after
        // about 300 ms of wall time, and meanwhile idles the main looper 100 ms per step. The same
        // idiom lets posted work and background threads settle throughout these tests.
        TestSupport.waitUntil(() -> false, 300);
        setOnline(true);
        return tabs;
    }

    /** Turns the device's connection off or back on. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call has to come while the device is online, since that is when the real
        // network info is kept for later.
        if (sNetwork == null) {
            sNetwork = cm.getActiveNetworkInfo();
        }
        // A null active network is what the app reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? sNetwork : null);
    }

    /** Loads the list as BaseListFragment's check does on success (startGetData), and waits for its rows. */
    static void loadPastCheck(BaseListFragment<?> fragment) throws Exception {
        // The method is looked up on BaseListFragment and forced accessible, so it runs directly
        // instead of after the check's success callback.
        Method load = BaseListFragment.class.getDeclaredMethod("startGetData");
        load.setAccessible(true);
        load.invoke(fragment);
        // Rows appearing is the sign that the load finished; a list that stays empty fails the
        // test after 10 s.
        assertTrue(TestSupport.waitUntil(() -> !names(fragment).isEmpty(), 10000));
    }

    /** The screen's fragment of that type, once pending transactions have run. */
    static <T extends Fragment> T fragment(CourseTabActivity tabs, Class<T> type) {
        // The short pause first lets transactions committed by a tab switch or a tap run before
        // the fragment manager is searched.
        TestSupport.waitUntil(() -> false, 200);
        // The first fragment of the requested type is returned; if there is none, the test fails
        // with the type's simple name.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(Fragment fragment, int position) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking for such a row throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(Fragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // A hidden list, as after a failed load, counts as no names. Only the RecyclerView's
        // laid-out children are read, so rows off screen would not be counted.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Index 0 is the featured tab and 1 the categories tab; getTabAt returns null past the tab
     * count, so a bad index throws.
     */
    static void selectTab(Activity tabs, int index) {
        ((TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    static void tap(Fragment fragment, int position) {
        // The click goes to the row's layout_root view, and the pause after it lets the resulting
        // fragment change or activity start happen.
        row(fragment, position).findViewById(R.id.layout_root).performClick();
        TestSupport.waitUntil(() -> false, 300);
    }

    @Test
    public void featureAndCategoriesTabsListTheDatabase() throws Exception {
        CourseTabActivity tabs = openTabs();
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        // A user without premium gets two tabs; after buying premium, ListsTestFav finds a third.
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Featured", tabLayout.getTabAt(0).getText());

        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        // These are the eight videos in the order the data server returns them, ids 101 to 108 as
        // ListsTestRules queries them.
        assertEquals(Arrays.asList("Holding the pencil", "Lines and shapes", "Light and shadow", "Drawing cats",
                "Drawing a horse", "Birds in flight", "Mountains and sky", "Trees by a lake"), names(top));

        selectTab(tabs, 1);
        FragmentPL categories = fragment(tabs, FragmentPL.class);
        loadPastCheck(categories);
        assertEquals(Arrays.asList("Drawing Basics", "Animals", "Landscapes"), names(categories));
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        CourseTabActivity tabs = openTabs();
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        assertEquals(8, names(top).size());

        // Offline the check lets the load through, and the load finds no connection.
        setOnline(false);
        SwipeRefreshLayout swipe = top.requireView().findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection and calling onRefresh runs what a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitUntil(() -> false, 300);
        setOnline(true);

        // The failed reload leaves names empty and shows the no-result text in place of the rows.
        assertEquals(0, names(top).size());
        TextView noResult = top.requireView().findViewById(R.id.tv_no_result);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("No data found", noResult.getText().toString());
    }

    @Test
    public void premiumHeartOpensThePremiumScreen() throws Exception {
        CourseTabActivity tabs = openTabs();
        View heart = tabs.findViewById(R.id.btnPremium);
        // The premium button is shown only after some background work, so the test waits up to 5 s
        // for it before clicking.
        assertTrue(TestSupport.waitUntil(() -> heart.getVisibility() == View.VISIBLE, 5000));
        heart.performClick();
        Intent premium = nextStarted(tabs);
        assertEquals(CoursePremiumActivity.class.getName(), premium.getComponent().getClassName());
        // The premium screen learns which screen opened it from a Class passed as a serializable
        // extra.
        assertEquals(CourseTabActivity.class, premium.getSerializableExtra("start_from"));
    }

    @Test
    public void playlistDetailListsItsVideosAndBackReturnsToTabs() throws Exception {
        CourseTabActivity tabs = openTabs();
        loadPastCheck(fragment(tabs, FragmentTopVid.class));
        selectTab(tabs, 1);
        FragmentPL categories = fragment(tabs, FragmentPL.class);
        loadPastCheck(categories);

        // Position 1 is the second category, Animals, as the title check below confirms.
        tap(categories, 1);
        FragmentDetailPL detail = fragment(tabs, FragmentDetailPL.class);
        assertEquals("Animals", tabs.getSupportActionBar().getTitle().toString());
        // The detail is shown in the container view; going back hides the container again and
        // shows the pager.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.container).getVisibility());
        loadPastCheck(detail);
        // Only this playlist's three videos are listed, in the same order they have in the
        // featured list.
        assertEquals(Arrays.asList("Drawing cats", "Drawing a horse", "Birds in flight"), names(detail));

        // The back key, through the app's own key handling.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitUntil(() -> false, 300);
        // Back removes the detail fragment added under this tag and puts the app's own title back
        // in the action bar.
        assertNull(tabs.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_PLAYLIST"));
        assertEquals(View.GONE, tabs.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.view_pager).getVisibility());
        assertEquals("Drawing Course", tabs.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchFromToolbarShowsOnlyMatchingNames() throws Exception {
        CourseTabActivity tabs = openTabs();
        loadPastCheck(fragment(tabs, FragmentTopVid.class));
        // searchView is read straight from the activity's field and must already be set once
        // setup() has returned.
        SearchView search = tabs.searchView;
        assertNotNull(search);
        search.findViewById(R.id.search_button).performClick();
        // The search button expands the view, and setQuery with submit set to true sends the query
        // as a keyboard submit would.
        search.setQuery("drawing", true);

        FragmentSearchVid results = fragment(tabs, FragmentSearchVid.class);
        assertEquals("Search", tabs.getSupportActionBar().getTitle().toString());
        loadPastCheck(results);
        // The lower-case query still finds both names starting with "Drawing", in list order 104
        // then 105, whereas the raw name-prefix query in ListsTestRules returns 105 first.
        assertEquals(Arrays.asList("Drawing cats", "Drawing a horse"), names(results));
    }

    @Test
    public void videoPastFreeLimitOpensPremiumDetailWhoseButtonsLeadOn() throws Exception {
        CourseTabActivity tabs = openTabs();
        FragmentTopVid top = fragment(tabs, FragmentTopVid.class);
        loadPastCheck(top);
        // Row 3 is past the three free rows checked in ListsTestRules, so the tap starts no
        // activity and opens the premium detail instead.
        tap(top, 3);
        assertNull(shadowOf(tabs).getNextStartedActivity());
        fragment(tabs, FragmentDetailPremiumVid.class);
        assertEquals("Drawing cats", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());

        // No reward ad is filled: the flow goes on and plays this one video.
        tabs.findViewById(R.id.btn_view_free).performClick();
        Intent player = nextStarted(tabs);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets a list of one video, so its index is 0 and its only entry is id 104, the
        // tapped Drawing cats.
        assertEquals(0, player.getIntExtra("KEY_INDEX", -1));
        assertEquals(1, tabs.mTotalMng.getListPlayingVideos().size());
        assertEquals(104, tabs.mTotalMng.getListPlayingVideos().get(0).getId());

        // The same detail's buy button starts the premium screen.
        tabs.findViewById(R.id.btn_buy_now).performClick();
        assertEquals(CoursePremiumActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
    }
}
