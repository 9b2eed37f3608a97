/*
 * Offers two static file helpers: an MD5 hex digest of a file's contents and a recursive delete of
 * a directory tree.
 */
package com.zallabex.yxbd.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件帮助类
 */
public class FileHelper {

	/**
	 * 文件的MD5，32位小写十六进制；读取失败时返回null
	 */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// The file is read in 8 KB chunks, so large files are hashed without loading them
			// whole into memory.
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			in.close();
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest.digest()) {
				// The mask turns the signed byte into 0 to 255, so for example byte -1 prints as
				// "ff" and every byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so a missing algorithm is raised as an
			// unchecked error rather than returned as null.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 删除目录下的所有文件
	 *
	 * @param path 目录
	 * @param deleteThisPath 是否同时删除该目录本身
	 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					// Children are always deleted with their own entry, so nested directories are
					// emptied and removed too.
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		// With deleteThisPath false only the contents go; a plain file path with false is left
		// untouched.
		if (deleteThisPath) {
			file.delete();
		}
	}
}
