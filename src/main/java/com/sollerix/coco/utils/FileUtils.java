/*
 * Static java.io helpers for four jobs: reading and writing a serialized object at a path,
 * deleting file trees, creating the app's three folders on external storage, and copying an asset
 * to disk. The object helpers delete the file after most read or write failures, and every stream
 * they open is closed in a finally block.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * Returns the deserialized object, or null when the file is missing or reading fails. An I/O,
	 * cast, class-not-found or other failure deletes the file. A FileNotFoundException, such as
	 * for an unreadable file, leaves the file in place.
	 */
	public static Object readObjectFromFile(String path){
		File file = null; 
		Object oo = null;
		FileInputStream fout = null;
		ObjectInputStream out = null;
		try {  
			file = new File(path);
			if(file == null || !file.exists()){
				return null;
			}
			else{
				fout = new FileInputStream(file);
				out = new ObjectInputStream(fout);
				oo= out.readObject();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if(file != null && file.exists()){
				FileUtils.deleteRecursively(file);
			}
			e.printStackTrace();
		} catch (ClassCastException e) {
			if(file != null && file.exists()){
				FileUtils.deleteRecursively(file);
			}
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			if(file != null && file.exists()){
				FileUtils.deleteRecursively(file);
			}
			e.printStackTrace();
		} catch (Exception e) {
			if(file != null && file.exists()){
				FileUtils.deleteRecursively(file);
			}
			e.printStackTrace();
		} finally {  
			if (out != null) {  
				try {  
					out.close();  
				} catch (IOException ex) {  
					ex.printStackTrace();  
				}  
			}  
			if (fout != null) {  
				try {  
					fout.close();  
				} catch (IOException ex) {  
					ex.printStackTrace();  
				}  
			}  
		}
		return oo;
	}
	
	// deletes a file; for a directory only its contents are deleted
	public static void deleteRecursively(File fileOrDirectory){
		// A missing path does nothing. Otherwise the recursion goes depth first and deletes plain
		// files at the leaves.
		if(fileOrDirectory.exists()){
			if (fileOrDirectory.isDirectory()) {
				for (File child : fileOrDirectory.listFiles())
					deleteRecursively(child);
			} else
				fileOrDirectory.delete();
		}
	}
  /**
   * Serializes obj to path and replaces any existing file. Parent directories are created only
   * when the file doesn't exist yet. If the write throws an IOException or another exception, the
   * partly written file is deleted, while a FileNotFoundException is only logged.
   */
  public static void writeObjectToFile(Object obj,String path){
	  File file = null;  
	  ObjectOutputStream out = null;  
	  FileOutputStream fout = null;  
	  try {  
		  file = new File(path);  
		  if(file == null){
			  return;
		  }
		  else{
			  if(file.exists())
				  FileUtils.deleteRecursively(file);
			  else if (file.getParentFile()!=null && !file.getParentFile().exists()) {
	              file.getParentFile().mkdirs();
	          }
			  fout = new FileOutputStream(file);
			  out = new ObjectOutputStream(fout);  
			  out.writeObject(obj);
		  }
	  } catch (FileNotFoundException e) {  
		  e.printStackTrace();  
	  } catch (IOException e) {  
		  if(file != null){
				if(file.exists())
					FileUtils.deleteRecursively(file);
			}
		  e.printStackTrace();  
	  } catch (Exception e) {  
		  if(file != null){
				if(file.exists())
					FileUtils.deleteRecursively(file);
			}
		  e.printStackTrace();  
	  } finally {  
		  if (out != null) {  
			  try {  
				  out.close();  
			  } catch (IOException ex) {  
				  ex.printStackTrace();  
			  }  
		  }  
		  if (fout != null) {  
			  try {  
				  fout.close();  
			  } catch (IOException ex) {  
				  ex.printStackTrace();  
			  }  
		  }  
	  } 
  }
  
  /**
   * When external storage is mounted, creates coco/cache, coco/public and coco/schedule under its
   * root, and replaces any plain file at those paths with a directory. It returns true only if all
   * three exist afterwards; unmounted storage returns false at once.
   */
  public static boolean ensureExternalDirectories(){
		// A compareTo result of 0 means the state string equals MEDIA_MOUNTED.
		if(Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED)==0){
			String DIRECTORY = Environment.getExternalStorageDirectory()
					.getPath();
			File mFile = new File(DIRECTORY + "/coco/cache/");
			if (!mFile.exists())
				mFile.mkdirs();
			else if (!mFile.isDirectory()) {
				FileUtils.deleteRecursively(mFile);
				mFile.mkdirs();
			}
			mFile = new File(DIRECTORY + "/coco/public/");
			if (!mFile.exists())
				mFile.mkdirs();
			else if (!mFile.isDirectory()) {
				FileUtils.deleteRecursively(mFile);
				mFile.mkdirs();
			}
			mFile = new File(DIRECTORY + "/coco/schedule/");
			if (!mFile.exists())
				mFile.mkdirs();
			else if (!mFile.isDirectory()) {
				FileUtils.deleteRecursively(mFile);
				mFile.mkdirs();
			}
			// The mkdirs results above go unchecked, so these chained checks confirm that each
			// directory now exists.
			mFile = new File(DIRECTORY + "/coco/cache/");
			if(mFile.exists()){
				mFile = new File(DIRECTORY + "/coco/public/");
				if(mFile.exists()){
					mFile = new File(DIRECTORY + "/coco/schedule/");
					if(mFile.exists()){
						return true;
					}
				}
			}
			
		}
		return false;
	}
  	
  	/**
   	 * 将assets目录下文件复制到指定目录
   	 */
  	 public static boolean copyAsset(Context context, String localDirectory,String filename) {
  		 // The asset name is also the target file name, so localDirectory must end with a
  		 // separator. Returns true after a full copy and false on any exception, and a partly
  		 // copied file is left as it is.
  		 String localFilePath = localDirectory+filename;
         File downloadDirectory = new File(localDirectory);
         InputStream in = null;
         OutputStream out = null;
         try {
             if(!downloadDirectory.exists())
             	downloadDirectory.mkdirs();
             File localFile = new File(localFilePath);
             if(!localFile.exists()){
             	//文件不存在,则创建文件
             	localFile.createNewFile();
             }
             in = context.getAssets().open(filename);
             out = new FileOutputStream(localFilePath);
             byte[] tempBytes = new byte[1024];  
             int i = 0;  
             // Copies in 1 KB chunks until read returns -1 at the end of the asset.
             while((i = in.read(tempBytes)) > 0){  
                 out.write(tempBytes,0,i);  
             }  
             out.flush();
             out.close();
             in.close();
             return true;
         } catch (Exception e) {
         	return false;
         } finally {
             if (out != null) {
                 try {
                     out.close();
                 } catch (IOException ex) {
                     ex.printStackTrace();
                 }
             }
             if (in != null) {
                 try {
                     in.close();
                 } catch (IOException ex) {
                     ex.printStackTrace();
                 }
             }
         }
     }
}
