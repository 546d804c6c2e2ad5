package com.bt42.drawingcourse;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.bt42.drawingcourse.libs.gdpr.GDPRManager;
import com.bt42.drawingcourse.libs.googlecast.queue.QueueDataProvider;
import com.bt42.drawingcourse.manager.AppDataManager;
import com.bt42.drawingcourse.manager.AppIAPManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalDataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part shared by the start and the tests: what Android and the data host would have running
 * before the app opens, and waiting for the app's own background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the local data server and Firebase's start provider, and gives the app a fresh process:
     * its singletons are dropped and the stand-ins are back to unpaid, no fill and no cast device.
     */
    public static void startHost() {
        LocalDataServer.start();
        for (Class<?> type : new Class<?>[]{AppDataManager.class, QueueDataProvider.class, GDPRManager.class, CastContext.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        BillingClient.resetForTest();
        MobileAds.setTestFill(false);
        AppLovinSdk.setTestFill(false);
        // Android starts the manifest's providers with the process; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.bt42.drawingcourse.firebaseinitprovider");
        // the splash sets the "more apps" link from the settings; a test that opens home without it does the same
        Context app = RuntimeEnvironment.getApplication();
        AppDataManager.getInstance(app).setUrlMoreApp(DefaultsXmlParser.getDefaultsFromXml(app, R.xml.remote_config_defaults).get("url_more_app"));
    }

    /**
     * Makes the user premium the way a user does: the billing stand-in's test product and purchase
     * switch, then the premium screen's buy button.
     */
    public static void buyPremium() {
        Context app = RuntimeEnvironment.getApplication();
        BillingClient.addTestProduct(app.getString(R.string.product_id), BillingClient.ProductType.INAPP, "$4.99", 4990000L, "USD");
        BillingClient.setTestPurchaseOnLaunch(true);
        CoursePremiumActivity premium = Robolectric.buildActivity(CoursePremiumActivity.class).setup().get();
        waitUntil(() -> premium.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE, 10000);
        premium.findViewById(R.id.btn_buy).performClick();
        if (!waitUntil(() -> AppIAPManager.isIAPremiumMember(app), 10000)) {
            throw new IllegalStateException("the purchase did not complete");
        }
    }

    /**
     * Lets the main looper's clock run in 100 ms steps while background threads work, until the
     * condition holds or the time is up; returns whether it holds.
     */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
