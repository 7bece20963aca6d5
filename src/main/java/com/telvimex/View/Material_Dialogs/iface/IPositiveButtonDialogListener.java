/*
 * Callback for a dialog's positive button, given its request code.
 */
package com.telvimex.View.Material_Dialogs.iface;

public interface IPositiveButtonDialogListener {
    void onPositiveButtonClicked(int requestCode);
}
