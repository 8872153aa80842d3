/*
 * Robolectric tests for SocialManager's analytics calls and the per-service wrappers. They check
 * the static call lists on the analytics classes, which start clears. The recorded hits, events
 * and server requests are compared with expected lists in call order.
 */
package com.valravan.kittypoppirates;

import com.eltenix.core.identity.UdidProvider;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.igaworks.*;
import com.igaworks.adbrix.*;
import com.toast.android.analytics.GameAnalytics;
import com.valravan.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.*;
import stubserver.StubServer;
import static com.valravan.kittypoppirates.SocialManager.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private AppActivity a;

    /**
     * Clears the recorded calls after the game starts, so anything logged while starting is not
     * counted.
     */
    private void start() throws Exception {
        Game.server();
        a = Game.start().get();
        AppEventsLogger.events.clear();
        AppEventsLogger.activations.clear();
        GameAnalytics.events.clear();
        IgawCommon.events.clear();
        IgawAdbrix.events.clear();
    }

    private static List<String> fb() {
        List<String> out = new ArrayList<>();
        // Formats each Facebook event as "name value params", e.g. "Lv null Bundle[{stage=5}]" for
        // an event with no value.
        for (Object[] e : AppEventsLogger.events) out.add(e[0] + " " + e[1] + " " + e[2]);
        return out;
    }

    private static void has(Map<String, String> hit, String... kv) {
        // kv alternates keys and expected values, and each key doubles as the assertion message.
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], hit.get(kv[i]));
    }

    /** GA tracker hits and Facebook events; endAnalyticsSession stops the activity. */
    @Test
    public void trackerAndFacebook() throws Exception {
        start();
        logEvent("Play");
        setScreen("Shop");
        logPurchaseStart("gem", 3, 0.99f);
        logPurchase("gem", 0.99, 2);
        logEventWithIntParam("Lv", "stage", 5);
        logEventWithStringParam("Lv", "mode", "hard");
        logEventWith2IntParam("Lv", "stage", 5, "star", 3);
        // All seven calls land on the one tracker StarterApplication.getTracker shares, in call
        // order.
        List<Map<String, String>> h = ((StarterApplication) a.getApplication()).getTracker().hits;
        assertEquals(7, h.size());
        has(h.get(0), "&tid", "UA-KPP-1", "&ec", "game_event", "&ea", "Play");
        has(h.get(1), "&t", "screenview", "&cd", "Shop");
        // logPurchaseStart's second argument, 3, shows up as the price "3.0".
        has(h.get(2), "&cd", "GP: In-App Purchase", "&pa", "checkout", "&pr1nm", "gem", "&pr1pr", "3.0");
        has(h.get(3), "&pa", "purchase", "&tr", "0.99", "&pr1id", "gem", "&pr1qt", "2", "&cu", "USD");
        has(h.get(4), "&ec", "Lv", "&ea", "stage", "&el", "5");
        has(h.get(5), "&ea", "mode", "&el", "hard");
        // Two int parameters are joined as name_value: stage,5 and star,3 give stage_5 and star_3.
        has(h.get(6), "&ea", "stage_5", "&el", "star_3");
        // Only five of the seven calls reach Facebook: setScreen and logPurchaseStart send
        // nothing, and logPurchase becomes fb_mobile_purchase in USD.
        assertEquals(asList("Play null null",
                "fb_mobile_purchase 0.99 Bundle[{fb_content_type=product, fb_currency=USD, fb_content_id=gem}]",
                "Lv null Bundle[{stage=5}]", "Lv null Bundle[{mode=hard}]", "Lv null Bundle[{star=3, stage=5}]"), fb());

        endAnalyticsSession();
        List<String> r = GoogleAnalytics.getInstance(a).reports;
        // The last analytics report must be the stop for the activity.
        assertEquals("stop AppActivity", r.get(r.size() - 1));
    }

    /** The wrappers: Facebook KRW purchase ("1100.5" dropped), Toast and IGAWorks calls. */
    @Test
    public void wrappers() throws Exception {
        start();
        String u = AValue.getUniqueUserID();
        AFacebook.initFacebook(a);
        AFacebook.sendPurchase("1100");
        // The non-integer amount is dropped, so only 1100 is logged, as 1100.0 KRW.
        AFacebook.sendPurchase("1100.5");
        assertEquals(Collections.nCopies(3, "kpp_facebook_app"), AppEventsLogger.activations);
        assertEquals(asList("fb_mobile_purchase 1100.0 Bundle[{fb_currency=KRW}]"), fb());
        AToast.initToast(a);
        AToast.sendPurchase("1100");
        AToast.sendPurchase(a, "990", "p", "o", "Gems");
        // With only an amount, the item is named item_<amount>; the five-argument form uses its
        // last argument as the name.
        assertEquals(asList("setDebugMode false", "initializeSdk kpp_toast_key YOUR_COMPANY_ID 1.0 true",
                "setUserId " + u + " true", "traceActivation AppActivity", "tracePurchase item_1100 1100.0 1100.0 KRW 1",
                "tracePurchase Gems 990.0 990.0 KRW 1"), GameAnalytics.events);
        ADbrix.initADBrix(a);
        ADbrix.sendPurchase("1100");
        ADbrix.sendPurchase(a, "990", "p", "o", "Gems");
        ADbrix.sendCustomActivity("Up");
        assertEquals(asList("setUserId " + u), IgawCommon.events);
        // A custom activity is sent both as a first-time experience and as a retention event.
        assertEquals(asList("firstTimeExperience LoginSuccess", "buy item_1100",
                "purchase o p Gems 990.0 0.0 1 KR_KRW MobilePayment", "firstTimeExperience Up", "retention Up"),
                IgawAdbrix.events);
    }

    /** all: ElteNix server + Facebook (Tutorial_Finish only); dev_to_dev; fb_analytics; odd count: nothing. */
    @Test
    public void mapParamRouting() throws Exception {
        start();
        // The parameters are a comma list of key,value pairs; an odd count such as a,1,b sends
        // nothing anywhere.
        logEventWithMapParam("Odd", "a,1,b", "all");
        logEventWithMapParam("Tutorial_Finish", "a,1,b,2", "all");
        logEventWithMapParam("Stage", "a,1", "all");
        logEventWithMapParam("Dev", "c,3", "dev_to_dev");
        logEventWithMapParam("Tutorial_Finish", "d,4", "fb_analytics");
        logEventWithMapParam("Shop", "d,4", "fb_analytics");
        // Only Tutorial_Finish reaches Facebook, from both "all" and "fb_analytics"; Stage via
        // "all" and Shop via "fb_analytics" do not.
        assertEquals(asList("Tutorial_Finish null Bundle[{a=1, b=2}]", "Tutorial_Finish null Bundle[{d=4}]"), fb());

        // Three server events are expected (Tutorial_Finish, Stage and Dev). The sleep gives any
        // unexpected extra request time to arrive before checking.
        Game.waitFor(() -> StubServer.received("/web").size() >= 3);
        Thread.sleep(300);
        Map<String, String> got = new TreeMap<>();
        for (Map<String, String> p : StubServer.received("/web")) {
            // Every event request carries f=event, the application key and the id UdidProvider
            // gives.
            assertEquals("event kpp_eltenix_key " + UdidProvider.getUdid(a), p.get("f") + " " + p.get("id") + " " + p.get("uid"));
            got.put(p.get("name"), p.get("params"));
        }
        // fb_analytics events never reach the server, and each event's pairs arrive as strings in
        // one JSON object.
        assertEquals("{Dev={\"c\":\"3\"}, Stage={\"a\":\"1\"}, Tutorial_Finish={\"a\":\"1\",\"b\":\"2\"}}", got.toString());
    }

    /** logAvocadoEvent posts cp keys, user, event and param1..N to the publisher's log server. */
    @Test
    public void avocadoLogReachesServer() throws Exception {
        start();
        // "3,gold" is split at commas into param1 and param2.
        logAvocadoEvent("u7", "clear", "3,gold");
        String path = "/mobile/api/alog.php";
        Game.waitFor(() -> !StubServer.received(path).isEmpty());
        // Copied into a TreeMap because the posted map has no order.
        assertEquals("{cp_id=kpp_android, cp_key=kpp_cp_key, cp_os=android, event=clear, param1=3, param2=gold, user_id=u7}",
                new TreeMap<>(StubServer.received(path).get(0)).toString());
    }
}
