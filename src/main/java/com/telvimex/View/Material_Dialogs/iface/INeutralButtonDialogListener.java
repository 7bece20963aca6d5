/*
 * Callback for a dialog's neutral button, given its request code.
 */
package com.telvimex.View.Material_Dialogs.iface;

public interface INeutralButtonDialogListener {
    void onNeutralButtonClicked(int requestCode);
}
