package com.telvimex.View.Material_Dialogs.iface;

// 긍정, 부정, 중립 버튼을 모두 받는 listener
public interface ISimpleDialogListener extends IPositiveButtonDialogListener, INegativeButtonDialogListener, INeutralButtonDialogListener {
}
