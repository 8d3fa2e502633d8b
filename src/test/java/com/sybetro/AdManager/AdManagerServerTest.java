/*
 * Robolectric tests that drive AdManager against a local HTTP server. The server records every
 * request and answers configured paths with 200 and any other path with 404. UseAsProxy routes the
 * code's real host names to it through the JVM proxy properties. Each test builds a CatWar2
 * activity, sets ANDROID_ID to "serial1", and builds a new AdManager with the notice check on or
 * off. The tests cover the notice dialog and its once-a-day stop, encoded POSTs, received data,
 * and cheat reports with their toast.
 */
package com.sybetro.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.sybetro.CatWar2.CatWar2;
import com.sybetro.CatWar2.R;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerServerTest
{
    static final String NOTICE = "/ads/app/notice.php";
    /**
     * The path as received, with the serial taken from ANDROID_ID and the app ID "app". The tests
     * add extra query data after it.
     */
    static final String CHEAT = "/cheatinguser/adduser.php?serial=serial1&appid=app";

    GameServer m_server;
    CatWar2 m_game;

    @Before
    public void setUp() throws Exception
    {
        m_server = new GameServer();
        // Set before any connection opens, so every HTTP request in the test reaches the recording
        // server.
        m_server.UseAsProxy();
        m_game = Robolectric.buildActivity(CatWar2.class).setup().get();
        // Set after the activity is built, so only the managers made by NewAdManager send
        // "serial1".
        Settings.Secure.putString(m_game.getContentResolver(), Settings.Secure.ANDROID_ID, "serial1");
    }

    @After
    public void tearDown()
    {
        m_server.Stop();
    }

    AdManager NewAdManager(boolean _bUseNotice) throws InterruptedException
    {
        AdManager manager = new AdManager(m_game, "app", true, R.id.admanager_layout, null, null, null, _bUseNotice);
        // Waits for every live Notice.NoticeThread so the notice request has finished. Idling the
        // main looper then runs any UI work that was posted, such as showing the dialog.
        for(Thread thread : Thread.getAllStackTraces().keySet())
            if(thread instanceof Notice.NoticeThread)
                thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void noticeDownloadOpensLinkAndStopsForTheDay() throws Exception
    {
        m_server.Answer(NOTICE, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><notice>새 버전</notice><link>http://gamestudio.example/down</link></data>");
        NewAdManager(true);

        GameServer.Request request = m_server.m_received.get(0);
        // The body carries ver=0, the serial and tstore=1, in that order.
        assertEquals("POST " + NOTICE + " ver=0&serial=serial1&tstore=1", request.method() + " " + request.path() + " " + request.body());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새 버전", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(m_game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://gamestudio.example/down", opened.getDataString());

        // After the download button was pressed, a new manager sends no notice request, so the
        // count stays at one.
        NewAdManager(true);
        assertEquals(1, m_server.m_received.size());
    }

    @Test
    public void noticeWithoutLinkHasOnlyCloseWhichStopsForTheDay() throws Exception
    {
        m_server.Answer(NOTICE, "<data><notice>점검 안내</notice></data>");
        NewAdManager(true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no link, the download button is hidden. The close button alone must still stop the
        // notice for the day.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(m_game).getNextStartedActivity());

        NewAdManager(true);
        assertEquals(1, m_server.m_received.size());
    }

    @Test
    public void noticeLinkThatIsNotWebOrStoreGetsNoDownload() throws Exception
    {
        m_server.Answer(NOTICE, "<data><notice>문의</notice><link>mailto:help@gamestudio.example</link></data>");
        NewAdManager(true);

        // A mailto link also hides the download button.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void answerWithoutNoticeShowsNothing() throws Exception
    {
        m_server.Answer(NOTICE, "<data><link>http://gamestudio.example/down</link></data>");
        NewAdManager(true);

        // The request is still sent, but a reply with no notice text opens no dialog.
        assertEquals(1, m_server.m_received.size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sendMessageEncodesValues() throws Exception
    {
        NewAdManager(false).SendHTTPMessageEncode("http://gamestudio.example/score.php", "name=홍 길동&score=10");

        // The space becomes '+', Hangul becomes UTF-8 percent bytes, and "10" passes unchanged.
        // The server records the path without a query, plus the body.
        assertEquals("/score.php name=%ED%99%8D+%EA%B8%B8%EB%8F%99&score=10", m_server.m_received.get(0).path() + " " + m_server.m_received.get(0).body());
    }

    @Test
    public void sendRecvReturnsAnswerOrFalseWhenNotServed() throws Exception
    {
        m_server.Answer("/rank.php", "1위\n2위");
        AdManager manager = NewAdManager(false);

        // "id=a&b" arrives unchanged because the piece without '=' is not encoded.
        assertTrue(manager.SendRecvHTTPMessageEncode("http://ranking1.gamestudio.example/rank.php", "id=a&b"));
        assertEquals("1위\n2위", manager.SendRecvHTTPMessageEncodeGetData());
        assertEquals("id=a&b", m_server.m_received.get(0).body());

        // none.php has no answer, so the server returns 404. The call returns false and the stored
        // data is null again.
        assertFalse(manager.SendRecvHTTPMessageEncode("http://ranking1.gamestudio.example/none.php", "id=a"));
        assertNull(manager.SendRecvHTTPMessageEncodeGetData());
    }

    @Test
    public void cheatReportReachesServerAndWarns() throws Exception
    {
        // The report goes out as a GET, with the given suffix appended to the query. Idling the
        // looper lets the warning toast show.
        NewAdManager(false).AdManagerDataCheating("&score=99999");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GET " + CHEAT + "&score=99999", m_server.m_received.get(0).method() + " " + m_server.m_received.get(0).path());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cheating is detected!!"));
    }

    @Test
    public void dataEncryptReportsOnlyChangedValues() throws Exception
    {
        DataEncrypt data = new DataEncrypt(NewAdManager(false));
        data.SetInt(1234);
        assertEquals(1234, data.GetInt());
        data.SetFloat(1.5f);
        assertEquals(1.5f, data.GetFloat(), 0f);
        // Setting and reading values sends nothing.
        assertTrue(m_server.m_received.isEmpty());

        // After TestFloat, a cheat report carrying ori=10.000000 and temp=1.500000 is sent, while
        // GetFloat still returns 1.5.
        data.TestFloat();
        assertEquals(1.5f, data.GetFloat(), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CHEAT + "&ori=10.000000&temp=1.500000", m_server.m_received.get(0).path());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cheating is detected!!"));
    }
}
