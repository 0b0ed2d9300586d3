/*
 * Byte-level file helpers for external storage.
 */
package com.privonor.onegift.component;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD卡文件读写
 */
public class SdCardHelper {

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * @return 文件内容，读取失败时为null
	 */
	public static byte[] readFileBytes(String fileName) {
		// Stays null if opening fails, so the finally block closes only a stream that was opened.
		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
			return readBytes(in);
		} catch (IOException e) {
			e.printStackTrace();
			// Callers must handle null here, not an empty array.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读完输入流
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at end of stream, so this reads until the stream ends.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * 写入文件，需要时创建上级目录
	 */
	public static void writeFileBytes(String fileName, byte[] data) {
		File file = new File(fileName);
		// Missing parent folders are created before the stream opens.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// Write errors are only printed, so the caller is not told the file may be missing or
			// partial.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
