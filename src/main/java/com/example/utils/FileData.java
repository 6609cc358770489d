/*
 * Reads a whole file into a string and overwrites a file with a string, both as UTF-8. IO errors
 * are printed and swallowed.
 */
package com.example.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读写本地文本文件（UTF-8）
 */
public class FileData {

	/** 读取文件内容，文件不存在或读取失败时返回 "" */
	public static String readFileData(File file) {
		if (file == null || !file.exists()) {
			return "";
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// readFully fills the whole length()-sized buffer or throws EOFException, an
			// IOException, and that path returns "".
			byte[] buffer = new byte[(int) file.length()];
			in.readFully(buffer);
			in.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 用 content 覆盖文件内容 */
	public static void writeFileData(File file, String content) {
		try {
			// FileOutputStream truncates an existing file and creates a missing one in an existing
			// directory.
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
