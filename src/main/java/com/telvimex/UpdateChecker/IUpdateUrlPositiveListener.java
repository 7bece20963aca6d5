/*
 * Receives the update dialog's positive click with its request code and URL.
 */
package com.telvimex.UpdateChecker;

public interface IUpdateUrlPositiveListener {
    void onUpdateUrlPositiveButtonClicked(int requestCode, String updateUrl);
}
