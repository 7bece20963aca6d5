/*
 * Base for dialog fragments that build an AlertDialog from their arguments and report button
 * clicks to listeners. onCreate reads the request code stored by the builder. onCreateDialog
 * passes a fresh Builder to the subclass's build() and creates the dialog. getDialogListeners
 * finds the target fragment and the activity that implement a given callback interface. The nested
 * Builder attaches click listeners to the dialog's buttons only once the dialog is shown, so a
 * click closes the dialog only if its listener calls dismiss().
 */
package com.telvimex.View.Material_Dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog 의 상위 Fragment. 하위 class 는 build() 에서 제목, 내용, 버튼을 채움.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Request code handed back to listeners; it stays 0 when the fragment has no arguments.
     */
    protected int mRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from the arguments, which survive recreation, so a rebuilt fragment still
            // reports the same code.
            mRequestCode = getArguments().getInt(BaseDialogBuilder.ARG_REQUEST_CODE, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new Builder is made on every call, so a recreated fragment rebuilds its dialog from
        // its arguments against the current activity.
        return build(new Builder(getActivity())).create();
    }

    /**
     * Subclasses fill in the given builder and return it; onCreateDialog then calls create() on
     * what comes back.
     */
    protected abstract Builder build(Builder initialBuilder);

    /**
     * 해당 listener 를 구현한 target fragment 와 activity.
     */
    @SuppressWarnings("unchecked")
    protected <T> List<T> getDialogListeners(Class<T> listenerInterface) {
        // At most two listeners: the target fragment first, then the activity. isInstance is false
        // for null, so a missing target fragment is simply skipped.
        List<T> listeners = new ArrayList<T>(2);
        Fragment targetFragment = getTargetFragment();
        if (listenerInterface.isInstance(targetFragment)) {
            listeners.add((T) targetFragment);
        }
        if (listenerInterface.isInstance(getActivity())) {
            listeners.add((T) getActivity());
        }
        return listeners;
    }

    /**
     * AlertDialog 를 만드는 Builder. 버튼은 스스로 닫히지 않고, 버튼의 listener 가 닫음.
     */
    public static class Builder {
        /**
         * Context the AlertDialog is built with; from onCreateDialog this is the fragment's
         * current activity.
         */
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveButtonText;
        private View.OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private View.OnClickListener mNegativeButtonListener;
        private CharSequence mNeutralButtonText;
        private View.OnClickListener mNeutralButtonListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonListener = listener;
            return this;
        }

        /**
         * Title, message and view are passed on as they are, so parts that were never set stay
         * null.
         */
        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setView(mView);
            // A button is added only when it has text. Its null listener here is replaced in
            // onShow when a real listener was given.
            if (mPositiveButtonText != null) {
                builder.setPositiveButton(mPositiveButtonText, null);
            }
            if (mNegativeButtonText != null) {
                builder.setNegativeButton(mNegativeButtonText, null);
            }
            if (mNeutralButtonText != null) {
                builder.setNeutralButton(mNeutralButtonText, null);
            }
            final AlertDialog dialog = builder.create();
            // getButton only returns the buttons once the dialog is shown, so listeners are set in
            // onShow. Replacing the button's own click handler also removes AlertDialog's
            // automatic dismiss on click.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    setButtonListener(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveButtonListener);
                    setButtonListener(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeButtonListener);
                    setButtonListener(dialog, DialogInterface.BUTTON_NEUTRAL, mNeutralButtonListener);
                }
            });
            return dialog;
        }

        /**
         * A button with no listener keeps AlertDialog's default handler, which closes the dialog
         * on click.
         */
        private void setButtonListener(AlertDialog dialog, int which, View.OnClickListener listener) {
            if (listener != null) {
                // Precondition: a listener comes with button text, since getButton gives null for
                // a button that was never added.
                dialog.getButton(which).setOnClickListener(listener);
            }
        }
    }
}
