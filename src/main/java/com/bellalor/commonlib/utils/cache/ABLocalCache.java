/*
 * Persists bitmaps as JPEG files under a directory on external storage and reads them back, naming
 * each file by a slice of its URL. Both methods swallow every exception, so a read failure simply
 * becomes a cache miss and a write failure is silent.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ByteStringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ABLocalCache {

    private final static String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ByteStringDecoder.decode(new byte[]{}, "");

    public Bitmap getBitmap(String urlString){
        Bitmap bitmap = null;
        String filepath = null;
        File file = null;
        try{
            // The file name is the text after the last occurrence of one marker up to the last
            // occurrence of another; if a marker is absent, substring throws and the catch returns
            // null.
            filepath = urlString.substring(urlString.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, "")) + 1,urlString.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, "")));
            file = new File(CACHE_PATH,filepath);
            FileInputStream in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }catch (Exception e){
            return null;
        }
        return bitmap;
    }

    public void saveBitmap(String urlString,Bitmap bitmap){

        String filepath = null;
        File file = null;
        try{
            filepath = urlString.substring(urlString.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, "")) + 1,urlString.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, "")));
            file = new File(CACHE_PATH,filepath);
            File dir = file.getParentFile();
            if(!dir.exists())
                dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG setting; JPEG stores no alpha channel, so
            // transparency is lost on disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.close();
        }catch (Exception e){
        }
    }

}
