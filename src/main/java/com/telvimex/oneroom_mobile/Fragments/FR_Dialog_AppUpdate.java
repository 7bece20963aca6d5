/*
 * Shows an app-update dialog whose content lives in the fragment's arguments Bundle:
 * AppUpdateDialogBuilder collects a title, message, update URL and up to three button labels, and
 * prepareArguments stores them under the ARG_ keys. build reads these values back through the
 * getters and adds a title, message or button only when its value is non-empty. The positive
 * button depends on the URL: with one it passes the request code and URL to
 * IUpdateUrlPositiveListener, and without one it calls the plain positive listeners. Each button
 * notifies its listeners and then dismisses the dialog.
 */
package com.telvimex.oneroom_mobile.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;

import com.telvimex.UpdateChecker.IUpdateUrlPositiveListener;
import com.telvimex.View.Material_Dialogs.core.BaseDialogBuilder;
import com.telvimex.View.Material_Dialogs.core.BaseDialogFragment;
import com.telvimex.View.Material_Dialogs.iface.INegativeButtonDialogListener;
import com.telvimex.View.Material_Dialogs.iface.INeutralButtonDialogListener;
import com.telvimex.View.Material_Dialogs.iface.IPositiveButtonDialogListener;

import java.util.List;

public class FR_Dialog_AppUpdate extends BaseDialogFragment {
    private static final String TAG = FR_Dialog_AppUpdate.class.getSimpleName();

    /**
     * Bundle keys shared by prepareArguments, which writes them, and the getters, which read them
     * back.
     */
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_UPDATE_URL = "update_url";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_NEUTRAL_BUTTON = "neutral_button";

