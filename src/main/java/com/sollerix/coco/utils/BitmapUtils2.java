/*
 * Bitmap helpers that decode, downsample, recompress, crop, tint and clip images to a circle, and
 * write them as JPEG files under the external storage's coco/cache directory. Decoding goes
 * through loadScaledBitmap. It reads the image bounds first, picks a factor with
 * calculateInSampleSize and computeSampleSize, then rotates by getExifRotation.
 * compressImageToCache writes that result to a file, and saveShareImage writes through saveBitmap.
 * compressImageToCache and saveShareImage return null when external storage isn't mounted, and
 * several helpers catch OutOfMemoryError and report it as a null or false result. No state is
 * shared apart from the file system and, in toCircleBitmap, the image loader's disk cache.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

	/**
	 * Re-encodes srcImg as JPEG at falling quality until the encoded size, in whole KB, is at most
	 * kb or quality 0 has been tried, then decodes the last encoding. The loop tries 100 once
	 * more, then 90, 80 and so on down to 0, stopping at the first size that fits.
	 */
	public static Bitmap compressToMaxKb(Bitmap srcImg, int kb) {
		int options = 100;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		srcImg.compress(Bitmap.CompressFormat.JPEG, options, bos);
		while (true) {
			// Integer division floors the size, so up to kb * 1024 + 1023 bytes still counts as
			// within the limit.
			if (bos.toByteArray().length / 1024 > kb && options >= 0) {

				bos.reset();
				srcImg.compress(Bitmap.CompressFormat.JPEG, options, bos);
				options -= 10;
			} else {
				break;
			}
		}
		// The limit applies only to the JPEG bytes; the decoded bitmap keeps the source dimensions
		// and so the same memory size.
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		Bitmap resultImg = BitmapFactory.decodeStream(bis, null, null);
		return resultImg;
	}

	/**
	 * Writes a downscaled, EXIF-rotated copy of the image at name as a quality-50 JPEG and returns
	 * its path. Returns null when storage isn't mounted, decoding yields nothing, or any exception
	 * or OutOfMemoryError is caught.
	 */
	public static String compressImageToCache(Context context, String name) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return null;
		}
		FileUtils.ensureExternalDirectories();
		String root = Environment.getExternalStorageDirectory().getPath();
		// The millisecond timestamp gives each call its own name; the file has no extension.
		File file = new File(root + "/coco/cache/opt"
				+ System.currentTimeMillis());
		try {
			// A leftover entry with the same name is removed so that createNewFile can make a
			// fresh file.
			if (file.exists()) {
				FileUtils.deleteRecursively(file);
			}
			file.createNewFile();
			Bitmap bitmap = loadScaledBitmap(context, name);
			if (bitmap == null) {
				file.delete();
				return null;
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// A null bitmap from loadScaledBitmap is handled above by removing the file and
			// returning null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
			fileOutputStream.close();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return file.getPath();
	}

	/**
	 * Rounds the raw estimate from computeSampleSize. Estimates up to 8 go up to the next power of
	 * two (3 becomes 4, 5 becomes 8), and larger ones go up to a multiple of 8 (9 becomes 16, 17
	 * becomes 24); an estimate of 1 or less yields 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Returns the raw sample factor, where -1 for either limit turns that limit off. lowerBound is
	 * the factor needed to fit maxNumOfPixels: 4000x3000 against 1080x1920 = 2,073,600 pixels
	 * gives ceil(sqrt(5.79)) = 3. upperBound is the largest factor keeping both sides at least
	 * minSideLength, or 128 when that limit is unset.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		// With both limits set, the minimum-side bound wins as long as it isn't below lowerBound.
		int result = 1;
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			result = 1;
		} else if (minSideLength == -1) {
			result = lowerBound;
		} else {
			result = upperBound;
		}

		return result;
	}

	/**
	 * Writes bitmap as a quality-80 JPEG named share_<millis>.jpg under coco/cache and returns the
	 * path. Returns null when storage isn't mounted or the directory can't be created.
	 */
	public static String saveShareImage(Context context, Bitmap bitmap) {
		if (Environment.getExternalStorageState().compareTo(
				Environment.MEDIA_MOUNTED) != 0) {
			return null;
		}
		String strExternalDirectory = Environment
				.getExternalStorageDirectory().getPath();

		String filePath = strExternalDirectory + "/coco/cache/";
		File file = new File(filePath);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return null;
			}
		} else if (!file.isDirectory()) {
			// A plain file sitting at the directory path is deleted and replaced by the directory;
			// the second mkdirs result isn't checked.
			FileUtils.deleteRecursively(file);
			file.mkdirs();
		}

		String outFile = filePath + "share_" + System.currentTimeMillis()
				+ ".jpg";
		// saveBitmap's boolean is not consulted, so the path is returned even when nothing was
		// written.
		saveBitmap(context, outFile, bitmap, 80);
		return outFile;
	}

	/**
	 * Scales the largest centered region of bitmap that has the target aspect ratio onto a new
	 * targetWidth x targetHeight ARGB_8888 bitmap. Returns null for a null input or on
	 * OutOfMemoryError.
	 */
	public static Bitmap centerCropBitmap(Context context, Bitmap bitmap,
			int targetWidth, int targetHeight, int resizeeMethod) {
		if (bitmap == null)
			return null;
		Bitmap cropBitmap = null;
		// judge whether is needed resize
		if (bitmap.getWidth() == targetWidth
				&& bitmap.getHeight() == targetHeight) {
			// No copy is made in this case: the caller gets back the very instance it passed in.
			cropBitmap = bitmap;
		} else {
			// A targetWidth of 0 selects the screen size minus the status bar, replacing
			// targetHeight as well.
			if (0 == targetWidth) {
				targetWidth = DisplayUtils.getScreenWidth(context);
				targetHeight = DisplayUtils.getScreenHeight(context)
						- DisplayUtils.getStatusBarHeight(context);
			}
			int w = bitmap.getWidth(); // 得到图片的宽，高
			int h = bitmap.getHeight();
			int scalWidth = 0, scalHeight = 0;

			// Cross-multiplying compares aspect ratios without division. For a 400x200 source and
			// a 100x100 target, 200*100 <= 400*100, so the full height 200 is kept and the width
			// becomes 200*100/100 = 200.
			if ((h * targetWidth) <= (w * targetHeight)) {
				scalHeight = h;
				scalWidth = scalHeight * targetWidth / targetHeight;
			} else {
				scalWidth = w;
				scalHeight = scalWidth * targetHeight / targetWidth;
			}
			try {
				cropBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(cropBitmap);
				// The source rectangle is centered; in that example it is (100,0)-(300,200), drawn
				// scaled over the whole target.
				canvas.drawBitmap(bitmap, new Rect((bitmap.getWidth() - scalWidth) / 2, (bitmap.getHeight() - scalHeight) / 2, (bitmap.getWidth() - scalWidth) / 2 + scalWidth, (bitmap.getHeight() - scalHeight) / 2 + scalHeight), new Rect(0, 0, targetWidth, targetHeight), null);
				canvas.save();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
		}

		return cropBitmap;
	}

	/**
	 * Copies oldPath into newPath/fileName in 1 KB chunks, truncating any existing file. Returns
	 * false if any exception or OutOfMemoryError was caught.
	 */
	public static boolean copyFile(String oldPath, String newPath,
			String fileName) {
		boolean result = true;
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			inStream = new FileInputStream(oldPath); // 读入原文件
			String file;
			// A slash is added only when newPath lacks one, so both "dir" and "dir/" work.
			if (!newPath.endsWith("/")) {
				file = newPath + "/";
			} else {
				file = newPath;
			}
			file = file + fileName;
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
				fs.flush();
			}
		} catch (OutOfMemoryError e) {

			e.printStackTrace();
			result = false;
		} catch (Exception e) {

			e.printStackTrace();
			result = false;
		} finally {
			// Errors while closing are swallowed and never change result.
			try {
				inStream.close();
				fs.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Decodes the image at path, downsampled to about the screen's pixel count
	 * and rotated according to its EXIF orientation.
	 */
	public static Bitmap loadScaledBitmap(Context context, String path) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels, which the
			// sample-size step needs.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int screenHeigt = context.getResources().getDisplayMetrics().heightPixels;
			// Passing -1 disables the minimum-side limit, so only the screen's pixel count drives
			// the factor.
			options.inSampleSize = BitmapUtils2.calculateInSampleSize(options,
					-1, screenWidth * screenHeigt);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);

			int degree = BitmapUtils2.getExifRotation(path);
			if (degree != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap may hand back its input, so only a distinct result causes the
				// original to be recycled, keeping the returned bitmap usable.
				if (rotated != bitmap) {
					bitmap.recycle();
					bitmap = rotated;

				}
			}
		} catch (OutOfMemoryError e) {
			// After OutOfMemoryError the method returns whatever it held: null if decoding failed,
			// or the unrotated image if rotation failed.
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF orientation. Returns 0 when the file can't be
	 * read, the tag is missing, or the orientation is any other value, mirrored ones included.
	 */
	public static int getExifRotation(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
			if (exif == null) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				-1);
		int degree = 0;
		if (orientation != -1) {
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

		}
		return degree;
	}

	/**
	 * Writes bitmap as JPEG at quality (0-100) to filePath and returns compress's result. A null
	 * or recycled bitmap, or a caught IOException or OutOfMemoryError, gives false.
	 */
	public static boolean saveBitmap(Context context, String filePath,
			Bitmap bitmap, int quality) {
		boolean result = false;
		if (bitmap != null && !bitmap.isRecycled()) {

			FileUtils.ensureExternalDirectories();
			File file = new File(filePath);
			FileOutputStream osPrivate;
			try {
				osPrivate = new FileOutputStream(file);
				result = bitmap.compress(Bitmap.CompressFormat.JPEG,
						quality, osPrivate);
				osPrivate.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException ioException) {
				ioException.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Replaces the RGB of every non-zero pixel with color's RGB while keeping that pixel's alpha;
	 * for example, 0x80FF0000 tinted with 0xFF00FF00 becomes 0x8000FF00. A mutable input is
	 * changed in place and returned, while an immutable one is copied first and left untouched.
	 */
	public static Bitmap tintBitmap(Bitmap bitmap, int color) {
		if (bitmap == null) {
			return null;
		}
		if (!bitmap.isMutable()) {
			// A bitmap whose config is null is copied as ARGB_8888 instead.
			if (bitmap.getConfig() != null) {
				bitmap = bitmap.copy(bitmap.getConfig(), true);
			} else {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}

		}
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int pixel = bitmap.getPixel(i, j);
				// Only a pixel that is exactly 0 is skipped; a transparent pixel with other RGB
				// bits is still recoloured and stays transparent.
				if (pixel != 0) {
					bitmap.setPixel(i, j, Color.argb(Color.alpha(pixel), r, g,
							b));
				}

			}
		}

		return bitmap;
	}

	/**
	 * Draws src clipped to a circle on a new ARGB_8888 bitmap of width x height, or of size x size
	 * when either is 0, and returns it.
	 */
	public static Bitmap toCircleBitmap(Bitmap src, String key, int width,
			int height) {
		if (src == null) {
			return null;
		}
		Bitmap baseBt;
		int size = Math.min(src.getWidth(), src.getHeight());
		if (width == 0 || height == 0) {
			width = size;
			height = size;
		}
		baseBt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(baseBt);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		final Rect rect = new Rect(0, 0, width, height);

		canvas.drawARGB(0, 0, 0, 0);

		// The radius is width / 2. The mask is drawn first because SRC_IN below keeps source
		// pixels only where the mask is opaque.
		canvas.drawCircle(width / 2, height / 2, width / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source square is the top-left size x size region, not a centered one, stretched over
		// the whole output.
		canvas.drawBitmap(src, new Rect(0, 0, size, size), rect, paint);
		// store a copy of the circle bitmap in the image loader's cache under key
		if (key != null) {
			try {
				// The disk cache receives an immutable copy, separate from the returned bitmap; a
				// failed save only prints the trace.
				Bitmap cachedCopy = baseBt.copy(Bitmap.Config.ARGB_8888, false);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().save(key, cachedCopy);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return baseBt;
	}
}
