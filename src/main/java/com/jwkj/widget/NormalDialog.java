/*
 * Builds and shows either a platform ProgressDialog or an AlertDialog from the stored title,
 * content and button labels. The cancel listener and the outside-touch flag are kept in fields so
 * a dialog built later picks them up, and are also pushed to the current dialog. Only the latest
 * dialog is tracked, so isShowing and dismiss act on it alone.
 */
package com.jwkj.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A loading dialog (title and spinner) or a message dialog (title, content and up to two buttons
 * whose labels are not empty).
 */
public class NormalDialog {
	private Context context;
	private String title = "";
	private String content = "";
	private String btn1 = "";
	private String btn2 = "";
	private boolean canceledOnTouchOutside = true;
	private DialogInterface.OnCancelListener onCancelListener;
	/**
	 * Latest dialog shown; null until a show method runs, which isShowing and dismiss check for.
	 */
	private Dialog dialog;

	public NormalDialog(Context context) {
		this.context = context;
	}

	public NormalDialog(Context context, String title, String content, String btn1, String btn2) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.btn1 = btn1;
		this.btn2 = btn2;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Every style looks the same here. */
	public void setStyle(int style) {
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		onCancelListener = listener;
		if (dialog != null) {
			dialog.setOnCancelListener(listener);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
	}

	/**
	 * The title becomes the spinner's message; content and button labels are not shown.
	 */
	public void showLoadingDialog() {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(title);
		progress.setIndeterminate(true);
		show(progress);
	}

	/**
	 * The buttons get no click listener, so a press only closes the dialog. A null or empty label
	 * leaves that button out.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
		if (!TextUtils.isEmpty(btn1)) {
			builder.setPositiveButton(btn1, null);
		}
		if (!TextUtils.isEmpty(btn2)) {
			builder.setNegativeButton(btn2, null);
		}
		show(builder.create());
	}

	/**
	 * Applies the stored settings before show() so they hold from the start. A later call replaces
	 * the tracked dialog without dismissing the earlier one.
	 */
	private void show(Dialog d) {
		dialog = d;
		dialog.setOnCancelListener(onCancelListener);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
