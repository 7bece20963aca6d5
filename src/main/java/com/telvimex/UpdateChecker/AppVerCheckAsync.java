/*
 * Background task that downloads a version document, compares its version code with the installed
 * one and reports either an update URL or a pass to an AppVerCheckAsyncResult. doInBackground
 * builds a VersionData_Bean whose step is "updatable" or "pass". onPostExecute turns that bean, or
 * its absence, into exactly one callback, and onCancelled reports a pass. Every failure path ends
 * as a pass rather than an error.
 */
package com.telvimex.UpdateChecker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.telvimex.Util.Logging;
import com.telvimex.Util.My_OkHttp;
import com.telvimex.Util.My_Util;

import java.util.HashMap;

/**
 * App Version Check
 * 최소 Version update 확인
 */
public class AppVerCheckAsync
extends AsyncTask<String, Integer, VersionData_Bean> {
    private String TAG = AppVerCheckAsync.class.getSimpleName();


    private static final String CODE_UPDATABLE = "updatable";
    private static final String CODE_PASS_UPDATE = "pass";

    private Context mContext;
    /**
     * Tag handed to my_util.xml2HashMap together with the downloaded text.
     */
    private String mReadTag;
    private AppVerCheckAsyncResult mResultInterface = null;

    private My_Util my_util;

    public AppVerCheckAsync(Context _Context, AppVerCheckAsyncResult _ResultInterface, String readTag) {
        mContext = _Context;
        mResultInterface = _ResultInterface;
        mReadTag = readTag;

        my_util = My_Util.getInstance();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected VersionData_Bean doInBackground(String... params) {
        VersionData_Bean result_value = null;
        String parsing_url = params[0];

        // Returns null without any request when cancelled or offline, and onPostExecute treats
        // null as a pass.
        if (!isCancelled() && NetworkChecker.isAvailable(mContext) == true) {

            try {
                My_OkHttp my_HTTP = new My_OkHttp();
                String tmpData = my_HTTP.getString2Get(parsing_url);

                if ( tmpData != null) {
                    // The bean exists before parsing, so an exception below returns it with a null
                    // step, which onPostExecute also treats as a pass.
                    result_value = new VersionData_Bean();

                    // version code 뽑아옴
                    HashMap<String, String> appHm = my_util.xml2HashMap(tmpData, My_OkHttp.ENCODING_UTF_8, mReadTag);
                    int        new_version_code = my_util.str2int(appHm.get("new_version_code[0]"));
                    String     download_url = appHm.get("download_url[0]");

                    PackageInfo pi 			=  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                    int         current_version = pi.versionCode;

                    // An installed versionCode of 0 always passes. Otherwise, for example,
                    // installed 12 and published 13 gives updatable, while 13 and 13 gives pass.
                    if ( current_version == 0 ){
                        result_value.setStep(CODE_PASS_UPDATE);
                    } else if ( new_version_code > current_version ){
                        result_value.setStep(CODE_UPDATABLE);
                        result_value.setDown_url(download_url);
                    } else {
                        result_value.setStep(CODE_PASS_UPDATE);
                    }

                }

            } catch (Exception e) {
                Logging.e(TAG,"Error : ", e);
            }
        }

        return result_value;
    }


    @Override
    protected void onPostExecute(VersionData_Bean versionData_bean) {
        if (versionData_bean != null) {
            if ( CODE_UPDATABLE.equals(versionData_bean.getStep() ) ) {
                // 업데이트 가능, 업데이트 진행
                if ( my_util.strNotNullAndBlank(versionData_bean.getDown_url()) == true ) {
                    mResultInterface.appUpdatable(versionData_bean.getDown_url());
                } else {
                    mResultInterface.appUpdatePass();
                }
            } else {
                // 업데이트 불가, 기존 ver 사용
                mResultInterface.appUpdatePass();
            }
        } else {
            mResultInterface.appUpdatePass();
        }
    }


    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so the listener still receives a
     * pass.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        mResultInterface.appUpdatePass();
    }
}
