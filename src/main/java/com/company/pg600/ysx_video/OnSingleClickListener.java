/*
 * Adds an onSingleClick callback to View.OnClickListener; implementers must define both it and
 * onClick.
 */
package com.company.pg600.ysx_video;

import android.view.View;

/**
 * 单击回调接口
 */
public interface OnSingleClickListener extends View.OnClickListener {
    void onSingleClick(View v);
}
