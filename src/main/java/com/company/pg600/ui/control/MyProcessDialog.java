/*
 * Shows a countdown dialog while a reply is awaited. show puts time in seconds into the text field
 * and starts two threads. The first waits on the NotifyType flag for up to time milliseconds. If
 * that wait times out, it sends -1 to the caller's handler, and in every case it then dismisses
 * the dialog. The second thread, while the dialog field is non-null, posts message 1 to
 * timehandler once per second so the shown number goes down. hide sets the flag to end the wait
 * early, and setHandle replaces the handler that receives -1.
 */
package com.company.pg600.ui.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.company.pg600.cn.R;

public class MyProcessDialog
{
	private Context context;
    
    private Handler mHandler ;
    private Dialog dialog ;
    private NotifyType mNotify = null;
    private TextView tv_title;
    private EditText ev_time;
    
    public MyProcessDialog(Context context, Handler mHandler)
    {
    	this.context = context ;
    	this.mHandler= mHandler;
    	mNotify   = new NotifyType();
    } 
    
	
	private void dismiss()
	{
		if(dialog!=null)
		{
			dialog.dismiss();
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

	public void setHandle(Handler mHandle)
	{
		this.mHandler = mHandle;
	}
	
	public void show(final String title,final int time)
	{
		show(title,time,true);
	}

	/**
	 * Made with no Looper argument, so it runs on the thread that constructs this object, and the
	 * text field is changed here rather than on the ticking thread.
	 */
	@SuppressLint("HandlerLeak") Handler timehandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				if(dialog!=null)
				{
					// count down the seconds shown in the dialog; the end of the wait (a reply
					// through hide(), or the timeout and its -1) is told by the waiting thread
					int seconds = Integer.valueOf(ev_time.getText().toString())-1;
					// Clamps at 0. For example, time 3000 shows 3, then 2, 1, 0, and any tick that
					// arrives before dismissal keeps showing 0.
					if(seconds<=0)
					{
						ev_time.setText("0");
					}else
					{
						ev_time.setText(""+seconds);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	public void show(final String title,final int time,boolean cancelable)
	{
		dialog = new Dialog(context,R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_progress_time);
		dialog.setCancelable(cancelable);

		ev_time = (EditText) dialog.findViewById(R.id.ev_time);
		
		// Integer division: 2500 ms shows 2.
		ev_time.setText(""+time/1000);
		tv_title = (TextView) dialog.findViewById(R.id.tv_process_title);
        tv_title.setText(title);
        
		dialog.show();
		
		// Drops any flag left by an earlier hide, so the new wait is not cut short.
		mNotify.ClearNotifyCommType();
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Gets REQUEST (1) when hide was called, or 0 when the wait timed out or was
					// interrupted.
					int num = mNotify.GetNotifyCommType(time);
					// timed out without hide() being called
					if(num==0)
						mHandler.sendEmptyMessage(-1);
					
					dismiss();
					
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Stops once dismiss sets the field to null. Each pass sleeps a second before it
				// sends a tick.
				while(dialog!=null)
				{
					try {
						Thread.sleep(1000);
					    timehandler.sendEmptyMessage(1);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
