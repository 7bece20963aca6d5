/*
 * Robolectric tests of the intro screen's start-up flow against a local mock web server. Each test
 * sets the server's pages, launches the app's launcher activity and checks one outcome. The
 * outcomes are a loading view with a server check, network or server error dialogs that close the
 * app, an update dialog that opens the download or quits, or a move to the main page when the
 * version is current or cannot be read. Back during the check, analytics screen views and the
 * server check helper are covered too.
 */
package com.telvimex.oneroom_mobile.Activitys;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.telvimex.oneroom_mobile.AppServer;
import com.telvimex.oneroom_mobile.Const;
import com.telvimex.oneroom_mobile.My_Application;
import com.telvimex.oneroom_mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_IntroTest {
    /**
     * Fake server whose pages map decides the response for each path. Tests may replace a page
     * after start, as the error tests do.
     */
    private final AppServer app_server = new AppServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Act_Intro> controller;

    @Before
    public void setUp() throws Exception {
        // Default pages make the server healthy and report version 1, which the up-to-date tests
        // rely on.
        app_server.pages.put("/app/check_server.html", new MockResponse().setBody("OK"));
        app_server.pages.put("/app/mobile/hybrid_app_version.html", new MockResponse().setBody(AppServer.versionPage(1)));
        app_server.start();
    }

    @After
    public void tearDown() throws Exception {
        app_server.server.shutdown();
    }

    private Act_Intro startIntro() {
        // Launching through the launch intent also checks that the manifest makes Act_Intro the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Act_Intro.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so each check starts at
        // once.
        controller = Robolectric.buildActivity(Act_Intro.class, launch).setup();
        return controller.get();
    }

    private static String title(Dialog dialog) {
        // Reads the title from the appcompat alert layout, since AlertDialog has no title getter.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void start_showsLoadingAndAsksServer() throws Exception {
        Act_Intro intro = startIntro();

        // The loading view is visible while the server check is still pending.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.avl_loading).getVisibility());
        // takeRequest waits up to 10 seconds, so this also proves the check request was sent.
        assertEquals("GET http://app-host.example/app/check_server.html HTTP/1.1",
                app_server.server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
    }

    @Test
    public void noNetwork_showsNetworkErrorAndCloses() throws Exception {
        // With no active network the check fails before any request is made, as the zero request
        // count below shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Act_Intro intro = startIntro();

        AlertDialog dialog = (AlertDialog) AppServer.waitForDialog();
        assertEquals("네트워크 연결 오류", title(dialog));
        assertEquals("종료하기", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Once the error dialog appears the loading view is made invisible, not gone.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.avl_loading).getVisibility());
        assertEquals(0, app_server.server.getRequestCount());

        // The Quit button finishes the intro activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void serverError_showsServerErrorAndCloses() throws Exception {
        // A 500 response counts as server down, because checkServer only accepts a body from a 2xx
        // response.
        app_server.pages.put("/app/check_server.html", new MockResponse().setResponseCode(500));
        Act_Intro intro = startIntro();

        AlertDialog dialog = (AlertDialog) AppServer.waitForDialog();
        assertEquals("서버 연결 오류", title(dialog));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void checkServer_noAnswerIsDown() throws Exception {
        // With the server shut down the connection fails. checkServer catches the error and
        // returns false instead of throwing.
        app_server.server.shutdown();

        assertFalse(((My_Application) app).checkServer("http://app-host.example/app/check_server.html"));
    }

    @Test
    public void newerVersion_updateOpensDownloadAndCloses() throws Exception {
        // Version 2 brings up the update dialog, while the default version 1 does not.
        app_server.pages.put("/app/mobile/hybrid_app_version.html", new MockResponse().setBody(AppServer.versionPage(2)));
        Act_Intro intro = startIntro();

        AlertDialog dialog = (AlertDialog) AppServer.waitForDialog();
        assertEquals("업데이트 안내", title(dialog));
        assertEquals("종료하기", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Back leaves the update dialog open, so one of its buttons must be pressed.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Update opens an ACTION_VIEW intent on the download URL from the version page, and the
        // intro activity finishes.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://updates.example/oneroom_mobile.apk", download.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void newerVersion_quitCloses() throws Exception {
        app_server.pages.put("/app/mobile/hybrid_app_version.html", new MockResponse().setBody(AppServer.versionPage(2)));
        Act_Intro intro = startIntro();

        AlertDialog dialog = (AlertDialog) AppServer.waitForDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(intro.isFinishing());
        // Quitting starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upToDate_opensMainPageAfterDelay() throws Exception {
        Act_Intro intro = startIntro();

        // Waits for the delayed start of the main page, which receives the home URL as its extra.
        Intent main = AppServer.waitForStartedActivity();
        assertEquals(Act_Main.class.getName(), main.getComponent().getClassName());
        assertEquals(Const.HOME_URL, main.getStringExtra(Act_Main.EXTRA_URL));
        assertTrue(intro.isFinishing());
        // A positive saved time shows the check time is stored in the key_last_time preferences.
        assertTrue(app.getSharedPreferences("key_last_time", Context.MODE_PRIVATE).getLong("value_last_time", 0) > 0);
    }

    @Test
    public void unreadableVersionPage_opensMainPage() throws Exception {
        // A page without version data is not treated as an error, and the app still moves on to
        // the main page.
        app_server.pages.put("/app/mobile/hybrid_app_version.html", new MockResponse().setBody("<html>not a version</html>"));
        startIntro();

        Intent main = AppServer.waitForStartedActivity();
        assertEquals(Act_Main.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void back_cancelsCheckAndCloses() throws Exception {
        // The headers are delayed by one second, so back can be pressed while the check is still
        // running.
        app_server.pages.put("/app/check_server.html", new MockResponse().setBody("OK").setHeadersDelay(1, TimeUnit.SECONDS));
        Act_Intro intro = startIntro();
        app_server.server.takeRequest(10, TimeUnit.SECONDS);

        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        // After back and a 2 second wait there is no dialog, no main page and still only one
        // request, so the flow stops once the intro is closed.
        AppServer.run(2000);
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
        assertEquals(1, app_server.server.getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resume_sendsIntroScreenView() throws Exception {
        // Clearing the log first keeps earlier tests' entries out of the count.
        ShadowLog.clear();
        startIntro();
        controller.pause().resume();

        int intro_views = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.endsWith("screenview Intro")) {
                intro_views++;
            }
        }
        // Start and one more resume give two Intro screen views, so a view is logged under the
        // Tracker tag on each resume.
        assertEquals(2, intro_views);
    }
}
