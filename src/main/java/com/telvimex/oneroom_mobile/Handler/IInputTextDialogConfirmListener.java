/*
 * Declares a single callback that receives an int request code and the String answer.
 */
package com.telvimex.oneroom_mobile.Handler;

public interface IInputTextDialogConfirmListener {
    void onInputTextConfirm(int requestCode, String strAnswer);
}
