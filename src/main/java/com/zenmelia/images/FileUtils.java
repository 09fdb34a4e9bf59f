/*
 * Saves a bitmap as a JPEG file inside the OtherFinals.DIR_IMG directory, creating the directory
 * when it is absent, and hands back the absolute path.
 */
package com.zenmelia.images;

import android.graphics.Bitmap;
import android.util.Log;

import com.zenmelia.youzuzhijia.finals.OtherFinals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 把图片存成JPEG文件，返回文件路径，保存失败返回null
	 */
	public static String saveBitmap(Bitmap bm, String picName) {
		File dir = new File(OtherFinals.DIR_IMG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A repeated picName overwrites the earlier file.
		File f = new File(dir, picName + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// Quality is 90 on the 0 to 100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return f.getAbsolutePath();
		} catch (IOException e) {
			Log.e("FileUtils", "saveBitmap", e);
			return null;
		} finally {
			// Closing in finally releases the file on every path. A close error is only logged and
			// does not change the value already returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("FileUtils", "saveBitmap", e);
				}
			}
		}
	}
}
