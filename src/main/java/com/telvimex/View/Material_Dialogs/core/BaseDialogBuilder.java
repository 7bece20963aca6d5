/*
 * Collects the dialog options every dialog shares, then creates and shows a dialog fragment of a
 * chosen subclass. A concrete builder supplies self() so chained setters keep its own type, and
 * prepareArguments() for its own Bundle. showAllowingStateLoss() adds the request code to that
 * Bundle, instantiates the fragment class by name and commits it under the class's simple name.
 */
package com.telvimex.View.Material_Dialogs.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog Fragment 를 만들고 보여주는 상위 Builder.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    public final static String ARG_REQUEST_CODE = "request_code";

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected final Class<? extends BaseDialogFragment> mClass;

    private boolean mCancelable = true;
    private int mRequestCode;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mClass = dialogClass;
    }

    /**
     * Returns the concrete builder so inherited setters such as setCancelable keep the subclass
     * type in a chain.
     */
    protected abstract T self();

    protected abstract Bundle prepareArguments();

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public T setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return self();
    }

    /**
     * 상태 저장 이후에도 보여줌 (commitAllowingStateLoss).
     */
    public DialogFragment showAllowingStateLoss() {
        Bundle args = prepareArguments();
        // The request code travels in the arguments, so the fragment reads it back in onCreate,
        // including after it is recreated.
        args.putInt(ARG_REQUEST_CODE, mRequestCode);
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), args);
        fragment.setCancelable(mCancelable);
        // The fragment is added without a container, so only its dialog is shown;
        // commitAllowingStateLoss lets the call succeed even after the activity saved its state.
        mFragmentManager.beginTransaction().add(fragment, mClass.getSimpleName()).commitAllowingStateLoss();
        return fragment;
    }
}
