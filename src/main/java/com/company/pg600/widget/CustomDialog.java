package com.company.pg600.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.company.pg600.cn.R;

/**
 * A dialog of the given layout (title, content and one button: dialog_title, dialog_content,
 * dialog_ok), as wide as the given width in pixels. The callers' style number (1) is the only
 * style there is.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style, int width) {
		super(context);
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Pixels, not dp.
		params.width = width;
		getWindow().setAttributes(params);
	}

	public void setDialogGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	/**
	 * Both views must be in the given layout.
	 */
	public void setTitleContent(String title, String content) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_content)).setText(content);
	}

	/**
	 * Call this after construction, since the button comes from the layout set there.
	 */
	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		Button ok = (Button) findViewById(R.id.dialog_ok);
		ok.setText(text);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open unless the listener dismisses it.
				listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
}
