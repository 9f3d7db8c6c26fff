/*
 * Uploads images, a video or an audio clip to UpYun storage and passes the stored path to a
 * callback. Every method shows a progress dialog and posts method, uri, saveKey and contentMd5 to
 * /v1/upyun/getSignData. It then parses the reply into UpaiyunInfo and hands the file to
 * UpyunUploader, and on success the callback gets "/" + dir + "/" + the generated name. Images use
 * uri /mf-image with a .png name; video and audio use /mf-av with fileType set. A failed sign
 * request shows a toast and calls onFail; a failed upload only shows a toast and closes the
 * dialog.
 */
package com.sylavex.lib.util;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.content.Context;
import android.text.TextUtils;

import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.callback.PostToUPaiYunCallback;
import com.sylavex.lib.callback.PostToUPaiYunListCallback;
import com.sylavex.lib.dialog.MyProgressDialog;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;
import unnamed.UploadCompleteListener;
import unnamed.UploadProgressListener;
import unnamed.UpyunUploader;

/**
 * Each upload takes two steps. First the app server signs it via getSignData, given the target
 * uri, save key and file MD5. Then UpyunUploader sends the file with the returned policy, operator
 * and sign. All fields are static and shared by every call. Each single upload replaces mDialog;
 * a list upload keeps its own dialog.
 */
public class PostToUPaiYunUtil {
	/**
	 * Counts skipped entries and successful uploads in the current list batch. It is reset to 0
	 * when a batch starts and once it reaches the list size.
	 */
	private static int count;
	/**
	 * Dialog of the most recent single-file upload; every callback dismisses whatever this field
	 * holds when it runs.
	 */
	private static MyProgressDialog mDialog;
	/**
	 * Private and never assigned, so every sign request passes the int default 0 as its tag.
	 */
	private static int tag;
	/**
	 * Last stored path reported by a single upload, written just before the callback receives it.
	 */
	private static String mUrl;
	/**
	 * Last JSON string built by postaudioToUPaiYun when isEncapsulation is true.
	 */
	private static String mAudioString;

