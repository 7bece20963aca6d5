/*
 * Opens the main WebView activity on a given URL.
 */
package com.telvimex.oneroom_mobile;

import android.app.Activity;
import android.content.Intent;

import com.telvimex.oneroom_mobile.Activitys.Act_Main;

public class My_App_Util {

    // 메인 페이지 열기
    public void startMainPage(Activity act, String url) {
        Intent intent = new Intent(act, Act_Main.class);
        // Act_Main reads this extra in onCreate and loads it into its WebView.
        intent.putExtra(Act_Main.EXTRA_URL, url);
        act.startActivity(intent);
    }
}
