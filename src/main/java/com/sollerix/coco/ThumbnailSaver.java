/*
 * Decodes a picked image, scaled down toward the screen size, and writes it as a JPEG. The steps
 * are writeThumbnail, then decodeScaledBitmap, then the inherited a. saveThumbnail runs this on a
 * background thread through SaveImageTask, which reports success to a Handler. isImageAvailable
 * only checks that the image can still be opened.
 */
package com.sollerix.coco;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.fb.image.b;
import com.umeng.fb.util.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ThumbnailSaver extends b {

    private static final String logTag = ThumbnailSaver.class.getName();

    public ThumbnailSaver()
    {
    }

    private static int getMaxScreenDimension(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Returns the larger side, so the result does not depend on orientation. A 1080x1920
        // display gives 1920 either way.
        return dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    /** True while the picked image can still be opened (FeedbackSubmitClick checks before sending). */
    static boolean isImageAvailable(Context context, Uri source)
    {
        try
        {
            InputStream stream = context.getContentResolver().openInputStream(source);
            // A null stream and any exception both count as unavailable.
            if (stream == null)
                return false;
            stream.close();
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    public static void saveThumbnail(Context context, Uri source, String name, Handler handler)
    {
        SaveImageTask task = new SaveImageTask(context, source, name, handler);
        task.execute();
    }


    @SuppressWarnings("deprecation")
    private static Bitmap decodeScaledBitmap(Context context, Uri source) throws IOException
    {
        // Locking on the class lets only one thread decode at a time across all callers.
        synchronized (ThumbnailSaver.class)
        {
            Bitmap bm = null;
            ContentResolver resolver = context.getContentResolver();
            InputStream stream = resolver.openInputStream(source);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass reads only the image size into options and
            // returns no pixels.
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // When the bounds cannot be read, outWidth and outHeight stay -1, no second pass runs
            // and null is returned.
            if (options.outWidth != -1 && options.outHeight != -1)
            {

                // Find best dimension
                int maxSize = 0;

                if (options.outHeight > options.outWidth)
                    maxSize = options.outHeight;
                else
                    maxSize = options.outWidth;

                // Now see how much we need to scale it down
                int scale = 1;
                int display_max_size = getMaxScreenDimension(context);

                // Integer division truncates. A 4000x3000 image on a 1920 display gives 4000 /
                // 1920 = 2. A 3000 image gives 1, which decodes at full size. The decoder rounds
                // inSampleSize down to a power of two, so a computed 3 acts as 2.
                if (maxSize > display_max_size)
                    scale = maxSize / display_max_size;

                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;

                // The first pass consumed the stream, so it is reopened for the real decode.
                stream = resolver.openInputStream(source);
                bm = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            }
            return bm;
        }
    }

    private static void recycleBitmap(Bitmap bm)
    {
        if (bm != null && !bm.isRecycled())
            bm.recycle();
    }

    static boolean writeThumbnail(Context context, Uri imageToSave, String path)
    {
        boolean ok = false;
        // The target file is built from c.b(context, path), not from path directly.
        File fileToSave = new File(c.b(context, path));
        Bitmap bm = null;
        FileOutputStream out = null;

        try
        {
            // The scaled bitmap is passed through the inherited a before saving.
            bm = a(decodeScaledBitmap(context, imageToSave));
            // A null bitmap returns false before any file is opened. The finally block still runs.
            if (bm == null)
                return false;
            out = new FileOutputStream(fileToSave);

            if (bm != null)
            {
                // Quality 80 out of 100 for the JPEG output.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            ok = true;
        } catch (Exception e)
        {
            // Any failure deletes the target file, so a partly written file is not left behind.
            fileToSave.delete();
            e.printStackTrace();
            ok = false;
        } finally
        {
            // The bitmap is recycled only after compress has finished with it. The stream is
            // closed whether or not the write succeeded.
            recycleBitmap(bm);
            try
            {
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return ok;
    }

}
