/*
 * Callback for a dialog's negative button, given its request code.
 */
package com.telvimex.View.Material_Dialogs.iface;

public interface INegativeButtonDialogListener {
    void onNegativeButtonClicked(int requestCode);
}
