/*
 * Static helpers that show or hide the soft keyboard for a given EditText through the system
 * InputMethodManager.
 */
package com.velrotro.common.device;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 软键盘工具 */
public class KeyBoardUtils { /** 打开软键盘 */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on this field, then force-toggles it; the toggle hides the
        // keyboard instead if it is already showing.
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the EditText must be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
