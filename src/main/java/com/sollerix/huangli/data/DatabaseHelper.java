/*
 * Makes sure the almanac SQLite file Huangli exists in the app's database folder, then opens it.
 * The constructor resolves that folder and runs ensureDatabase. If the copied huangli.zip is
 * missing or the version stored in the db_ver preferences is below 8, ensureDatabase copies the
 * zip out of the assets, extracts it to Huangli and stores version 8. openDatabase then opens
 * Huangli read-write and keeps the handle for getDatabase and close. Each new instance repeats the
 * check.
 */
package com.sollerix.huangli.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DatabaseHelper {

	private String assetName = "huangli.zip";
	/**
	 * Overwritten in the constructor. installDir and dataDir end up as the same folder, so the zip
	 * that copyFromAssets writes is the one ensureDatabase checks.
	 */
	private String installDir = "/data/data/com.sollerix.coco/databases/";
	private String dataDir = "/data/data/com.sollerix.coco/databases/";
	private String zipFileName = "huangli.zip";
	private SQLiteDatabase database;
	private Context context;

	public DatabaseHelper(Context context) {
		this.context = context;
		// The database folder of the running package, where openDatabase looks for Huangli.
		this.installDir = this.dataDir = context.getDatabasePath("Huangli").getParent() + File.separator;
		this.ensureDatabase();
	}

	/**
	 * 保存数据版本
	 */
	private void saveVersion(int version) {
		// commit writes synchronously, so the version is stored before the constructor returns.
		context.getSharedPreferences("db_ver", Context.MODE_PRIVATE).edit()
				.putInt("version", version).commit();
	}

	/**
	 * zip解压功能 zipFile解压后的文件存放路径 descDir
	 * 
	 * @throws IOException
	 * 
	 */
	private void unzip(File zipFile, String descDir) throws IOException {

		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {

			ZipEntry entry = (ZipEntry) entries.nextElement();

			InputStream in = zip.getInputStream(entry);
			// 每个条目都写到同一个文件 Huangli
			String outPath = (descDir + File.separator + "Huangli");

			// 注意：要加上编码方法
			String decodedPath = new String(outPath.getBytes("8859_1"), "GB2312");

			// 判断路径是否存在,不存在则创建文件路径
			File file = new File(decodedPath);
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file.createNewFile();
			}
			// FileOutputStream truncates the file, so if the zip held several entries each would
			// replace the previous one and only the last would remain.
			OutputStream out = new FileOutputStream(file);

			byte[] buff = new byte[1024];
			int realLength;
			// read returns -1 at the end of the stream, which ends the copy.
			while ((realLength = in.read(buff)) > 0) {
				out.write(buff, 0, realLength);
			}
			in.close();
			out.close();

		}
		zip.close();

	}

	/**
	 * 获取数据库版本
	 */
	private int getVersion() {
		// With no stored key the default 1 is below 8, so a first run always copies and extracts.
		return context.getSharedPreferences("db_ver", Context.MODE_PRIVATE).getInt("version", 1);
	}

	/**
	 * 确保数据库存在且为当前版本
	 */
	private void ensureDatabase() {
		String zipPath = dataDir + zipFileName;
		File zipFile = new File(zipPath);// zip数据库
		// 如果数据库不存在，或者版本较低，都要重新复制
		if (!zipFile.exists() || getVersion() < 8) {
			// 从asset复制新的数据库到安装目录
			try {
				// A failed copy is only logged; extraction is still attempted on whatever zip is
				// on disk.
				copyFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 读取文件zipFileName，解压缩
			zipFile = new File(zipPath);
			// 解压缩
			try {
				unzip(zipFile, this.dataDir);
				// Reached only when unzip returns normally, so a failed extraction is retried by
				// the next instance.
				saveVersion(8);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void copyFromAssets() throws IOException {
		String zipPath = installDir + zipFileName;
		File desFolder = new File(installDir);
		if (!desFolder.exists()) {
			desFolder.mkdirs();
		}

		File desFile = new File(zipPath);
		if (!desFile.exists()) {
			desFile.createNewFile();
		}
		InputStream mInput = context.getAssets().open(assetName);
		FileOutputStream mOutput = new FileOutputStream(zipPath);
		byte[] mBuffer = new byte[1024];
		int mLength = 0;
		// Copies the asset in 1 KB chunks until read reports the end.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * 获取SQLiteDatabase对象
	 */
	public SQLiteDatabase openDatabase() {
		// Any failure, including a missing file, leaves database null; callers test that through
		// getDatabase or the return value.
		String sDBFile = dataDir + "Huangli";

		try {
			database = SQLiteDatabase.openDatabase(sDBFile, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			database = null;
		}
		return database;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (database != null)
			database.close();
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}
}