	/**
	 * Sends one sign request and one upload per entry whose path is non-empty. onSuccess fires
	 * once, only after every entry with a path has uploaded successfully.
	 */
	public static void postListImgToUPaiYun(final Context context, final List<LocalMedia> path, final PostToUPaiYunListCallback postToToUPaiYunListCallback) {
		// Filled as uploads complete, so its order follows completion order, not the order of
		// path.
		final List<String> mMinePotoList = new ArrayList<>();
		count = 0;

		// A local dialog, so single uploads that replace mDialog do not touch this batch's dialog.
		final MyProgressDialog dialog = new MyProgressDialog(context, R.style.AsyncTaskDialog);
		dialog.show();

		for (int i = 0; i < path.size(); i++) {
			// Only entries with a non-empty b() get a File, a generated name and a sign request.
			if (!TextUtils.isEmpty(path.get(i).b())) {
				final File file = new File(path.get(i).b());
				// Each entry gets its own name from FileUtil.getTenFileName plus ".png"; the same
				// name goes into saveKey and into the reported path.
				final String uploadpath = FileUtil.getTenFileName() + ".png";

				Map<String, String> map = new HashMap<>();
				map.put("method", "POST");
				map.put("uri", "/mf-image");
				// saveKey is "/" + the R.string.ta value + "/" + name; the sign service receives
				// this key together with the file's MD5.
				map.put("saveKey", "/" + context.getString(R.string.ta) + "/" + uploadpath);
				map.put("contentMd5", FileUtil.getFileMD5(file));
				OkGoUtils.doStringPostRequest(context, map, "/v1/upyun/getSignData", tag, new NetResultCallback() {
					@Override
					public void onSuccess(String response) {
						final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
						UpyunUploader instance = UpyunUploader.getInstance();
						instance.upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
							@Override
							public void onComplete(boolean isSuccess, String url) {
								synchronized (this) {
									if (isSuccess) {
										count++;
										// The stored path uses the dir from the sign reply, not
										// the R.string.ta segment of saveKey.
										mMinePotoList.add("/" + upaiyunInfo.getDir() + "/" + uploadpath);
										// Example: three entries, one with an empty b(). The loop
										// leaves count at 1. If both uploads finish after the
										// loop, they raise it to 3, which equals size, so
										// onSuccess receives the two paths.
										if (count == path.size()) {
											count = 0;
											postToToUPaiYunListCallback.onSuccess(mMinePotoList);
											dialog.dismiss();
										}
									} else {
										// A failed upload closes the batch dialog and calls
										// neither onSuccess nor onFail.
										ToastUtil.show("又拍云上传图片信息失败，请重新上传");
										dialog.dismiss();
									}
								}

							}
						}, new UploadProgressListener() {
							@Override
							public void onRequestProgress(long bytesWrite, long contentLength) {

							}
						});

					}

					@Override
					public void onFail(String code, String msg) {
						// Runs once for each failing sign request, so onFail can be called several
						// times in one batch.
						ToastUtil.show("系统上传图片信息失败，请重新上传");
						postToToUPaiYunListCallback.onFail(msg);
						dialog.dismiss();
					}
				});
			} else {
				// A skipped entry counts as done, so the batch still completes
				count++;
			}

		}
	}

	/**
	 * Uploads one image file under a .png name and reports its stored path.
	 */
	public static void postImgToUPaiYun(final Context context, final String path, final PostToUPaiYunCallback postToUPaiYunCallback) {
		// Replaces the shared mDialog; the callbacks below dismiss it through that field.
		mDialog = new MyProgressDialog(context, R.style.AsyncTaskDialog);
		mDialog.show();

		final File file = new File(path);
		final String uploadpath = FileUtil.getTenFileName() + ".png";

		Map<String, String> map = new HashMap<>();
		map.put("method", "POST");
		map.put("uri", "/mf-image");
		map.put("saveKey", "/" + context.getString(R.string.ta) + "/" + uploadpath);
		map.put("contentMd5", FileUtil.getFileMD5(file));
		OkGoUtils.doStringPostRequest(context, map, "/v1/upyun/getSignData", tag, new NetResultCallback() {
			@Override
			public void onSuccess(String response) {
				final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
				UpyunUploader instance = UpyunUploader.getInstance();
				instance.upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
					@Override
					public void onComplete(boolean isSuccess, String url) {
						if (isSuccess) {
							// Example: dir "img" and name "n.png" give "/img/n.png".
							mUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
							postToUPaiYunCallback.onSuccess(mUrl);
							// Here the dialog closes after onSuccess; the other single uploads
							// close it before.
							mDialog.dismiss();
						} else {
							mDialog.dismiss();
							ToastUtil.show("又拍云上传图片信息失败，请重新上传");
						}
					}
				}, new UploadProgressListener() {
					@Override
					public void onRequestProgress(long bytesWrite, long contentLength) {

					}
				});

			}

			@Override
			public void onFail(String code, String msg) {
				ToastUtil.show("系统上传图片信息失败，请重新上传");
				postToUPaiYunCallback.onFail(msg);
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Takes a File instead of a path, but otherwise signs and uploads it as an image, like
	 * postImgToUPaiYun.
	 */
	public static void postFirstFileVideoToUPaiYun(final Context context, final File mFirstFilePath, final PostToUPaiYunCallback postToUPaiYunCallback) {
		mDialog = new MyProgressDialog(context, R.style.AsyncTaskDialog);
		mDialog.show();

		final String uploadpath = FileUtil.getTenFileName() + ".png";

		Map<String, String> map = new HashMap<>();
		map.put("method", "POST");
		map.put("uri", "/mf-image");
		map.put("saveKey", "/" + context.getString(R.string.ta) + "/" + uploadpath);
		map.put("contentMd5", FileUtil.getFileMD5(mFirstFilePath));
		// Logging hashes the file a second time.
		L.v("MineFragment", "上传图片的MD5值" + FileUtil.getFileMD5(mFirstFilePath));
		OkGoUtils.doStringPostRequest(context, map, "/v1/upyun/getSignData", tag, new NetResultCallback() {
			@Override
			public void onSuccess(String response) {
				final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
				UpyunUploader instance = UpyunUploader.getInstance();
				instance.upload(mFirstFilePath, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
					@Override
					public void onComplete(boolean isSuccess, String result) {
						if (isSuccess) {
							mDialog.dismiss();
							mUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
							postToUPaiYunCallback.onSuccess(mUrl);
						} else {
							// The raw result string is logged only on failure.
							L.v("PersoninfoActivity", "上传图片结果" + result);
							ToastUtil.show("又拍云上传图片信息失败，请重新上传");
							mDialog.dismiss();
						}
					}
				}, new UploadProgressListener() {
					@Override
					public void onRequestProgress(long bytesWrite, long contentLength) {

					}
				});

			}

			@Override
			public void onFail(String code, String msg) {
				ToastUtil.show("系统上传图片信息失败，请重新上传");
				postToUPaiYunCallback.onFail(msg);
				mDialog.dismiss();
			}
		});
	}

	public static void postVideoToUPaiYun(final Context context, final String path, final PostToUPaiYunCallback postToUPaiYunCallback) {
		mDialog = new MyProgressDialog(context, R.style.AsyncTaskDialog);
		mDialog.show();

		final File file = new File(path);
		// The .mp4 name appears both in saveKey under /video/ and in the reported path.
		final String uploadpath = FileUtil.getTenFileName() + ".mp4";

		Map<String, String> map = new HashMap<>();
		map.put("method", "POST");
		map.put("uri", "/mf-av");
		map.put("fileType", "video");
		map.put("saveKey", "/" + context.getString(R.string.ta) + "/video/" + uploadpath);
		map.put("contentMd5", FileUtil.getFileMD5(file));
		OkGoUtils.doStringPostRequest(context, map, "/v1/upyun/getSignData", tag, new NetResultCallback() {
			@Override
			public void onSuccess(String response) {
				final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
				UpyunUploader instance = UpyunUploader.getInstance();
				instance.upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
					@Override
					public void onComplete(boolean isSuccess, String result) {
						if (isSuccess) {
							mDialog.dismiss();
							// The reported path is built from the reply's dir and the name alone.
							mUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
							postToUPaiYunCallback.onSuccess(mUrl);
						} else {
							L.v("PersoninfoActivity", "上传图片结果" + result);
							ToastUtil.show("又拍云上传视频信息失败，请重新上传");
							mDialog.dismiss();
						}
					}
				}, new UploadProgressListener() {
					@Override
					public void onRequestProgress(long bytesWrite, long contentLength) {

					}
				});

			}

			@Override
			public void onFail(String code, String msg) {
				ToastUtil.show("系统上传视频信息失败，请重新上传");
				postToUPaiYunCallback.onFail(msg);
				mDialog.dismiss();
			}
		});
	}


	/**
	 * voiceDur is passed through unchanged as the "dur" value; isEncapsulation chooses between a
	 * plain path and a JSON description.
	 */
	public static void postaudioToUPaiYun(final Context context, final String path, final String voiceDur, final boolean isEncapsulation, final PostToUPaiYunCallback postToUPaiYunCallback) {
		mDialog = new MyProgressDialog(context, R.style.AsyncTaskDialog);
		mDialog.show();

		final File file = new File(path);
		final String uploadpath = FileUtil.getTenFileName() + ".aac";
		// The MD5 and byte length are taken before the request so the JSON can reuse them;
		// File.length gives 0 for a missing file.
		final String md5 = FileUtil.getFileMD5(file);
		final long length = file.length();
		Map<String, String> map = new HashMap<>();
		map.put("method", "POST");
		map.put("uri", "/mf-av");
		map.put("fileType", "audio");
		map.put("saveKey", "/" + context.getString(R.string.ta) + "/audio/" + uploadpath);
		// Hashes the file a second time; the result equals md5 if the file has not changed.
		map.put("contentMd5", FileUtil.getFileMD5(file));
		OkGoUtils.doStringPostRequest(context, map, "/v1/upyun/getSignData", tag, new NetResultCallback() {
			@Override
			public void onSuccess(String response) {
				final UpaiyunInfo upaiyunInfo = GsonFactory.fromJson(response, UpaiyunInfo.class);
				UpyunUploader instance = UpyunUploader.getInstance();
				instance.upload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UploadCompleteListener() {
					@Override
					public void onComplete(boolean isSuccess, String result) {
						if (isSuccess) {
							mDialog.dismiss();

							// Wraps the path in JSON with url, size, dur, md5 and ext, all as
							// string values. For a 2048-byte file and voiceDur "5" it holds
							// "size":"2048" and "dur":"5". HashMap gives no fixed key order.
							if (isEncapsulation) {
								mUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;

								Map<String, String> map = new HashMap<>();
								map.put("url", mUrl);
								map.put("size", length + "");
								map.put("dur", voiceDur);
								map.put("md5", md5);
								map.put("ext", "aac");

								Gson mGson = new GsonBuilder().create();
								mAudioString = mGson.toJson(map);
								postToUPaiYunCallback.onSuccess(mAudioString);
							} else {
								mUrl = "/" + upaiyunInfo.getDir() + "/" + uploadpath;
								postToUPaiYunCallback.onSuccess(mUrl);
							}

						} else {
							ToastUtil.show("又拍云上传语音信息失败，请重新上传");
							mDialog.dismiss();
						}
					}
				}, new UploadProgressListener() {
					@Override
					public void onRequestProgress(long bytesWrite, long contentLength) {

					}
				});

			}

			@Override
			public void onFail(String code, String msg) {
				ToastUtil.show("系统上传语音信息失败，请重新上传");
				postToUPaiYunCallback.onFail(msg);
				mDialog.dismiss();
			}
		});
	}
}
