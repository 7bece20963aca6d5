/*
 * Robolectric tests of the main WebView screen. It loads the home URL with JavaScript on, repeats
 * the update check on resume only once an hour has passed, and turns page prompt() calls into a
 * dialog. The activity is started from the intent that My_App_Util builds. The fake server always
 * reports a newer version, so any check that runs ends in the update dialog. Prompt tests call the
 * WebChromeClient directly and record each JsResult that completes.
 */
package com.telvimex.oneroom_mobile.Activitys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvimex.oneroom_mobile.AppServer;
import com.telvimex.oneroom_mobile.Const;
import com.telvimex.oneroom_mobile.My_App_Util;
import com.telvimex.oneroom_mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_MainTest {
    private final AppServer app_server = new AppServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JsResults whose receiver reported completion. Confirm adds one entry, and a dialog that
     * stays open adds none.
     */
    private final List<JsResult> completed = new ArrayList<JsResult>();
    private ActivityController<Act_Main> controller;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // The server reports version 2, so any update check shows the update dialog.
        app_server.pages.put("/app/mobile/hybrid_app_version.html", new MockResponse().setBody(AppServer.versionPage(2)));
        app_server.start();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the real intent from startMainPage, then launches Act_Main with it.
        new My_App_Util().startMainPage(caller, Const.HOME_URL);
        controller = Robolectric.buildActivity(Act_Main.class, shadowOf(app).getNextStartedActivity()).setup();
        // Act_Main sets the WebView directly as its content view, so it is the first child of the
        // content frame.
        webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void tearDown() throws Exception {
        app_server.server.shutdown();
    }

    @Test
    public void start_showsUrlInWebView() {
        assertEquals(Const.HOME_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    private AlertDialog resumeAfterHour() throws Exception {
        // Moves the main looper clock on by an hour before resuming, so enough time has passed for
        // the update check to run again.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.HOURS);
        controller.pause().resume();
        return (AlertDialog) AppServer.waitForDialog();
    }

    @Test
    public void resumeAfterHour_showsUpdateAndOpensDownload() throws Exception {
        AlertDialog dialog = resumeAfterHour();
        // The version page is fetched from the update host.
        assertEquals("GET http://updates.example/app/mobile/hybrid_app_version.html HTTP/1.1",
                app_server.server.takeRequest().getRequestLine());
        assertEquals("업데이트 안내", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://updates.example/oneroom_mobile.apk", download.getDataString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void resumeWithinHourOfCheck_fetchesNothing() throws Exception {
        AlertDialog dialog = resumeAfterHour();
        // On this screen back closes the update dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        // A resume 59 minutes after the last check fetches nothing, so the request count stays at
        // one.
        shadowOf(getMainLooper()).idleFor(59, TimeUnit.MINUTES);
        controller.pause().resume();
        AppServer.run(500);
        assertEquals(1, app_server.server.getRequestCount());
    }

    private JsPromptResult prompt() {
        // The receiver records the result once confirm or cancel completes it.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                completed.add(result);
            }
        });
        // onJsPrompt must return true to claim the prompt; idling the looper then lets the dialog
        // transaction run.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, Const.HOME_URL, "이름?", "홍길동", result));
        shadowOf(getMainLooper()).idle();
        return result;
    }

    private AlertDialog promptDialog() throws Exception {
        AlertDialog dialog = (AlertDialog) AppServer.waitForDialog();
        assertEquals("이름?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void jsPrompt_answerGoesBackToPage() throws Exception {
        JsPromptResult result = prompt();
        AlertDialog dialog = promptDialog();
        // The input starts out holding the page's default value.
        assertEquals("홍길동", ((EditText) dialog.findViewById(R.id.edit_txt)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, completed.size());
        // Confirming completes the result once, with the input text as the answer, and closes the
        // dialog.
        assertTrue(result.getResult());
        assertEquals("홍길동", result.getStringResult());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jsPrompt_blankAnswerKeepsDialog() throws Exception {
        prompt();
        AlertDialog dialog = promptDialog();
        ((EditText) dialog.findViewById(R.id.edit_txt)).setText("");

        // An empty answer shows a toast and keeps the dialog open, and the page gets no result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("내용을 입력해 주십시요.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(completed.isEmpty());
    }

    @Test
    public void jsPrompt_rebuiltOnNewActivityAfterRotation() throws Exception {
        prompt();
        promptDialog();
        // After recreation the dialog is built again, and its input belongs to the new activity,
        // not the destroyed one.
        controller.recreate();

        AlertDialog dialog = promptDialog();
        assertSame(controller.get(), dialog.findViewById(R.id.edit_txt).getContext());
    }

    @Test
    public void jsPrompt_negativeCancels() throws Exception {
        JsPromptResult result = prompt();
        AlertDialog dialog = promptDialog();
        // Back is ignored because the prompt dialog was made not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The negative click reaches Act_Main's negative callback, which cancels the result, and
        // the dialog closes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
        assertFalse(dialog.isShowing());
    }
}
