/*
 * Downloads a URL into a local file. It first prepares the app's external directories, then
 * creates the target directory, fetches the response through HttpRequestUtil and streams the body
 * to disk in 4 KB chunks. It returns true only when a successful response was fully written. A
 * non-successful response, any exception or an OutOfMemoryError returns false, and after a thrown
 * failure the partial file is deleted.
 */
package com.sollerix.coco.utils;

import android.content.Context;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class FileDownloader {
	//从url下载文件并保存到本地目录
	public static boolean downloadFile(Context context,String strurl,String localDirectory,String filename) {
		FileUtils.ensureExternalDirectories();
		LogUtil.logTagged("FileDownLoader", "downloadFile", "url ==" + strurl);
	    InputStream in = null;
	    OutputStream out = null;
	    int realLength = 0;
	    byte[] tempBytes = null;
	    File downloadDirectory = new File(localDirectory);
	    if(!downloadDirectory.exists())
	    	downloadDirectory.mkdirs();
	    // The path is a plain concatenation, so localDirectory must end with a separator: "dir/"
	    // plus "a.bin" gives "dir/a.bin".
	    File localfile = new File(localDirectory+filename); 
	    
		try{
			Response response = HttpRequestUtil.httpGetResponse(context, strurl);
			
			if (response.isSuccessful()) {
		        in = response.body().byteStream();
		        LogUtil.logTagged("FileDownLoader", "downloadFile", "istream ==" + in.toString());
		        out = new FileOutputStream(localfile);
		        tempBytes = new byte[4096];
		        // read returns -1 at end of stream, which ends the loop. Each write copies only
		        // the realLength bytes that were actually read.
		        while((realLength = in.read(tempBytes)) > 0){ 
		        	LogUtil.logTagged("FileDownLoader", "downloadFile", "realLength ==" + realLength);
		            out.write(tempBytes,0,realLength);
		        }
		        out.flush();
		        out.close();
		        in.close();
		    }
			else {
				response.body().close();
				return false;
			}
		}catch (MalformedURLException e) {
            e.printStackTrace();
			if(localfile.exists())
				FileUtils.deleteRecursively(localfile);
			return false;
        } catch (IOException e) {
            e.printStackTrace();
			if(localfile.exists())
				FileUtils.deleteRecursively(localfile);
			return false;
        } catch (Exception e) {
            e.printStackTrace();
			if(localfile.exists())
				FileUtils.deleteRecursively(localfile);
			return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
			if(localfile.exists())
				FileUtils.deleteRecursively(localfile);
			return false;
        } finally {
        	if(out!=null){
        		try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if(in!=null){
        		try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		return true;
	}
}
