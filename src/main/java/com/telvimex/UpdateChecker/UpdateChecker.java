/*
 * Coordinates a throttled update check. The constructor stores an activity and a result listener
 * in static fields, and the static start methods launch an AppVerCheckAsync that reports back to
 * this instance. Each result is forwarded to the listener, and then closeUpdateCheck records the
 * current uptime in shared preferences. isTermOver later compares against that value to allow at
 * most one throttled check per hour. All state is static, so the most recently constructed
 * instance receives every result.
 */
package com.telvimex.UpdateChecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.telvimex.Util.Logging;

public class UpdateChecker implements AppVerCheckAsyncResult {
	private static AppVerCheckAsyncResult mCheckResultCallback    = null;
	private static UpdateCheckerResult    mUpdateCheckerResultCallback = null;
	private static Activity mActivity = null;
	private static AppVerCheckAsync checkAsyncTask = null;
	private static String TAG = UpdateChecker.class.getSimpleName();

	private static String KEY_LAST_TIME = "key_last_time";
	private static String VALUE_LAST_TIME = "value_last_time";

	/**
	 * One hour in milliseconds: 60 * 60 * 1 * 1000 = 3,600,000.
	 */
	private static long RUNNING_TIME_TERM = (60 * 60 * 1) * 1000; // 체크 간격 60분 * ms

	public UpdateChecker(Activity activity, UpdateCheckerResult updateCheckerResult){
		mActivity = activity;
		mUpdateCheckerResultCallback = updateCheckerResult;
		mCheckResultCallback = this;
	}

	/**
	 * 업데이트 확인 요청.
	 */
	public static void startUpdateCheck(String version_url, String read_tag){
		Logging.i(TAG,">>>>>>>>>>>>>> startUpdateCheck");
		checkAsyncTask = new AppVerCheckAsync(mActivity, mCheckResultCallback, read_tag);
		checkAsyncTask.execute(version_url);
	}

	/**
	 * 업데이트 확인 요청
	 * 어플리케이션 환경에 따라 업데이트 체크 요청을 1시간에 한번씩 하도록 처리.
	 */
	public static void startUpdateCheckTerm(String version_url, String read_tag){
		Logging.i(TAG,">>>>>>>>>>>>>> startUpdateCheckTerm");
		// Skips the check entirely while the last recorded run is less than an hour old.
		if ( isTermOver() == true ){
			Logging.i(TAG,">>>>>>>>>>>>>> Running >>>>>>>>>");
			checkAsyncTask = new AppVerCheckAsync(mActivity, mCheckResultCallback, read_tag);
			checkAsyncTask.execute(version_url);
		}
	}

	public static void closeUpdateCheck(){
		if ( checkAsyncTask != null && checkAsyncTask.getStatus() != AsyncTask.Status.FINISHED ){
			checkAsyncTask.cancel(true);
		}

		// Saving on every result starts the next hour-long wait, whether the result was an update
		// or a pass.
		save_LastRunningTime_Preferences(mActivity, SystemClock.elapsedRealtime());
	}

	@Override
	public void appUpdatable(String update_url) {
		mUpdateCheckerResultCallback.returnUpdatable(update_url);
		closeUpdateCheck();
	}

	@Override
	public void appUpdatePass() {
		mUpdateCheckerResultCallback.returnPassUpdate();
		closeUpdateCheck();
	}


	/**
	 *  Last 접속 시간과 현재 시간의 값의 간격을 비교하여 확인
	 */
	private static boolean isTermOver(){
		long currentTime  = SystemClock.elapsedRealtime();
		long lastTime = load_LastRunningTime_Preferences(mActivity);

		// 재부팅 후에는 elapsedRealtime 이 다시 0 부터 시작하므로 저장된 값이 더 클 수 있음
		if (lastTime > currentTime || lastTime+ RUNNING_TIME_TERM <= currentTime ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 마지막 접속시간 값 불러오기
	 */
	 private static long load_LastRunningTime_Preferences(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(KEY_LAST_TIME, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(VALUE_LAST_TIME, 0);
	}

	/**
	 * 접속 시간값 저장
	 */
	private static void save_LastRunningTime_Preferences(Context mContext, long value) {
		Logging.i(TAG,"save_LastRunningTime_Preferences : "+value);
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(KEY_LAST_TIME,	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(VALUE_LAST_TIME, value);
		editor.commit();
	}
}
