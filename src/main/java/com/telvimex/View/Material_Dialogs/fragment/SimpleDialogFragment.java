/*
 * A dialog with an optional title, an optional message and one positive button, with its options
 * carried in the fragment arguments. SimpleDialogBuilder stores the three texts and writes them
 * into the Bundle in prepareArguments. build() reads them back and sets only the non-empty ones. A
 * positive click notifies every matching listener with the request code and then dismisses the
 * dialog.
 */
package com.telvimex.View.Material_Dialogs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.telvimex.View.Material_Dialogs.core.BaseDialogBuilder;
import com.telvimex.View.Material_Dialogs.core.BaseDialogFragment;
import com.telvimex.View.Material_Dialogs.iface.IPositiveButtonDialogListener;

/**
 * 제목, 내용, 긍정 버튼의 Dialog
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys shared by the builder, which writes them, and build(), which reads them back.
     */
    protected final static String ARG_TITLE = "title";
    protected final static String ARG_MESSAGE = "message";
    protected final static String ARG_POSITIVE_BUTTON = "positive_button";

    /**
     * Fixes the fragment class to SimpleDialogFragment, so showAllowingStateLoss instantiates this
     * class.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    protected Builder build(Builder builder) {
        final CharSequence title = getArguments().getCharSequence(ARG_TITLE);
        // Null or empty text is skipped, so the dialog shows no title rather than a blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        final CharSequence message = getArguments().getCharSequence(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        final CharSequence positiveButtonText = getArguments().getCharSequence(ARG_POSITIVE_BUTTON);
        // With no button text no positive button is added, and no listener can be called.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are called before dismiss(), the target fragment first and then
                    // the activity. When none is found the click only closes the dialog.
                    for (IPositiveButtonDialogListener listener : getDialogListeners(IPositiveButtonDialogListener.class)) {
                        listener.onPositiveButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;

        /**
         * Protected, so code outside the package gets a builder through createBuilder.
         */
        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            // Unset texts are stored as null, which build() treats the same as empty text.
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            return args;
        }
    }
}
