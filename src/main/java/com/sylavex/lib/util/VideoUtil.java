/*
 * Reads a video's duration and size with MediaPlayer and its first frame with
 * MediaMetadataRetriever, releasing the player or retriever after use.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.sylavex.lib.bean.ComMaterModel;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 视频操作工具类
 * 
 */
public class VideoUtil {

	/**
	 * 获取视频信息
	 */
	public static ComMaterModel getVideoDesc(Context context, String videoPath) {
		MediaPlayer mp = MediaPlayer.create(context, Uri.parse(videoPath));
		// If create returns null, duration, height and width all become "0"; the duration is in
		// milliseconds.
		long duration = mp == null ? 0 : mp.getDuration();
		int height = mp == null ? 0 : mp.getVideoHeight();
		int width = mp == null ? 0 : mp.getVideoWidth();
		if (mp != null) {
			mp.release();
		}
		ComMaterModel model = new ComMaterModel();
		model.setWidth(width+"");
		model.setHeight(height+"");
		model.setDur(duration+"");
		return model;
	}
	
	/**   
* 获取视频第一帧的图片   
*/    
public static Bitmap getVideoThumbnail(String videoPath)throws IOException{
    Bitmap bitmap = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    try {
        retriever.setDataSource(videoPath, new Hashtable());
        long frameAtTime = 0;
        // Takes the sync frame nearest to time 0. The bitmap stays null on an
        // IllegalArgumentException, and the retriever is released either way.
        bitmap = retriever.getFrameAtTime(frameAtTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }catch (IllegalArgumentException ex) {
        ex.printStackTrace();
    }finally{
        retriever.release();
    }
    return bitmap;
}
	
	
}
