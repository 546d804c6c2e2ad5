/*
 * Runs under Robolectric against the application context and exercises four managers:
 * AppDataManager's favourites cache across a restart, the configuration read through
 * AppDataManager and parsed by AppNetUtils, the "more apps" list fetched from the local data
 * server, and AppIAPManager's member state as the stub BillingClient gains, acknowledges and loses
 * a purchase. The billing test depends on the stub's static test hooks and on callbacks posted to
 * the main looper, so each step waits with TestSupport.waitUntil before asserting.
 */
package com.bt42.drawingcourse.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bt42.drawingcourse.R;
import com.bt42.drawingcourse.TestSupport;
import com.bt42.drawingcourse.model.AppModel;
import com.bt42.drawingcourse.model.ConfModel;
import com.bt42.drawingcourse.model.ResultModel;
import com.bt42.drawingcourse.model.VidModel;
import com.bt42.drawingcourse.setting.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalDataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The managers the jobs rest on: favourites in AppDataManager, the configuration and the "more
 * apps" list of AppNetUtils, and the member state that AppIAPManager keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTestManagers {
    /**
     * Set again before every test from Robolectric's application, so each test starts from the
     * same context.
     */
    private Context mContext;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * The link points at the local server so the disk round trip below can check that it survives,
     * not just the id.
     */
    private static VidModel video(long id) {
        VidModel model = new VidModel(id, "Video " + id, null);
        model.setLink(LocalDataServer.BASE_URL + "/video/sample.mp4");
        return model;
    }

    @Test
    public void favouritesAreMarkedAndReadBackFromTheCache() {
        AppDataManager mng = AppDataManager.getInstance(mContext);
        VidModel a = video(101), b = video(102), c = video(103);
        // As BaseAppFragmentActivity.updateFavorite does: the cache gets a clone.
        mng.addModelToCache(3, b.cloneObject());
        mng.addModelToCache(3, a.cloneObject());
        c.setFavorite(true);
        ArrayList<VidModel> shown = new ArrayList<>(Arrays.asList(a, b, c));
        // The cache holds clones, not these objects, yet a and b are marked, and c loses the mark
        // it had because no entry for 103 is cached.
        mng.updateFavoriteForList(shown);
        assertTrue(a.isFavorite() && b.isFavorite());
        assertFalse("a mark not in the favourites is cleared", c.isFavorite());
        // The result is the index of the matching id in the list: 103 is the third element, so 2;
        // an id that is not in the list gives -1.
        assertEquals(2, mng.updateFavoriteForId(shown, 103, true));
        assertTrue(c.isFavorite());
        assertEquals(-1, mng.updateFavoriteForId(shown, 999, true));

        // Un-favouriting the shown object removes its cached clone, once.
        assertTrue(mng.removeModelToCache(3, a));
        // The first call removes a's clone and returns true; the second finds nothing and returns
        // false.
        assertFalse(mng.removeModelToCache(3, a));

        // A new process reads the list from disk; the favourite flag is not stored but set again.
        mng.onDestroy();
        AppDataManager fresh = AppDataManager.getInstance(mContext);
        assertNotSame(mng, fresh);
        assertNull(fresh.getListData(3));
        fresh.readAllCache();
        ArrayList<?> favourites = fresh.getListData(3);
        assertEquals(1, favourites.size());
        VidModel read = (VidModel) favourites.get(0);
        assertEquals(102, read.getId());
        assertEquals(b.getLink(), read.getLink());
        assertTrue(read.isFavorite());
    }

    @Test
    public void configurationFromAssetsAndMalformedText() {
        AppDataManager mng = AppDataManager.getInstance(mContext);
        // Loads the configuration before getConfigureModel is read; the expected values 1, 1 and 2
        // come from the bundled asset.
        mng.getConfigureModelWithCheck(mContext);
        ConfModel conf = mng.getConfigureModel();
        // 1 is a list, any other value a two-column grid (BaseListFragment.setUpListView).
        assertEquals(1, conf.getUiTabVideo());
        assertEquals(1, conf.getUiTabFav());
        assertEquals(2, conf.getUiDetail());
        // Empty or truncated JSON gives null, while "{}" gives a model whose absent fields read as
        // 0.
        assertNull(AppNetUtils.parsingConfModel(""));
        assertNull(AppNetUtils.parsingConfModel("{\"ui_detail\":"));
        assertEquals(0, AppNetUtils.parsingConfModel("{}").getUiTabCategory());
    }

    @Test
    public void moreAppsFromTheServerAndAMissingList() {
        // Three entries are expected, in file order, with the third carrying an animated image
        // URL.
        ResultModel<AppModel> result = AppNetUtils.getListAppModels(LocalDataServer.BASE_URL + "/more_apps.json");
        assertTrue(result.isResultOk());
        List<AppModel> apps = result.getListModels();
        assertEquals(3, apps.size());
        assertEquals("Sketch Pad", apps.get(0).getName());
        assertEquals("com.example.sketchpad", apps.get(0).getPkg());
        assertNotNull(apps.get(2).getImgAnimUrl());
        // A missing list yields null rather than a ResultModel that is not OK.
        assertNull(AppNetUtils.getListAppModels(LocalDataServer.BASE_URL + "/no_such_list.json"));
    }

    @Test
    public void memberStateFollowsTheStoresPurchases() {
        // A real Activity is built because AppIAPManager and the billing flow take one; the
        // product id comes from resources so the test uses the app's own product.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String productId = activity.getString(R.string.product_id);
        // Registers the product with the stub store; 4990000 micros is 4.99 USD (4.99 ×
        // 1,000,000).
        BillingClient.addTestProduct(productId, BillingClient.ProductType.INAPP, "$4.99", 4990000L, "USD");
        List<Purchase> bought = new ArrayList<>();
        AppIAPManager iap = new AppIAPManager(activity, (result, purchases) -> bought.addAll(purchases));
        // A one-element array lets the lambdas count listener calls; each wait below expects the
        // next count (1, 2, 3) from a new check.
        int[] checks = {0};
        iap.setMemberManagerListener((success, status) -> {
            assertTrue(success);
            assertEquals(AppIAPManager.SUCCESS_QRY, status);
            checks[0]++;
        });

        // No purchase: member 0, and the listener is told.
        assertTrue(iap.checkIAP());
        assertTrue(TestSupport.waitUntil(() -> checks[0] == 1, 5000));
        assertEquals(0, SettingManager.getIdMember(activity));
        assertFalse(iap.isSubscriptionSuccess(iap.getPurchase(productId)));

        // Buying and acknowledging: premium from the next check on.
        BillingClient.setTestPurchaseOnLaunch(true);
        assertEquals(BillingClient.BillingResponseCode.OK,
                iap.launchBillingFlow(iap.getProductDetails(productId)).getResponseCode());
        assertTrue(TestSupport.waitUntil(() -> !bought.isEmpty(), 5000));
        boolean[] acknowledged = {false};
        iap.handlePurchase(bought.get(0), r -> acknowledged[0] = r.getResponseCode() == BillingClient.BillingResponseCode.OK);
        assertTrue(TestSupport.waitUntil(() -> acknowledged[0], 5000));
        // Buying and acknowledging do not change the member state; only the next completed check
        // does.
        assertFalse(AppIAPManager.isIAPremiumMember(activity));
        // A new manager with no purchases listener; its check finds the acknowledged purchase and
        // sets premium.
        AppIAPManager next = new AppIAPManager(activity, null);
        next.setMemberManagerListener((success, status) -> checks[0]++);
        assertTrue(next.checkIAP());
        assertTrue(TestSupport.waitUntil(() -> checks[0] == 2, 5000));
        assertTrue(AppIAPManager.isIAPremiumMember(activity));
        assertTrue(next.getPurchase(productId).isAcknowledged());

        // Offline: no check, the member state stays.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, checkIAP returns false without a query, so the counter stays at
        // 2 and premium is kept.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new AppIAPManager(activity, null).checkIAP());
        assertTrue(AppIAPManager.isIAPremiumMember(activity));

        // The store no longer holds the purchase (refund): back to member 0.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clearing the stub store stands for a refund; the product is added again so that only the
        // purchase is gone.
        BillingClient.resetForTest();
        BillingClient.addTestProduct(productId, BillingClient.ProductType.INAPP, "$4.99", 4990000L, "USD");
        AppIAPManager later = new AppIAPManager(activity, null);
        later.setMemberManagerListener((success, status) -> checks[0]++);
        assertTrue(later.checkIAP());
        assertTrue(TestSupport.waitUntil(() -> checks[0] == 3, 5000));
        assertFalse(AppIAPManager.isIAPremiumMember(activity));
    }
}
