/*
 * Thin static wrappers that send info and error messages to the Android log.
 */
package com.telvimex.Util;

import android.util.Log;

// 로그 출력
public class Logging {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
