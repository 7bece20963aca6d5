package com.telvimex.oneroom_mobile.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telvimex.Util.My_Util;
import com.telvimex.View.Material_Dialogs.core.BaseDialogBuilder;
import com.telvimex.View.Material_Dialogs.core.BaseDialogFragment;
import com.telvimex.View.Material_Dialogs.iface.INegativeButtonDialogListener;
import com.telvimex.View.Material_Dialogs.iface.IPositiveButtonDialogListener;
import com.telvimex.oneroom_mobile.R;

import java.util.List;

/**
 * Dialog with a single text field. The positive button submits the field text only when it is not
 * blank; the negative button just reports and closes.
 */
public class FR_Dialog_JsPrompt extends BaseDialogFragment {

    protected final static String ARG_TITLE = "title";
    protected final static String ARG_MESSAGE = "message";
    protected final static String ARG_DEFAULT_TEXT = "default_text";
    protected final static String ARG_POSITIVE_BUTTON = "positive_button";
    protected final static String ARG_NEGATIVE_BUTTON = "negative_button";
    public static String TAG = "FR_Dialog_JsPrompt";
    /**
     * Shared by all instances. build() takes the activity from the fragment itself, so a dialog
     * restored without createBuilder (after rotation or process death) is built the same way.
     */
    private static My_Util my_util = My_Util.getInstance();
    static JsPromptSubmitDialogListener sListener;
    private EditText edit_text;

    public FR_Dialog_JsPrompt() {

    }

