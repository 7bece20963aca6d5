/*
 * Drives the startup screen: a background task checks the network and then the server, after which
 * a version check decides between offering an update and opening the main page. Results flow from
 * CheckServerAsyncTask to checkServerResult. That method either shows an error dialog that closes
 * the app or calls startCheckAppVersion. The version check's outcome comes back through
 * returnUpdatable (an update URL to offer) or returnPassUpdate (go to the main page after a short
 * delay). Dialogs are told apart by request code, and their button callbacks close the app or, for
 * the update dialog, first open the download URL. The loading indicator appears when the server
 * check starts and is hidden when a dialog is shown or the main page opens.
 */
package com.telvimex.oneroom_mobile.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvimex.UpdateChecker.IUpdateUrlPositiveListener;
import com.telvimex.UpdateChecker.UpdateChecker;
import com.telvimex.UpdateChecker.UpdateCheckerResult;
import com.telvimex.Util.Logging;
import com.telvimex.Util.My_Util;
import com.telvimex.View.AVLoadingIndicator.AVLoadingIndicatorView;
import com.telvimex.View.Material_Dialogs.fragment.SimpleDialogFragment;
import com.telvimex.View.Material_Dialogs.iface.ISimpleDialogListener;
import com.telvimex.oneroom_mobile.Const;
import com.telvimex.oneroom_mobile.Fragments.FR_Dialog_AppUpdate;
import com.telvimex.oneroom_mobile.My_App_Util;
import com.telvimex.oneroom_mobile.My_Application;
import com.telvimex.oneroom_mobile.R;

//하이브리드 웹 앱
public class Act_Intro extends AppCompatActivity implements ISimpleDialogListener, UpdateCheckerResult, IUpdateUrlPositiveListener {
    private static final String TAG = Act_Intro.class.getSimpleName();

    /**
     * The activity itself, handed as a FragmentActivity to the dialog builders, the update checker
     * and the inner task.
     */
    private FragmentActivity act;
    private Tracker mTracker;
    private My_Util my_util;
    private My_App_Util my_app_util;

    /**
     * Kept so onBackPressed and onDestroy can cancel it.
     */
    private CheckServerAsyncTask checkAsyncTask;

    private AVLoadingIndicatorView avl_loading;

    /**
     * Request codes shared by showInfoDialog and the button callbacks; DIALOG_APP_UPDATE is used
     * only by the update dialog.
     */
    private static final int DIALOG_NETWORK_FAIL = 1;
    private static final int DIALOG_SERVER_DOWN = 2;
    private static final int DIALOG_DATA_ERROR = 3;
    private static final int DIALOG_APP_UPDATE = 10;

