/*
 * Builds file paths for local and cloud recordings, snapshots, captures and preset pictures,
 * creating any missing folders before it returns. Most methods join MyApp.path directly to a
 * folder name from Constants with no separator. getCloudRecordPath instead uses the external
 * storage root. The cache helpers choose the external cache or the private files directory,
 * depending on whether external storage is mounted. File names join the camera UID with a
 * millisecond clock value or a given timestamp.
 */
package com.company.pg600.ysx_video;

import android.content.Context;
import android.os.Environment;

import com.company.pg600.cn.MyApp;

import java.io.File;

/**
 * 生成录像/快照/定位图片路径的类
 */

public class PathUtil {

    //录像路径
    public static String[] getRecordPath(Context context,String mUID){

        // One clock read feeds both names, so video and thumbnail share a stem: UID abc at 1234 ms
        // gives abc_1234.mp4 and abc_1234.thumb; two calls in the same millisecond return equal
        // paths.
        long currentTimeMillis = System.currentTimeMillis();
        String thumbName = mUID + "_" + currentTimeMillis +".thumb";
        String videoName = mUID + "_" + currentTimeMillis +".mp4";

        File mSDCardFolder = new File(MyApp.path + Constants.RECORD);//文件夹
        File mUIDFolder = new File(mSDCardFolder.getAbsolutePath() + File.separator
                + mUID);

        File mThumbDir;
        File mPrivateDir =context.getFilesDir();//私有目录
        // Thumbnail folder goes under the external cache when storage is mounted, otherwise under
        // the private files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mThumbDir = new File(context.getExternalCacheDir() + Constants.THUMBNAIL);
        }else{
            mThumbDir = new File(mPrivateDir + Constants.THUMBNAIL);
        }
        File mThumbUIDFolder = new File(mSDCardFolder.getAbsolutePath() + File.separator
                + mUID);

        // mkdirs reports most failures by returning false, which is ignored here, and only
        // SecurityException is caught, so a returned path may point into a folder that was not
        // created.
        if (!mSDCardFolder.exists()) {
            try{
                mSDCardFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mUIDFolder.exists()) {
            try{
                mUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mThumbDir.exists()) {
            try{
                mThumbDir.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mThumbUIDFolder.exists()) {
            try{
                mThumbUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }

        // Index 0 is the .mp4 path and index 1 the .thumb path, both inside the UID folder under
        // the Record folder.
        String[] paths = new String[2];
        paths[0] = mUIDFolder.getAbsolutePath()+File.separator+videoName;
        paths[1] = mUIDFolder.getAbsolutePath()+File.separator+thumbName;
        return paths;

    }

    //云录像路径
    public static String[] getCloudRecordPath(Context context,String mUID,long timeStamp){
        // The _c suffix separates cloud files from local ones: UID abc with timestamp 1234 gives
        // abc_1234_c.mp4, where getRecordPath would give abc_1234.mp4. The time comes from the
        // caller, so one event maps to the same path on every call.
        String thumbName = mUID + "_" + timeStamp  + "_c" +".thumb";
        String videoName = mUID + "_" + timeStamp + "_c" +".mp4";

        // Rooted at the external storage root, not MyApp.path, so cloud recordings go to a
        // different Record folder unless the two roots match.
        File mSDCardFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +Constants.RECORD);//文件夹
        File mUIDFolder = new File(mSDCardFolder.getAbsolutePath() + File.separator
                + mUID);

        File mThumbDir;
        File mPrivateDir =context.getFilesDir();//私有目录
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mThumbDir = new File(context.getExternalCacheDir() + Constants.THUMBNAIL);
        }else{
            mThumbDir = new File(mPrivateDir + Constants.THUMBNAIL);
        }
        File mThumbUIDFolder = new File(mThumbDir.getAbsolutePath() + File.separator
                + mUID);

        if (!mSDCardFolder.exists()) {
            try{
                mSDCardFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mUIDFolder.exists()) {
            try{
                mUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mThumbDir.exists()) {
            try{
                mThumbDir.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mThumbUIDFolder.exists()) {
            try{
                mThumbUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }

        String[] paths = new String[2];
        // Same two-element layout as getRecordPath: video first, thumbnail second.
        paths[0] = mUIDFolder.getAbsolutePath()+File.separator+videoName;
        paths[1] = mUIDFolder.getAbsolutePath()+File.separator+thumbName;

        return paths;

    }

    //图片的路径
    public static File getSnapshotDir(Context context) {
        // Public Pictures folder when mounted, else a temp1 folder in private storage; this mkdirs
        // is not wrapped, so a SecurityException reaches the caller.
        File dir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            dir = new File(context.getFilesDir() + "/temp1");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 生成的文件路径
     * @param mUID   监视器id，或者设备ID的uid
     */
    public static String getSnapshotPath(Context context,String mUID){
        // No timestamp in the name, so each call for one UID returns the same path, and a new
        // snapshot written there replaces the previous file.
        return getSDCacheDir(context).getPath() + File.separator
                + mUID + ".jpeg";

    }

    /**
     * Per-channel form: UID abc on channel 2 gives abc_CH2.jpeg in the same folder, so channels of
     * one device get separate files, none named abc.jpeg.
     */
    public static String getSnapshotPath(Context context,String mUID,int channel){
        return getSDCacheDir(context).getPath() + File.separator
                + mUID + "_CH"+channel+".jpeg";

    }

    //截图路径
    public static String getCapturePath(String mUID){
        // The millisecond stamp gives each capture its own name unless two calls for one UID fall
        // in the same millisecond.
        long currentTimeMillis = System.currentTimeMillis();

        File mSDCardFolder = new File(MyApp.path + Constants.SNAPSHOT);//文件夹
        File mUIDFolder = new File(mSDCardFolder.getAbsolutePath() + File.separator
                + mUID);

        if (!mSDCardFolder.exists()) {
            try{
                mSDCardFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mUIDFolder.exists()) {
            try{
                mUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }

        return mUIDFolder.getAbsolutePath() + File.separator
                + mUID + "_" + currentTimeMillis + ".jpeg";
    }

    //定位图片路径
    public static String getLocationPicPath( String mUID,String timeStamp,int locationCol){
        File mSDCardFolder = new File(MyApp.path + Constants.LOCATION);//文件夹
        File mUIDFolder = new File(mSDCardFolder.getAbsolutePath() + File.separator
                + mUID);

        if (!mSDCardFolder.exists()) {
            try{
                mSDCardFolder.mkdirs();
            } catch (SecurityException e){
            }
        }
        if (!mUIDFolder.exists()) {
            try{
                mUIDFolder.mkdirs();
            } catch (SecurityException e){
            }
        }

        // The preset index sits inside literal braces and brackets: index 3 with timestamp 1234
        // gives {LocationCol[3]}_1234.jpeg.
        return mUIDFolder.getAbsolutePath() + File.separator + "{LocationCol["
                + locationCol + "]}" + "_" + timeStamp+".jpeg";
    }

    /**
     * Shared by both getSnapshotPath overloads; creates the folder on any call that finds it
     * missing.
     */
    public static File getSDCacheDir(Context context) {
        File mPrivateDir =context.getFilesDir();//私有目录
        File dir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Adding a String to a File uses the File's toString, so the leading slash in /temp
            // supplies the separator.
            dir = new File(context.getExternalCacheDir() + "/temp");
        } else {
            dir = new File(mPrivateDir + "/temp");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
