/*
 * Base activity that, on every resume after a pause, asks the update checker whether a newer app
 * version is published and, if so, shows an update dialog. The checker's answer comes back through
 * returnUpdatable or returnPassUpdate. A positive click on the dialog arrives in
 * onUpdateUrlPositiveButtonClicked, which opens the download URL and closes the app. The isPaused
 * flag is the only state that gates the check, and it survives activity recreation through the
 * saved instance state.
 */
package com.telvimex.UpdateChecker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvimex.Util.Logging;
import com.telvimex.Util.My_Util;
import com.telvimex.oneroom_mobile.Fragments.FR_Dialog_AppUpdate;
import com.telvimex.oneroom_mobile.My_Application;

// AppCompatActivity 상위 Activity
public class ActivityUpdateChecker
extends AppCompatActivity
implements UpdateCheckerResult
          ,IUpdateUrlPositiveListener{
    private static final String TAG = ActivityUpdateChecker.class.getSimpleName();
    private Activity act;
    private My_Util my_util;
    private static final int DIALOG_APP_UPDATE      = 999;

    private static final String KEY_IS_PAUSED = "key_is_paused";
    /**
     * Becomes true at the first onPause, so the first onResume after a fresh onCreate without
     * saved state skips the check.
     */
    boolean isPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        Logging.i(TAG,">>>>>>>>>>>>>>>>> onResume : "+isPaused);
        if ( isPaused == true ) {
            // 앱 업데이트 확인을 위한 최소 ver 정보가 저장된 xml 서버 url
            String check_ver_url = "http://updates.example/app/mobile/hybrid_app_version.html";

            // The constructor stores this activity as the static target for results, so it must
            // run before the static call below, which reads those fields.
            new UpdateChecker(act, ActivityUpdateChecker.this);
            UpdateChecker.startUpdateCheckTerm(check_ver_url, "version_info");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logging.i(TAG,">>>>>>>>>>>>>>>>> onPause");
        isPaused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        my_util = My_Util.getInstance();

        // 이전의 상태가 있었을 경우에 처리하기 위해 추가
        if (savedInstanceState != null) {
            // Restores the flag after recreation such as rotation, so the resume that follows
            // still runs the check.
            isPaused = savedInstanceState.getBoolean(KEY_IS_PAUSED, false);
        } else {
            isPaused = false;
        }
    }


    /**
     * 화면회전시 상태정보 저장.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_PAUSED, isPaused);
    }


    @Override
    public void returnUpdatable(String update_url) {
        FR_Dialog_AppUpdate.createBuilder(act, getSupportFragmentManager())
                .setTitle("업데이트 안내")
                .setMessage("신규 버전이 등록 되었습니다.\n\n원활한 사용을 위해 업데이트하여 주시기 바랍니다.")
                .setUpdateUrl(update_url)
                .setCancelable(true)
                .setPositiveButtonText("업데이트")
                .setRequestCode(DIALOG_APP_UPDATE)
                .showAllowingStateLoss();
    }


    @Override
    public void returnPassUpdate() {

    }



    @Override
    public void onUpdateUrlPositiveButtonClicked(int requestCode, String updateUrl) {
        switch (requestCode) {
            // Matches the request code given to the dialog in returnUpdatable; other codes are
            // ignored.
            case DIALOG_APP_UPDATE:
                if (my_util.strNotNullAndBlank(updateUrl) == true) {
                    Intent app_Download = new Intent(Intent.ACTION_VIEW,Uri.parse(updateUrl));
                    startActivity(app_Download);
                    ((My_Application) getApplication()).closeApp(act);
                }

                break;
        }
    }
}
