/*
 * Reads and writes whole text files under the app's files folder. Both methods resolve the name
 * through getAppFilePath, use the platform default charset, and print and swallow any exception.
 */
package com.sollerix.birthday.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    public static String resolvePath(String path) {
        return getAppFilePath(path);
    }
	    // 写文件
    public static void writeFile(String path, String text) {
        // Overwrites any existing file, using the platform default charset.
        // 创建一个写入流
        try (FileOutputStream out = new FileOutputStream(
                    new File(resolvePath(path)));
             OutputStreamWriter writer = new OutputStreamWriter(out)) {
            writer.write(text);
            writer.close();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String readFile(String path) {
        // 字符串变量存储文件内容
        String strFile = "";
        // 创建输入流
        try (FileInputStream fis = new FileInputStream(new File(
                    resolvePath(path)));
             InputStreamReader fileReader = new InputStreamReader(fis);
             // 读取文件
             BufferedReader buf = new BufferedReader(fileReader)) {
            String line;
            strFile = "";
            // Lines are joined without separators, so "a\nb" comes back as "ab".
            while ((line = buf.readLine()) != null) {
                strFile += line;
            }
            // 关闭读取器
            buf.close();
            // 关闭文件读取器
            fileReader.close();
            // 关闭输入流
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回文件内容
        return strFile;
    }
    
    public static String getAppFilePath(String path) {
        // The prefix has no leading slash, so java.io.File resolves it against the process's
        // current working directory.
        return "data/data/com.sollerix.coco/files/" + path;
    }

}
