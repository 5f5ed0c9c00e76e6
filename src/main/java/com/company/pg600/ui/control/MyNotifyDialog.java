/*
 * Shows a titled notice dialog that closes itself. show builds and displays the dialog, clears the
 * NotifyType flag, and starts a background thread that blocks on that flag for up to time
 * milliseconds. hide sets the flag so the wait ends early. Either way the thread then dismisses
 * the dialog it captured, and IsShowing reports whether the dialog field is still set.
 */
package com.company.pg600.ui.control;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.company.pg600.cn.R;

public class MyNotifyDialog
{
	private Context context;
    
    private Dialog dialog ;
    private NotifyType mNotify = null;
    private TextView tv_title;
    
    public MyNotifyDialog(Context context)
    {
    	this.context = context ;
    	mNotify   = new NotifyType();
    } 
    
	
	/**
	 * Clears the field only when it still points to the dialog being closed, so a dialog opened
	 * later by another show call stays tracked.
	 */
	private void dismiss(Dialog shown)
	{
		shown.dismiss();
		if(dialog == shown)
		{
			dialog = null;
		}
	}
	
	public boolean IsShowing()
	{
		if(dialog != null)
			return true;
		
		return false;
	}
	
	public void hide()
	{
		mNotify.SetNotifyCommType(NotifyType.PTLTYPE.REQUEST);
	}

	public void show(final String title,final int time)
	{
		show(title,time,true);
	}

	/**
	 * flag sets whether back press can cancel the dialog. A dialog cancelled that way keeps the
	 * field set until the waiting thread runs dismiss.
	 */
	public void show(final String title,final int time,boolean flag)
	{
		dialog = new Dialog(context,R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_notify);
		
		System.out.println((dialog == null)+"----Dialogshow------:");
		if(dialog == null)
			return;
		
		dialog.setCancelable(flag);
		
		tv_title = (TextView) dialog.findViewById(R.id.tv_notify_title);
        tv_title.setText(title);

		dialog.show();
		
		// Clearing before the wait drops a flag left over from an earlier hide, which would
		// otherwise end this wait at once.
		mNotify.ClearNotifyCommType();
		// The thread closes the dialog it was started for, not a newer one shown after hide().
		final Dialog shown = dialog;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// wait until hide() is called or the timeout expires
					mNotify.GetNotifyCommType(time);
					dismiss(shown);
					
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
