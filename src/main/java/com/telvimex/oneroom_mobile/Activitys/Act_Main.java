/*
 * Shows the page named by the launch intent in a full-screen WebView with JavaScript on, and
 * answers the page's prompt() calls with a native input dialog. The pending prompt result is kept
 * in a field. Confirming in the dialog sends the typed text back to the page. A negative click
 * reaches onNegativeButtonClicked, which cancels that result.
 */
package com.telvimex.oneroom_mobile.Activitys;

import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvimex.UpdateChecker.ActivityUpdateChecker;
import com.telvimex.View.Material_Dialogs.iface.INegativeButtonDialogListener;
import com.telvimex.oneroom_mobile.Fragments.FR_Dialog_JsPrompt;

//하이브리드 웹 앱 메인 페이지
public class Act_Main extends ActivityUpdateChecker implements INegativeButtonDialogListener {
    public static final String EXTRA_URL = "url";

    /**
     * Request code that marks the prompt dialog when the negative-button callback arrives.
     */
    private static final int DIALOG_JS_PROMPT = 20;

    private WebView webView;
    /**
     * Result of the prompt now on screen, or null before the first prompt; a newer prompt replaces
     * it.
     */
    private JsPromptResult mJsPromptResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Stored because the negative callback only receives a request code and must still
                // find this prompt to cancel it.
                mJsPromptResult = result;
                FR_Dialog_JsPrompt
                        .createBuilder(Act_Main.this, getSupportFragmentManager())
                        .setMessage(message).setDefaultInputText(defaultValue)
                        .setPositiveButtonText("확인").setNegativeButtonText("취소").setCancelable(false)
                        .setRequestCode(DIALOG_JS_PROMPT)
                        .setJsPromptSubmitDialogListener(new FR_Dialog_JsPrompt.JsPromptSubmitDialogListener() {
                            @Override
                            public void onResultJsPromptSubmitDialog(String strAnswer) {
                                // confirm hands the answer to the page as the return value of its
                                // prompt() call.
                                result.confirm(strAnswer);
                            }
                        })
                        .showAllowingStateLoss();
                // Returning true tells the WebView the prompt is handled here, so it waits for
                // confirm or cancel on the result.
                return true;
            }
        });
        setContentView(webView);

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // The null check covers a negative click when this instance has seen no prompt, for
        // example after the activity was recreated.
        if (requestCode == DIALOG_JS_PROMPT && mJsPromptResult != null) {
            mJsPromptResult.cancel();
        }
    }
}