    public static JsPromptDialogBuilder createBuilder(Activity context, FragmentManager fragmentManager) {
        return new JsPromptDialogBuilder(context, fragmentManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Builder build(Builder builder) {

        // Inflates through the activity this fragment is attached to.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View input_text_view = inflater
                .inflate(R.layout.dialog_js_prompt, null);

        // The edit text is kept in a field so the positive click handler reads its current text
        // when clicked, not at build time.
        edit_text = input_text_view.findViewById(R.id.edit_txt);
        edit_text.requestFocus();

        builder.setView(input_text_view);
        // Title, message and default text are applied only when non-empty. Null or "" arguments
        // leave the builder's defaults and an empty field.
        CharSequence title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        CharSequence message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        CharSequence defaultInputText = getDefaultInputText();
        if (!TextUtils.isEmpty(defaultInputText)){
            edit_text.setText(defaultInputText);
        }


        // With no positive text there is no positive button, so submit listeners are never called.
        CharSequence positiveButtonText = getPositiveButtonText();
        if (!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String input_text_value = edit_text.getText().toString();

                    // Blank input leaves the dialog open and shows a toast. Nothing is dispatched
                    // in that case.
                    if (my_util.strNotNullAndBlank(input_text_value)){

                        // Submit listeners receive the text before positive listeners get
                        // mRequestCode. Both run before dismiss().
                        for (JsPromptSubmitDialogListener listener : getJsPromptSubmitDialogListeners()) {
                            listener.onResultJsPromptSubmitDialog(input_text_value);
                        }
                        for (IPositiveButtonDialogListener listener : getPositiveButtonDialogListeners()) {
                            listener.onPositiveButtonClicked(mRequestCode);
                        }
                        dismiss();
                    }else{

                        String msg = "내용을 입력해 주십시요.";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        CharSequence negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Negative listeners run before dismiss(). No text is passed to them.
                    for (INegativeButtonDialogListener listener : getNegativeButtonDialogListeners()) {
                        listener.onNegativeButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }


    /**
     * These getters return null for keys stored as null by prepareArguments. build() treats null
     * the same as empty.
     */
    protected CharSequence getTitle() {
        return getArguments().getCharSequence(ARG_TITLE);
    }

    protected CharSequence getMessage() {
        return getArguments().getCharSequence(ARG_MESSAGE);
    }

    protected CharSequence getDefaultInputText(){
        return getArguments().getCharSequence(ARG_DEFAULT_TEXT);
    }

    protected CharSequence getPositiveButtonText() {
        return getArguments().getCharSequence(ARG_POSITIVE_BUTTON);
    }

    protected CharSequence getNegativeButtonText() {
        return getArguments().getCharSequence(ARG_NEGATIVE_BUTTON);
    }

    protected List<IPositiveButtonDialogListener> getPositiveButtonDialogListeners() {
        return getDialogListeners(IPositiveButtonDialogListener.class);
    }

    protected List<INegativeButtonDialogListener> getNegativeButtonDialogListeners() {
        return getDialogListeners(INegativeButtonDialogListener.class);
    }

    /**
     * Returns the dialog listeners that implement JsPromptSubmitDialogListener, plus the builder's
     * listener once. These are the ones the positive button feeds.
     */
    protected List<JsPromptSubmitDialogListener> getJsPromptSubmitDialogListeners() {
        List<JsPromptSubmitDialogListener> listeners = getDialogListeners(JsPromptSubmitDialogListener.class);
        if (sListener != null && !listeners.contains(sListener)) {
            listeners.add(sListener);
        }
        return listeners;
    }

    public interface JsPromptSubmitDialogListener {
        void onResultJsPromptSubmitDialog(String strAnswer);
    }

    /**
     * Builder class for easier Dialog instantiation.
     */
    public static class JsPromptDialogBuilder extends BaseDialogBuilder<JsPromptDialogBuilder> {

        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mDefaultText;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;

        protected JsPromptDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, FR_Dialog_JsPrompt.class);

        }

        @Override
        protected JsPromptDialogBuilder self() {
            return this;
        }

        /**
         * Sets the title of the dialog.
         *
         * @param title resource id of the string to be used as a title.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setTitle(int title) {
            mTitle = mContext.getString(title);
            return this;
        }

        /**
         * Sets the title of the dialog.
         *
         * @param title to be used as a title.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * Sets the message of the dialog.
         *
         * @param message resource id of the string to be used as a message.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setMessage(int message) {
            mMessage = mContext.getText(message);
            return this;
        }

        /**
         * Sets the message of the dialog.
         *
         * @param resourceId HTML resource id of the string to be used as a message.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setMessage(int resourceId, Object... formatArgs) {
            String htmlString = Html.toHtml(new SpannedString(mContext.getText(resourceId)));
            mMessage = Html.fromHtml(String.format(htmlString, formatArgs));
            return this;
        }

        /**
         * Sets the message of the dialog.
         *
         * @param message to be used as a message.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * Prefills the input. An empty or null value leaves the field empty.
         */
        public JsPromptDialogBuilder setDefaultInputText(CharSequence default_text){
            mDefaultText = default_text;
            return this;
        }

        /**
         * Sets the positive (abbreviated as OK) button of the dialog.
         *
         * @param positiveButtonText resource id of the string used on the button.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setPositiveButtonText(int positiveButtonText) {
            mPositiveButtonText = mContext.getString(positiveButtonText);
            return this;
        }

        /**
         * Sets the positive (abbreviated as OK) button of the dialog.
         *
         * @param positiveButtonText string used on the button.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setPositiveButtonText(CharSequence positiveButtonText) {
            mPositiveButtonText = positiveButtonText;
            return this;
        }

        /**
         * Sets the negative (abbreviated as NO) button of the dialog.
         *
         * @param negativeButtonText resource id of the string used on the button.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setNegativeButtonText(int negativeButtonText) {
            mNegativeButtonText = mContext.getString(negativeButtonText);
            return this;
        }

        /**
         * Sets the negative (abbreviated as NO) button of the dialog.
         *
         * @param negativeButtonText string used on the button.
         * @return This Builder object for chaining calls.
         */
        public JsPromptDialogBuilder setNegativeButtonText(CharSequence negativeButtonText) {
            mNegativeButtonText = negativeButtonText;
            return this;
        }



        /**
         * Stored in a static field shared by every instance. Each call replaces the previous
         * listener.
         */
        public JsPromptDialogBuilder setJsPromptSubmitDialogListener(JsPromptSubmitDialogListener listener) {
            sListener = listener;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_DEFAULT_TEXT, mDefaultText);
            args.putCharSequence(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putCharSequence(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            return args;
        }
    }
}