    @Override
    protected void onResume() {
        super.onResume();

        ///// Google Analytics //////////////////
        if (mTracker != null) {
            // Sent on every resume, so each return to this screen records another view; skipped
            // when onCreate got no tracker.
            mTracker.setScreenName("Intro");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        ///// Google Analytics //////////////////
    }

    @Override
    protected void onDestroy() {
        closeAsyncTask();
        super.onDestroy();
    }

    private void closeAsyncTask() {
        // A null, never-run or finished task is left alone; cancel(true) may interrupt the
        // background thread while it is working.
        if (checkAsyncTask != null && checkAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            checkAsyncTask.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelled before closing so the task's onPostExecute no longer runs and cannot start the
        // version check or show a dialog.
        closeAsyncTask();
        ((My_Application) getApplication()).closeApp(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);

        My_Application application = (My_Application) getApplication();
        mTracker = application.getDefaultTracker();

        act = Act_Intro.this;

        my_util = My_Util.getInstance();
        my_app_util = new My_App_Util();

        // Must be assigned before initSetting, because the task's onPreExecute calls startAnim on
        // it.
        avl_loading = findViewById(R.id.avl_loading);

        My_Application.setAppRunning(true);

        initSetting();
    }

    private void initSetting() {
        startCheckServerState();
    }

    private void startCheckServerState() {
        String check_server_url = "http://app-host.example/app/check_server.html";
        checkAsyncTask = new CheckServerAsyncTask();
        checkAsyncTask.execute(check_server_url);
    }

    /**
     * Maps the task's code: -1 and -2 hide the loader and show an error dialog, while 0 moves on
     * to the version check with the loader still visible. Any other value does nothing.
     */
    private void checkServerResult(int result) {
        switch (result) {
            case -1:
                stopAnim();
                showInfoDialog(DIALOG_NETWORK_FAIL);
                break;
            case -2:
                stopAnim();
                showInfoDialog(DIALOG_SERVER_DOWN);
                break;
            case 0:
                //App Ver 체크 시작
                startCheckAppVersion(false);

                break;
        }
    }

    /**
     * isRetry only controls re-showing the loader; on the first pass it is still visible from
     * onPreExecute.
     */
    private void startCheckAppVersion(boolean isRetry) {
        Logging.i(TAG, "Start check App Version");
        String check_ver_url = "http://app-host.example/app/mobile/hybrid_app_version.html";
        // The constructed UpdateChecker is not kept; the check starts through the static call that
        // follows, and its outcome arrives via returnUpdatable or returnPassUpdate.
        new UpdateChecker(act, this);
        UpdateChecker.startUpdateCheck(check_ver_url, "version_info");

        if (isRetry) {
            startAnim();
        }
    }

    @Override
    public void returnUpdatable(String update_url) {
        // A non-blank URL means an update is offered: the non-cancelable dialog's positive button
        // reaches onUpdateUrlPositiveButtonClicked and its negative button reaches
        // onNegativeButtonClicked. A null or blank URL is treated as a data error.
        if (my_util.strNotNullAndBlank(update_url)) {
            //신규 버전 업데이트 안내
            FR_Dialog_AppUpdate
                    .createBuilder(act, getSupportFragmentManager())
                    .setTitle("업데이트 안내").setMessage("신규 버전이 등록 되었습니다.\n\n원활한 사용을 위해 업데이트하여 주시기 바랍니다.").setUpdateUrl(update_url).setCancelable(false)
                    .setPositiveButtonText("업데이트").setNegativeButtonText("종료하기").setRequestCode(DIALOG_APP_UPDATE)
                    .showAllowingStateLoss();
        } else {
            //업데이트 파싱 에러
            showInfoDialog(DIALOG_DATA_ERROR);
        }
        // Runs in both branches, so the loader is hidden once either dialog is up.
        stopAnim();
    }

    @Override
    public void returnPassUpdate() {
        startGoMainPage();
    }

    private void startGoMainPage() {
        // The no-argument Handler posts to the calling thread's looper; after 500 ms the loader
        // hides, the main page opens at Const.HOME_URL and this screen finishes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnim();
                my_app_util.startMainPage(act, Const.HOME_URL);
                act.finish();
            }
        }, 500);
    }

    void startAnim() {
        avl_loading.setVisibility(View.VISIBLE);
    }

    void stopAnim() {
        avl_loading.setVisibility(View.INVISIBLE);
    }

    /**
     * Each error dialog offers only a positive button, which onPositiveButtonClicked turns into
     * closeApp; only the data-error dialog is made non-cancelable here.
     */
    private void showInfoDialog(int dialog_id) {
        switch (dialog_id) {
            case DIALOG_NETWORK_FAIL:
                SimpleDialogFragment
                        .createBuilder(act, getSupportFragmentManager())
                        .setTitle("네트워크 연결 오류")
                        .setMessage("Wi-Fi 수신 감도가 약하거나\n무선 네트워크가 연결되지 않았습니다.\n\n확인 후 다시 실행해 주십시요.")
                        .setPositiveButtonText("종료하기")
                        .setRequestCode(DIALOG_NETWORK_FAIL)
                        .showAllowingStateLoss();
                break;
            case DIALOG_SERVER_DOWN:
                SimpleDialogFragment
                        .createBuilder(act, getSupportFragmentManager())
                        .setTitle("서버 연결 오류")
                        .setMessage("서버 연결이 원활하지 않습니다.\n잠시 후에 다시 시작해 주십시요.")
                        .setPositiveButtonText("종료하기")
                        .setRequestCode(DIALOG_SERVER_DOWN)
                        .showAllowingStateLoss();
                break;
            case DIALOG_DATA_ERROR:
                SimpleDialogFragment
                        .createBuilder(act, getSupportFragmentManager())
                        .setTitle("안내")
                        .setMessage("앱 데이터 확인에 실패하였습니다.")
                        .setCancelable(false)
                        .setPositiveButtonText("종료하기")
                        .setRequestCode(DIALOG_DATA_ERROR)
                        .showAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // All three error codes close the app; DIALOG_APP_UPDATE does not arrive here because,
        // with its non-blank URL, that dialog's positive button uses the update-URL listener
        // instead.
        switch (requestCode) {
            case DIALOG_NETWORK_FAIL:
                ((My_Application) getApplication()).closeApp(act);
                break;
            case DIALOG_SERVER_DOWN:
                ((My_Application) getApplication()).closeApp(act);
                break;
            case DIALOG_DATA_ERROR:
                ((My_Application) getApplication()).closeApp(act);
                break;
        }
    }

    /**
     * Any dialog's negative button closes the app; of the dialogs shown here, only the update
     * dialog has one.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        ((My_Application) getApplication()).closeApp(act);
    }

    /**
     * No dialog shown here sets a neutral button, so there is nothing to handle.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    @Override
    public void onUpdateUrlPositiveButtonClicked(int requestCode, String url) {
        switch (requestCode) {
            case DIALOG_APP_UPDATE:
                // A blank URL does nothing here; the dialog still dismisses itself after notifying
                // its listeners.
                if (my_util.strNotNullAndBlank(url)) {
                    // ACTION_VIEW hands the URL to whichever app handles it, and then this app
                    // closes.
                    Intent app_Download = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(app_Download);
                    ((My_Application) getApplication()).closeApp(act);
                }
                break;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The check runs off the UI thread, while onPreExecute, onPostExecute and onCancelled run on
     * the UI thread and may touch views and dialogs.
     */
    private class CheckServerAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            startAnim();
        }

        @Override
        protected Integer doInBackground(String... params) {
            //params[0] - 체크서버 URL
            //-1 : network error
            //-2 : server error
            //0 : check success

            int error_state = 0;
            String parsing_url = params[0];

            // The server check is skipped when there is no network, so -1 takes priority over -2.
            boolean check_net = ((My_Application) act.getApplication()).checkNet();
            if (!check_net) {
                error_state = -1;
            } else {
                boolean check_server = ((My_Application) act.getApplication()).checkServer(parsing_url);
                if (!check_server) {
                    error_state = -2;
                }
            }

            return error_state;
        }

        @Override
        protected void onPostExecute(Integer result) {
            checkServerResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // 뒤로가기와 onDestroy 에서만 취소되므로 화면이 닫히는 중에는 오류 안내를 띄우지 않음
            if (!act.isFinishing()) {
                // After cancel, AsyncTask calls this instead of onPostExecute, and the cancel is
                // reported as a network failure.
                checkServerResult(-1);
            }
        }
    }
}
