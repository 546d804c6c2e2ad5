/*
 * Drives the premium purchase and the sale-off offer from the home screen through the Play Billing
 * client, whose test hooks set which products the store knows and whether launching a purchase
 * completes it. Screens are opened one after another with AppFlowTest's open, click and
 * nextStarted, so each screen is built from the intent the one before it started. Membership is
 * read through AppIAPManager.isIAPremiumMember, and the store is also queried directly to confirm
 * the purchase was acknowledged.
 */
package com.bt42.drawingcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bt42.drawingcourse.manager.AppIAPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bt42.drawingcourse.AppFlowTest.click;
import static com.bt42.drawingcourse.AppFlowTest.launchToHome;
import static com.bt42.drawingcourse.AppFlowTest.nextStarted;
import static com.bt42.drawingcourse.AppFlowTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The premium purchase and the sale-off offer, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private Context mApp;

    @Before
    public void setUp() {
        TestSupport.startHost();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Home's remove-ads button opens the premium screen; waits until the price is shown. */
    private CoursePremiumActivity openPremium() {
        CourseHomeActivity home = open(CourseHomeActivity.class, new Intent(mApp, CourseHomeActivity.class));
        click(home, R.id.btn_remove_ads);
        // nextStarted returns the intent the home just started, and open builds the premium screen
        // from it, so the screen is reached the way a tap reaches it.
        CoursePremiumActivity premium = open(CoursePremiumActivity.class, nextStarted(home));
        // The scroll view shows once the price is in, so callers can read tv_price right after
        // this returns.
        assertTrue(TestSupport.waitUntil(() -> premium.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE, 10000));
        return premium;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buyMakesPremiumAndAcknowledges() {
        // The store knows the premium product at $2.49, and 2490000 is that price in micros: 2.49
        // × 1000000.
        BillingClient.addTestProduct(mApp.getString(R.string.product_id), BillingClient.ProductType.INAPP, "$2.49", 2490000L, "USD");
        // With this on, launching the purchase flow completes a purchase; without it, as in the
        // second test, the store makes none.
        BillingClient.setTestPurchaseOnLaunch(true);
        CoursePremiumActivity premium = openPremium();
        assertEquals("$2.49", text(premium, R.id.tv_price));
        // Nothing is bought yet, so the membership seen after the click can only come from it.
        assertFalse(AppIAPManager.isIAPremiumMember(mApp));

        click(premium, R.id.btn_buy);
        // Membership is polled for up to 10 s because it is not yet set when the click returns.
        assertTrue(TestSupport.waitUntil(() -> AppIAPManager.isIAPremiumMember(mApp), 10000));
        assertEquals(mApp.getString(R.string.title_purchased), text(premium, R.id.tv_price));
        assertEquals(mApp.getString(R.string.info_thanks_purchasing), ShadowToast.getTextOfLatestToast());
        // the store holds the purchase as acknowledged
        List<Purchase> owned = new ArrayList<>();
        // A separate client asks the store itself, so the check sees what the store holds rather
        // than the app's own flag.
        BillingClient store = BillingClient.newBuilder(mApp).build();
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, list) -> owned.addAll(list));
        // Running the main looper delivers the query's callback; without it, owned could still be
        // empty at the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, owned.size());
        assertTrue(owned.get(0).isAcknowledged());

        // continue goes back to the screen that opened it
        assertTrue(TestSupport.waitUntil(() -> premium.findViewById(R.id.layout_continue).getVisibility() == View.VISIBLE, 5000));
        click(premium, R.id.btnContinue);
        // Continue starts the home again and finishes the premium screen.
        assertEquals(CourseHomeActivity.class.getName(), nextStarted(premium).getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void withoutPurchaseHooksUserStaysUnpaid() {
        // the store knows no product: the default price, and buying is refused
        CoursePremiumActivity premium = openPremium();
        // With no product known, the price falls back to the default_price string.
        assertEquals(mApp.getString(R.string.default_price), text(premium, R.id.tv_price));
        click(premium, R.id.btn_buy);
        assertEquals(mApp.getString(R.string.item_purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
        assertFalse(AppIAPManager.isIAPremiumMember(mApp));

        // the product is known but the store makes no purchase
        BillingClient.addTestProduct(mApp.getString(R.string.product_id), BillingClient.ProductType.INAPP, "$2.49", 2490000L, "USD");
        CoursePremiumActivity premium2 = openPremium();
        assertEquals("$2.49", text(premium2, R.id.tv_price));
        // The first part left the same item_purchase_invalid toast, so the record is cleared;
        // otherwise the next check would pass even if this click showed nothing.
        ShadowToast.reset();
        click(premium2, R.id.btn_buy);
        assertEquals(mApp.getString(R.string.item_purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(premium2.isFinishing());
        assertFalse(AppIAPManager.isIAPremiumMember(mApp));
    }

    @Test
    public void saleOffShowsOfferDeclinesAndBuys() {
        BillingClient.addTestProduct(mApp.getString(R.string.product_id), BillingClient.ProductType.INAPP, "$9.99", 9990000L, "USD");
        // The offer needs both products: its price line quotes the sale product and the regular
        // one side by side.
        BillingClient.addTestProduct("com.bt42.drawingcourse.saleoff", BillingClient.ProductType.INAPP, "$0.99", 990000L, "USD");
        CourseHomeActivity home = launchToHome(mApp);
        // the gift shows for an unpaid user when the remote config allows the offer
        assertTrue(TestSupport.waitUntil(() -> home.findViewById(R.id.btnGift).getVisibility() == View.VISIBLE, 5000));
        click(home, R.id.btnGift);
        CourseSaleOffActivity sale = open(CourseSaleOffActivity.class, nextStarted(home));
        assertTrue(TestSupport.waitUntil(() -> text(sale, R.id.tvInfoPrice).length() > 0, 15000));

        assertEquals(Color.parseColor("#263238"), ((ColorDrawable) sale.findViewById(R.id.layout_bg).getBackground()).getColor());
        TextView info = sale.findViewById(R.id.tvInfoSaleOff);
        assertEquals("Get every drawing lesson and remove all ads at a special price, today only.", info.getText().toString());
        assertEquals(Color.WHITE, info.getCurrentTextColor());
        // The sale product's $0.99 comes first and the regular product's $9.99 second.
        assertEquals("Only $0.99 instead of $9.99", text(sale, R.id.tvInfoPrice));
        ImageView image = sale.findViewById(R.id.imgSaleOff);
        assertTrue(TestSupport.waitUntil(() -> image.getDrawable() != null, 10000));

        // decline shows once its button is up, asks for confirmation, then closes
        assertTrue(TestSupport.waitUntil(() -> sale.findViewById(R.id.layoutDecline).getVisibility() == View.VISIBLE, 5000));
        click(sale, R.id.btnDecline);
        // The decline asks for confirmation in a MaterialDialog; the screen stays open until its
        // positive button is pressed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.info_decline_this_offer), dialog.getContentView().getText().toString());
        assertFalse(sale.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(sale.isFinishing());

        // buying the offer makes the user premium, and a new start from the launcher keeps it
        BillingClient.setTestPurchaseOnLaunch(true);
        // The home stays open under the closed offer, so the gift can be tapped again.
        click(home, R.id.btnGift);
        CourseSaleOffActivity sale2 = open(CourseSaleOffActivity.class, nextStarted(home));
        assertTrue(TestSupport.waitUntil(() -> text(sale2, R.id.tvInfoPrice).length() > 0, 15000));
        click(sale2, R.id.btn_buy);
        assertTrue(TestSupport.waitUntil(() -> AppIAPManager.isIAPremiumMember(mApp), 10000));
        // A fresh launch reads membership again, so the pro badge and the hidden remove-ads layout
        // show that the purchase was kept.
        CourseHomeActivity restarted = launchToHome(mApp);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.img_badge_pro).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.layout_remove_ads).getVisibility());
        openPremium();
        assertTrue(AppIAPManager.isIAPremiumMember(mApp));
    }
}
