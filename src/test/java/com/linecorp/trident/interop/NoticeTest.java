/*
 * Exercises the notice proxies as the engine would: each test resets state, empties NoticeServer
 * and launches the game, fills the server with notifications, app info, documents or failures,
 * calls a proxy built through Engine.create with 1 and 7, and compares what reached the engine.
 * got renders each logged call's arguments through show and clears the log, so each assertion sees
 * only calls made since the one before. The expected strings fix the success flag, counts, items,
 * status code and message that the lan, lan state, in-game notice, document list and new-count
 * proxies report.
 */
package com.linecorp.trident.interop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.linecorp.trident.engine.Engine;
import com.linecorp.trident.engine.EngineLog;
import com.linecorp.trident.interop.ingamenotice.*;
import com.linecorp.trident.interop.lan.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.naver.common.android.notice.AbstractLineNoticeListener;
import jp.naver.common.android.notice.NoticeServer;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeException.Type;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices, their view events and the in-game notices: the test plays the engine asking the notice proxies, the notice library answers
 * from the NoticeServer stand-in, what reached the engine is read from EngineLog.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static final String LAN = "TridentLanDelegateProxy.nativeCall";
    private static final String FETCH = "TridentInGameNoticeDelegateProxy.nativeFechedInfoCallback";
    private static final String LIST = "TridentInGameNoticeDocumentDelegateProxy.nativeDocumentListCallback";
    private static final String COUNT = "TridentInGameNoticeNewCountDelegateProxy.nativeDocumentNewCountCallback";

    private Activity game;

    @Before
    public void launch() {
        Engine.reset();
        NoticeServer.clear();
        game = Engine.launch("game://open").get();
    }

    /** Notices: the default six types, then a given option. */
    @Test
    public void getNotice() {
        NoticeServer.notifications.add(new NotificationData(NotificationType.update));
        NoticeServer.notifications.add(new NotificationData(NotificationType.banner2));
        NoticeServer.appInfo = new AppInfoData();
        docs("Event", "Others", "-Update");
        TridentLanDelegateProxy lan = proxy(TridentLanDelegateProxy.class);
        lan.getNotice(true);
        // Read as: 1, 7, success, 2 new documents (Event and Others; the '-' one is not new), both
        // notifications by default, the server's app info, status 0, empty message.
        assertEquals("[1,7,true,2,[update,banner2],app,0,]", got(LAN));
        NoticeOption option = new NoticeOption();
        option.addShowingType(NotificationType.banner2);
        // An option with only banner2 narrows the notifications to that type.
        lan.getNotice(true, option);
        assertEquals("[1,7,true,2,[banner2],app,0,]", got(LAN));
    }

    /** Notices: each failing part's code and message, a null type. */
    @Test
    public void getNoticeFails() {
        TridentLanDelegateProxy lan = proxy(TridentLanDelegateProxy.class);
        failPartByPart(LAN, "[1,7,false,0,[],none,", () -> lan.getNotice(true));
        // An exception with a null type is reported as -99 with the proxy's own exception message.
        NoticeServer.failure = new NoticeException(null, "x");
        lan.getNotice(true);
        assertEquals("[1,7,false,0,[],none,-99,lan delegate proxy error(exception).]", got(LAN));
        // A proxy built with a null activity reports -99 and "no activity".
        Engine.create(TridentLanDelegateProxy.class, 1L, 7L, null).getNotice(true); // the activity is gone
        assertEquals("[1,7,false,0,[],none,-99,lan delegate proxy error(no activity).]", got(LAN));
    }

    /** Notices: without asking the server, NO_DATA, then the last server answer. */
    @Test
    public void getNoticeFromLastAnswer() {
        TridentLanDelegateProxy lan = proxy(TridentLanDelegateProxy.class);
        lan.getNotice(false);
        // Without asking the server and with no earlier answer, the proxy reports -5 NO_DATA.
        assertEquals("[1,7,false,0,[],none,-5,NO_DATA]", got(LAN));
        NoticeServer.notifications.add(new NotificationData(NotificationType.page));
        lan.getNotice(true);
        NoticeServer.notifications.clear();
        NoticeServer.failure = new NoticeException(Type.NETWORK_ERROR, "down");
        // The server now fails and has no notifications, yet the answer repeats the earlier one;
        // app info prints "null" because none was passed.
        lan.getNotice(false);
        assertEquals("[1,7,true,0,[page],null,0,][1,7,true,0,[page],null,0,]", got(LAN));
    }

    /** Notice view events: the four events, for ids 7 and 0, and for id 7 once the activity is gone. */
    @Test
    public void noticeViewEvents() {
        // Ids 7 and 0 with the game, then -7, which means id 7 with a null activity.
        for (long id : new long[] {7, 0, -7}) {
            AbstractLineNoticeListener listener = Engine.create(TridentLanStateDelegateProxy.class, 1L,
                    Math.abs(id), id < 0 ? null : game).getAbstractLineNoticeListener();
            listener.onFinishShowNotifications();
            listener.onMoveTaskToBack();
            listener.onShowBanner(new NotificationData(NotificationType.banner2));
            listener.onReceiveAppLink("game://link");
        }
        // The four listener events log 65536 to 65539 in order; id 0 only gets the last two
        // through, and without an activity all four still arrive.
        assertEquals("[1,7,65536][1,7,65537][1,7,65538][1,7,65539][1,0,65538][1,0,65539]"
                + "[1,7,65536][1,7,65537][1,7,65538][1,7,65539]",
                got("TridentLanStateDelegateProxy.nativeCallForState"));
    }

    /** In-game notice summary: counts per category and their sum, from the server and from its answer, then each failing part. */
    @Test
    public void getFetchInfo() {
        // Eight documents whose new ones give Event 2, Campaign 1, Update 1, Maintenance 1, Others
        // 1 and Important 0.
        docs("Event", "Event", "-Important", "Campaign", "Update", "Maintenance", "Others", "-Others");
        TridentInGameNoticeDelegateProxy notice = proxy(TridentInGameNoticeDelegateProxy.class);
        proxy(TridentLanDelegateProxy.class).getNotice(true); // the notices' answer is not the summary's
        // Asking without the server first gives NO_DATA, since the earlier notice answer does not
        // count; after one server fetch, asking without the server repeats that fetch.
        notice.getFetchInfo(false, new NoticeOption());
        notice.getFetchInfo(true, new NoticeOption());
        notice.getFetchInfo(false, new NoticeOption());
        // The six default categories with codes 0 to 5, and the sum of new documents, 2+0+1+1+1+1
        // = 6.
        String fetched = "[1,7,true,6,[0Event2,1Important0,2Campaign1,3Update1,4Maintenance1,5Others1],0,]";
        assertEquals("[1,7,false,0,[],-5,NO_DATA]" + fetched + fetched, got(FETCH));
        failPartByPart(FETCH, "[1,7,false,0,[],", () -> notice.getFetchInfo(true, new NoticeOption()));
    }

    /** Notice board pages: the first page, a later page of one category, the error path. */
    @Test
    public void getDocumentList() {
        // Twelve documents, none new: d0 Event, d1 Update, then d2 to d11 Event.
        docs("-Event", "-Update");
        for (int i = 0; i < 10; i++) {
            docs("-Event");
        }
        TridentInGameNoticeDocumentDelegateProxy board = proxy(TridentInGameNoticeDocumentDelegateProxy.class);
        board.getDocumentList(0);
        DocumentContentWithAttr d = (DocumentContentWithAttr) ((List<?>) EngineLog.calls(LIST).get(0).args[5]).get(0);
        // From offset 0: all 12 match, the first 10 are returned, and 10 follows the count.
        assertEquals("[1,7,true,12,10,[d0,d1,d2,d3,d4,d5,d6,d7,d8,d9],0,]", got(LIST));
        // Every field of the first document is carried over, its category taken from the attribute
        // block.
        assertEquals(Arrays.asList("d0", 1L, 2L, 3L, 4L, 5L, false, "title", "body", "fmt", "Event", "list", "img1",
                "img2", "sub", "link", "url"), Arrays.asList(d.getDocumentId(), d.getRevision(), d.getRegistered(),
                d.getUpdated(), d.getOpen(), d.getClose(), d.getNewBadge(), d.getTitle(), d.getContent(),
                d.getFmtRegistered(), d.getDocumentCategory(), d.getListDisplayType(), d.getBannerImageUrl1(),
                d.getBannerImageUrl2(), d.getSubText(), d.getLinkType(), d.getLandingUrl()));
        board.getDocumentList(10, new ArrayList<>(Arrays.asList("Event")));
        // With only Event asked for, d1 no longer counts, so 11 match, and from offset 10 the page
        // is d10 and d11 with 0 after the count.
        assertEquals("[1,7,true,11,0,[d10,d11],0,]", got(LIST));
        NoticeServer.failure = new NoticeException(Type.SERVER_ERROR, "");
        board.getDocumentList(0);
        // An empty exception message is reported as the type's name.
        assertEquals("[1,7,false,0,0,[],-3,SERVER_ERROR]", got(LIST));
    }

    /** New counts: the default categories, a given one, the error path. */
    @Test
    public void getDocumentNewCount() {
        docs("Event", "Update", "Update", "-Others");
        TridentInGameNoticeNewCountDelegateProxy count = proxy(TridentInGameNoticeNewCountDelegateProxy.class);
        count.getDocumentNewCount();
        // Event 1, Update 2, and Others 0 because its one document is not new; the sum is 3.
        assertEquals("[1,7,true,3,[0Event1,1Important0,2Campaign0,3Update2,4Maintenance0,5Others0],0,]", got(COUNT));
        count.getDocumentNewCount(new ArrayList<>(Arrays.asList("Update")));
        // A given category list restricts the counts to that category, code 3 here.
        assertEquals("[1,7,true,2,[3Update2],0,]", got(COUNT));
        NoticeServer.newCountError = new NoticeException(Type.NETWORK_ERROR, "down");
        count.getDocumentNewCount();
        // A non-empty message is passed as it stands: NETWORK_ERROR gives -2 with "down".
        assertEquals("[1,7,false,0,[],-2,down]", got(COUNT));
    }

    /** Fails the app info, then the new count, the notifications and the whole server too. */
    private static void failPartByPart(String method, String failed, Runnable ask) {
        // Errors are never cleared between runs, so each run shows that the part failed next is
        // reported over those already failing: app -4, count -3, list -2, whole server -1.
        NoticeServer.appInfoError = new NoticeException(Type.UNKNOWN_ERROR, "app");
        ask.run();
        NoticeServer.newCountError = new NoticeException(Type.SERVER_ERROR, "count");
        ask.run();
        NoticeServer.notificationError = new NoticeException(Type.NETWORK_ERROR, "list");
        ask.run();
        NoticeServer.failure = new NoticeException(Type.ILLEGAL_PARAMETER, "");
        ask.run();
        assertEquals(failed + "-4,app]" + failed + "-3,count]" + failed + "-2,list]" + failed + "-1,ILLEGAL_PARAMETER]",
                got(method));
    }

    /** Adds a document per category to the server, new unless the category starts with '-'. */
    private static void docs(String... categories) {
        for (String category : categories) {
            // Ids come from the server's size, giving d0, d1 and so on in adding order; the
            // numbers 1 to 5 are what getDocumentList expects back.
            NoticeServer.documents.add(new DocumentContent("d" + NoticeServer.documents.size(), 1, 2, 3, 4, 5,
                    !category.startsWith("-"), "title", "body", "fmt", new DocumentContent.LgAtcAttr(
                    category.replace("-", ""), "list", "img1", "img2", "sub", "link", "url")));
        }
    }

    /** Creates the proxy as the engine does, with ctx 1 and id 7. */
    private <T> T proxy(Class<T> type) {
        return Engine.create(type, 1L, 7L, game);
    }

    /** The engine's calls to the method since the last look, each as [its arguments]. */
    private static String got(String method) {
        StringBuilder text = new StringBuilder();
        for (EngineLog.Call call : EngineLog.calls(method)) {
            text.append(show(Arrays.asList(call.args)));
        }
        // Clearing after each read is what lets a test assert several answers in turn.
        EngineLog.clear();
        return text.toString();
    }

    private static String show(Object arg) {
        if (arg instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) arg) {
                items.add(show(item));
            }
            return "[" + String.join(",", items) + "]";
        }
        if (arg instanceof NewCountWithCategory) {
            NewCountWithCategory c = (NewCountWithCategory) arg;
            // Code, category name and count run together, as in "3Update2".
            return c.getCategoryCode() + c.getCategoryCodeStr() + c.getNewCount();
        }
        if (arg instanceof DocumentContentWithAttr) return ((DocumentContentWithAttr) arg).getDocumentId();
        if (arg instanceof NotificationData) return ((NotificationData) arg).type.name();
        // Only the very object put in NoticeServer.appInfo prints "app"; any other app info prints
        // "none", while null falls through to "null".
        if (arg instanceof AppInfoData) return arg == NoticeServer.appInfo ? "app" : "none";
        return String.valueOf(arg);
    }
}
