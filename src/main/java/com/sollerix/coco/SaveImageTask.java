/*
 * Writes a thumbnail of the image at uri off the UI thread through ThumbnailSaver.writeThumbnail.
 * On success it posts a message to the given handler.
 */
package com.sollerix.coco;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

final class SaveImageTask extends AsyncTask<Void, Void, Boolean>
{
    final Context context;
    final Uri uri;
    final String filePath;
    final Handler handler;

    SaveImageTask(Context context, Uri uri, String filePath, Handler handler)
    {
        this.context = context;
        this.uri = uri;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // Runs on a background thread, so the decode and file write do not block the UI.
        return ThumbnailSaver.writeThumbnail(context, uri, filePath);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        // Nothing is posted on failure, so the handler hears only about successful saves.
        if (result)
        {
            Message msg = new Message();
            // The message carries the filePath string as given, the same name the caller passed
            // in.
            msg.obj = filePath;
            handler.sendMessage(msg);
        }
    }
}
