/*
 * Backs a list view in one of two modes: camera mode (type 0) shows each camera from DeviceManager
 * with a snapshot image matched to it by index, and event mode (type 1) shows a list of image path
 * strings through Glide. getView binds each row and stores the row position as the tag of its
 * buttons. The adapter itself is the single click listener, and onClick reads that tag back to
 * find the camera. In camera mode, delete asks for confirmation and then removes the device by
 * index, and play opens YsxPlayVedioActivity for it. reFreshList and reFreshListRecord only swap
 * the data and do not call notifyDataSetChanged.
 */
package com.company.pg600.ysx_video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.model.MyCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class YsxVideoListAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	List<MyCamera> list;
	/**
	 * Filled in directory-listing order, so snapshot i pairs with camera i only by position; slots
	 * for non-image files stay null.
	 */
	String[] imagePathList = null;
	/**
	 * 0 selects camera mode and 1 selects event mode; the constructor sets it and nothing changes
	 * it later.
	 */
	int type = 0;
	/**
	 * Play sends this plus one as CHANNEL, so 2 unless it is changed.
	 */
	private int batteryChannel = 1;
	private List<String> mEventInfoList = new ArrayList<String>();

	public YsxVideoListAdapter(Context context) {
		this.context = context;
		list = DeviceManager.getDeviceManager().getDevices();
		Log.d("IOTCamera", "size:" + list.size());
		getImagePathFromSD();

	}

	/**
	 * Event mode leaves list and imagePathList null; its rows name no camera, so their buttons
	 * open nothing (delete asks, and its switch does nothing for this mode).
	 */
	public YsxVideoListAdapter(Context context, List<String> mEventInfoList) {
		this.context = context;
		this.type = 1;
		this.mEventInfoList = mEventInfoList;

	}

	@SuppressLint("DefaultLocale")
	private boolean checkIsImageFile(String fileName) {
		boolean isImageFile = false;

		String FileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		if (FileEnd.equals("jpg") || FileEnd.equals("png")
				|| FileEnd.equals("gif") || FileEnd.equals("jpeg")
				|| FileEnd.equals("bmp")) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;
	}

	/**
	 * Decodes the whole file at full size on the calling thread; a missing file gives null, which
	 * setImageBitmap shows as no image.
	 */
	private Bitmap getBitmapForIV(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Creates the snapshot folder if needed; if listFiles returns null, imagePathList keeps its
	 * previous value.
	 */
	private void getImagePathFromSD() {

		String SavePictureDir = MyApp.path + "pic/";
		File SavePictureDirDIR = new File(SavePictureDir);
		if (!SavePictureDirDIR.exists()) {
			SavePictureDirDIR.mkdirs();
		}
		File allImageFiles[] = SavePictureDirDIR.listFiles();
		if (allImageFiles == null)
			return;

		// One slot per directory entry, so the array length is the file count, not the camera
		// count.
		imagePathList = new String[allImageFiles.length];
		for (int i = 0; i < allImageFiles.length; i++) {
			File file = allImageFiles[i];
			if (checkIsImageFile(file.getPath())) {
				imagePathList[i] = file.getPath();
			}
		}

	}

	@Override
	public int getCount() {
		return type == 0 ? list.size() : mEventInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 0 ? list.get(position) : mEventInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up once per recycled row and cached in a ViewHolder kept
		// as the row's tag.
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.ysx_video_list_item, parent, false);
			holder = new ViewHolder();
			holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			holder.btn_play = (Button) convertView.findViewById(R.id.btn_play);
			holder.btn_record = (Button) convertView.findViewById(R.id.btn_record);

			holder.btn_delete.setOnClickListener(YsxVideoListAdapter.this);

			holder.btn_play.setOnClickListener(YsxVideoListAdapter.this);

			holder.btn_record.setOnClickListener(YsxVideoListAdapter.this);

			holder.iv_Pic = (ImageView) convertView.findViewById(R.id.iv_Pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows must point their buttons at the current position
		holder.btn_delete.setTag(Integer.valueOf(position));
		holder.btn_play.setTag(Integer.valueOf(position));
		holder.btn_record.setTag(Integer.valueOf(position));

		if (type == 0) {
			// With 3 cameras but 2 files, position 2 fails the length check and shows the logo
			// instead of reading past the array.
			if (imagePathList.length <= position || imagePathList[position] == null) {
				holder.iv_Pic
						.setBackgroundResource(R.drawable.cloud_login_logo);

			} else {
				// Clears the logo background so that it does not show behind the snapshot.
				holder.iv_Pic.setBackgroundResource(0);
				holder.iv_Pic.setImageBitmap(getBitmapForIV(imagePathList[position]));
				holder.btn_record.setVisibility(View.VISIBLE);
				
			}
		}else{ 
			holder.btn_play.setText(context.getString(R.string.start_play));
			// This synchronous decode is replaced as soon as Glide takes over, which shows
			// item_event until the load finishes or fails; with DiskCacheStrategy.NONE, the image
			// is decoded again from source on each bind.
			holder.iv_Pic.setImageBitmap(getBitmapForIV(mEventInfoList.get(position)));

			holder.btn_record.setVisibility(View.GONE);
			Glide.with(context)
					.load(mEventInfoList.get(position))
					.thumbnail(0.1f)
					.dontAnimate()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.placeholder(R.drawable.item_event)
					.error(R.drawable.item_event)
					.into(holder.iv_Pic);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// This is the position from the last getView for this row, so a recycled button acts on
		// the row it now shows.
		final int position = (Integer) v.getTag();
		// Event rows have no camera, so no UID is looked up for them.
		String UID = type == 0 ? list.get(position).getUID() : null;
		switch (v.getId()) {
		case R.id.btn_delete:
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("prompt");
			alert.setMessage("Confirm to delete?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					switch (type) {
					case 0:
						// Deletes by the row index captured when the click happened, then redraws
						// the list.
						DeviceManager.getDeviceManager().deleteDevice(position);
						notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
			});
			alert.setNegativeButton("No", null);
			alert.show();
			break;
		case R.id.btn_record:
			// Recording is declined in both modes.
			Toast.makeText(context, context.getString(R.string.does_not_support_the_fuction), Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_play:
		case R.id.iv_Pic:
			if (type != 0) {
				break;
			}
			// The player gets the row index, the camera UID and the channel number.
			Intent intent = new Intent(context,YsxPlayVedioActivity.class);
			intent.putExtra("INDEX", position);
			intent.putExtra("uid",UID);
			intent.putExtra("CHANNEL", batteryChannel + 1);
			context.startActivity(intent);

			break;
		default:
			break;
		}
	}

	public void reFreshList() {
		// Reloads the devices and rescans the snapshot folder.
		list = DeviceManager.getDeviceManager().getDevices();
		getImagePathFromSD();

	}

	public void reFreshListRecord(List<String> mEventInfoList) {
		this.mEventInfoList = mEventInfoList;

	}

	class ViewHolder {
		Button btn_delete;
		Button btn_play;
		Button btn_record;
		ImageView iv_Pic;
	}

}
