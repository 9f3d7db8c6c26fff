package com.sylavex.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 文件工具
 */
public class FileUtil {

	private static final String NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * Text after the last dot, e.g. "a.b.mp4" gives "mp4"; a name without a dot is returned as is.
	 */
	public static String getExtensionName(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			if (dot > -1 && dot < filename.length() - 1) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * A random 10-character name of lower-case letters and digits, used for uploaded files.
	 */
	public static String getTenFileName() {
		StringBuilder sb = new StringBuilder(10);
		for (int i = 0; i < 10; i++) {
			sb.append(NAME_CHARS.charAt(RANDOM.nextInt(NAME_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * MD5 of the file content as 32 lower-case hex digits; null when the file cannot be read.
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
