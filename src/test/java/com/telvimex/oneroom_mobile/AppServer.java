package com.telvimex.oneroom_mobile;

import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's web server on loopback: the proxy settings send the code's fixed http://app-host.example/
 * and http://updates.example/ requests here, and each path is answered from pages (404 when absent).
 * Also waits for what the app shows next, letting background work and the main looper run.
 */
public class AppServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final Map<String, MockResponse> pages = new HashMap<String, MockResponse>();

    public AppServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = HttpUrl.get(request.getRequestLine().split(" ")[1]).encodedPath();
        MockResponse page = pages.get(path);
        return page != null ? page : new MockResponse().setResponseCode(404);
    }

    public static String versionPage(int new_version_code) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><app><version_info><new_version_code>" + new_version_code
                + "</new_version_code><download_url>http://updates.example/oneroom_mobile.apk</download_url></version_info></app>";
    }

    /** Runs the looper for ms milliseconds of app time while background work goes on. */
    public static void run(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    public static Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            run(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    public static Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            run(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }
}