    /**
     * Public entry point for building this dialog; it passes this class as the dialog class.
     */
    public static AppUpdateDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new AppUpdateDialogBuilder(context, fragmentManager, FR_Dialog_AppUpdate.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected Builder build(Builder builder) {
        final CharSequence title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        final CharSequence message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // getUpdateUrl() is dereferenced with toString(), so the builder must have been given a
        // non-null URL, even an empty one, before the dialog is shown.
        final String update_url = getUpdateUrl().toString();
        if (!TextUtils.isEmpty(update_url)) {
            final CharSequence positiveButtonText = getPositiveButtonText();
            if (!TextUtils.isEmpty(positiveButtonText)) {
                // update_url is final, so the click listener captures the value read when the
                // dialog was built.
                builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are looked up at click time, and each one receives the request
                        // code together with the URL before the dialog dismisses.
                        for (IUpdateUrlPositiveListener listener : getIUpdateUrlPositiveListeners()) {
                            listener.onUpdateUrlPositiveButtonClicked(mRequestCode, update_url);
                        }
                        dismiss();
                    }
                });
            }
        } else {
            // With an empty URL, the positive button falls back to the plain positive-listener
            // path.
            final CharSequence positiveButtonText = getPositiveButtonText();
            if (!TextUtils.isEmpty(positiveButtonText)) {
                builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (IPositiveButtonDialogListener listener : getPositiveButtonDialogListeners()) {
                            listener.onPositiveButtonClicked(mRequestCode);
                        }
                        dismiss();
                    }
                });
            }
        }

        // The negative and neutral buttons are added only when their labels are non-empty, so an
        // unset label means no button.
        final CharSequence negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (INegativeButtonDialogListener listener : getNegativeButtonDialogListeners()) {
                        listener.onNegativeButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }

        final CharSequence neutralButtonText = getNeutralButtonText();
        if (!TextUtils.isEmpty(neutralButtonText)) {
            builder.setNeutralButton(neutralButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (INeutralButtonDialogListener listener : getNeutralButtonDialogListeners()) {
                        listener.onNeutralButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }


    /**
     * Each getter returns null for a key holding null; prepareArguments writes every key, possibly
     * with a null value.
     */
    protected CharSequence getTitle() {
        return getArguments().getCharSequence(ARG_TITLE);
    }

    protected CharSequence getMessage() {
        return getArguments().getCharSequence(ARG_MESSAGE);
    }

    protected CharSequence getUpdateUrl() {
        return getArguments().getCharSequence(ARG_UPDATE_URL);
    }

    protected CharSequence getPositiveButtonText() {
        return getArguments().getCharSequence(ARG_POSITIVE_BUTTON);
    }

    protected CharSequence getNegativeButtonText() {
        return getArguments().getCharSequence(ARG_NEGATIVE_BUTTON);
    }

    protected CharSequence getNeutralButtonText() {
        return getArguments().getCharSequence(ARG_NEUTRAL_BUTTON);
    }

    /**
     * Listener lists come from the base class's getDialogListeners, selected by interface type.
     */
    protected List<IUpdateUrlPositiveListener> getIUpdateUrlPositiveListeners() {
        return getDialogListeners(IUpdateUrlPositiveListener.class);
    }

    protected List<IPositiveButtonDialogListener> getPositiveButtonDialogListeners() {
        return getDialogListeners(IPositiveButtonDialogListener.class);
    }

    protected List<INegativeButtonDialogListener> getNegativeButtonDialogListeners() {
        return getDialogListeners(INegativeButtonDialogListener.class);
    }

    protected List<INeutralButtonDialogListener> getNeutralButtonDialogListeners() {
        return getDialogListeners(INeutralButtonDialogListener.class);
    }

    /**
     * Collects the dialog content in fields and hands it to the fragment only through
     * prepareArguments.
     */
    public static class AppUpdateDialogBuilder extends BaseDialogBuilder<AppUpdateDialogBuilder> {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private String mUpdateUrl;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private CharSequence mNeutralButtonText;

        /**
         * Protected, so outside callers go through createBuilder.
         */
        protected AppUpdateDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends FR_Dialog_AppUpdate> dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        @Override
        protected AppUpdateDialogBuilder self() {
            return this;
        }

        /**
         * The resource overloads for title and button texts use getString, which drops styling,
         * while setMessage(int) uses getText and keeps it.
         */
        public AppUpdateDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getString(titleResourceId);
            return this;
        }

        public AppUpdateDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public AppUpdateDialogBuilder setMessage(int messageResourceId) {
            mMessage = mContext.getText(messageResourceId);
            return this;
        }

        public AppUpdateDialogBuilder setMessage(int resourceId, Object... formatArgs) {
            // Round-trips through HTML so that styling survives String.format: the resource text
            // becomes HTML markup, formatArgs fill its placeholders, and fromHtml turns the result
            // back into styled text. For example, a bold "Version %s" with the argument "2.0"
            // gives a bold "Version 2.0".
            mMessage = Html.fromHtml(String.format(Html.toHtml(new SpannedString(mContext.getText(resourceId))), formatArgs));
            return this;
        }

        public AppUpdateDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * An empty URL makes the built dialog use the plain positive path instead of the
         * update-URL one.
         */
        public AppUpdateDialogBuilder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public AppUpdateDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositiveButtonText = mContext.getString(textResourceId);
            return this;
        }

        public AppUpdateDialogBuilder setPositiveButtonText(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        public AppUpdateDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegativeButtonText = mContext.getString(textResourceId);
            return this;
        }

        public AppUpdateDialogBuilder setNegativeButtonText(CharSequence text) {
            mNegativeButtonText = text;
            return this;
        }

        public AppUpdateDialogBuilder setNeutralButtonText(int textResourceId) {
            mNeutralButtonText = mContext.getString(textResourceId);
            return this;
        }

        public AppUpdateDialogBuilder setNeutralButtonText(CharSequence text) {
            mNeutralButtonText = text;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            // Stored with putString but read back with getCharSequence; this works because String
            // is a CharSequence.
            args.putString(ARG_UPDATE_URL, mUpdateUrl);
            args.putCharSequence(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putCharSequence(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putCharSequence(ARG_NEUTRAL_BUTTON, mNeutralButtonText);

            return args;
        }
    }
}
