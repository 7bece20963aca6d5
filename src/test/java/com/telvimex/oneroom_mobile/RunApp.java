/*
 * Serves the files under the server root as the app's web pages, then follows the app from its
 * launch intent one screen at a time. Each started activity is set up, idled and captured. Then
 * the code waits for the activity to start the next one or show a dialog, and prints the dialog's
 * texts. When no further activity starts, the requests the server received are listed in order and
 * the server stops.
 */
package com.telvimex.oneroom_mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import okhttp3.mockwebserver.MockResponse;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: `mvn -B test -Dtest=RunApp` runs the app under Robolectric, its host here.
 * stubs/server/ is served over loopback as the app's web server, the launcher activity starts as a
 * phone's launcher would start it, and each screen is printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Each regular file is served at its path relative to this directory, so stubs/server/a/b.xml
     * answers /a/b.xml.
     */
    private static final File SERVER_ROOT = new File("stubs/server");
    private static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws Exception {
        AppServer app_server = new AppServer();
        Iterator<Path> pages = Files.walk(SERVER_ROOT.toPath()).iterator();
        while (pages.hasNext()) {
            Path page = pages.next();
            if (!Files.isRegularFile(page)) {
                continue;
            }
            // The separator is swapped so keys match the encoded paths AppServer.dispatch looks up
            // on any platform; for example a/b.xml becomes /a/b.xml.
            String path = "/" + SERVER_ROOT.toPath().relativize(page).toString().replace(File.separatorChar, '/');
            app_server.pages.put(path, new MockResponse().setBody(new String(Files.readAllBytes(page), "UTF-8")));
        }
        // Every page is in the map before the proxy properties point requests at the server.
        app_server.start();
        SCREENS.mkdirs();

        Application app = RuntimeEnvironment.getApplication();
        // A null launch intent skips the loop, so only the server requests get printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screen = 1;
        while (intent != null) {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible; idle() then
            // runs tasks posted to the main looper before the first capture.
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            System.out.println("screen " + screen + ": " + activityClass.getSimpleName());
            shadowOf(getMainLooper()).idle();
            save(activity.getWindow().getDecorView(), "screen" + screen++);
            intent = null;
            // Each round of AppServer.run(100) advances 100 ms of looper time and sleeps about as
            // long, so the wait lasts roughly 10 seconds. A showing dialog ends the wait after
            // being captured, but an intent taken in that same round still leads to another
            // screen. With neither, intent stays null and the outer loop ends.
            for (int i = 0; i < 100 && intent == null; i++) {
                AppServer.run(100);
                intent = shadowOf(app).getNextStartedActivity();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    // Any dialog that is not a support AlertDialog makes this cast throw
                    // ClassCastException.
                    printDialog((AlertDialog) dialog);
                    save(dialog.getWindow().getDecorView(), "screen" + screen++);
                    break;
                }
            }
            WebView webView = findWebView(activity.getWindow().getDecorView());
            if (webView != null) {
                System.out.println("  main page: " + shadowOf(webView).getLastLoadedUrl());
            }
            System.out.println("  finishing: " + activity.isFinishing());
        }
        // The count is the total received and does not drop as takeRequest removes each one, so
        // every request is printed once.
        for (int i = 0; i < app_server.server.getRequestCount(); i++) {
            System.out.println("server: " + app_server.server.takeRequest().getRequestLine());
        }
        app_server.server.shutdown();
    }

    private static void printDialog(AlertDialog dialog) {
        System.out.println("  dialog: " + text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        System.out.println("  message: " + text(dialog.findViewById(android.R.id.message)).replace("\n", " / "));
        // A button is printed only while it is visible.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                System.out.println("  button: " + button.getText());
            }
        }
    }

    private static String text(View view) {
        // A null view or one that is not a TextView yields an empty string rather than failing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /**
     * The search is depth-first in child order, and the first WebView found is returned.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(View view, String name) throws Exception {
        // Each side is at least 1 because createBitmap rejects a zero width or height; a view that
        // was never laid out is saved as a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
