/*
 * Measures a file, or a whole directory tree recursively, and converts the size to B, KB, MB or GB
 * with two decimals. Any exception while measuring is logged and the size is reported as 0.
 */
package com.sollerix.coco.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
	/** 
	* 调用此方法自动计算指定文件或指定文件夹的大小 
	*  
	* @param filePath 
	*            文件路径 
	* @param fileSizeType 
	*            单位: 1为B, 2为KB, 3为MB, 4为GB 
	* @return 按指定单位换算后的大小 
	*/  
	public static double getFileSize(String filePath, int fileSizeType) {  
		// 获取文件大小  
		File file = new File(filePath);  
		long blockSize = 0;  
		try {  
			if (file.isDirectory()) {  
				blockSize = getDirectoryLength(file);
			} else {  
				blockSize = getFileLength(file);
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
			Log.e("获取文件大小", "获取失败!");  
		}  
		// 转换文件大小  
		return formatSize(blockSize, fileSizeType);  
		}
  
		/**
		 * Divides by a power of 1024, rounds through "#.00" and parses the text back. For example,
		 * 1536 bytes with sizeType 2 gives 1.5, and a sizeType outside 1 to 4 gives 0. Locale.US
		 * keeps the decimal point a dot so Double.valueOf can parse it.
		 */
		private static double formatSize(long fileS, int sizeType) {  
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));  
		double fileSizeLong = 0;  
		switch (sizeType) {  
		case 1:  
		fileSizeLong = Double.valueOf(df.format((double) fileS));  
		break;  
		case 2:  
		fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));  
		break;  
		case 3:  
		fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));  
		break;  
		case 4:  
		fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));  
		break;  
		default:  
		break;  
		}  
		
		return fileSizeLong;  
		}
  
		private static long getFileLength(File file) throws IOException {  
		long size = 0;  
		if (file.exists()) {  
			FileInputStream fis = null; 
			// Opening a stream makes an unreadable file throw here, and getFileSize turns that
			// into a size of 0.
			fis = new FileInputStream(file);  
			try {
				size = file.length();
			} finally {
				fis.close();
			}
		} else {  
			file.createNewFile();  
			Log.e("获取文件大小", "文件不存在!");  
		}  
		return size;  
	}  
  
	private static long getDirectoryLength(File f) throws IOException {  
		long size = 0;  
		// listFiles returns null if the directory can't be listed. The loop then throws, and the
		// whole size falls back to 0.
		File flist[] = f.listFiles();  
		for (int i = 0; i < flist.length; i++) {  
			if (flist[i].isDirectory()) {  
				size = size + getDirectoryLength(flist[i]);  
			} else {  
				size = size + getFileLength(flist[i]);  
			}  
		}  
		return size;  
	}  
}
