/*
 * Fetches and decodes an image off the main thread, then hands the bitmap to a URLPostHandler.
 * doInBackground gets the stream for params[0] from NetService and decodes it with BitmapFactory.
 * onPostExecute runs on the main thread and calls the handler only when both the handler and the
 * bitmap are non-null.
 */
package com.galdarix.ubot.messagedownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;

//服务器的访问类
public class NetServiceTask extends AsyncTask<String, Integer, Bitmap> {
    String address;
    URLPostHandler urlPostHandler;

    public NetServiceTask(String address, URLPostHandler urlPostHandler) {
        this.address = address;
        this.urlPostHandler = urlPostHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //根据地址获取并解析输入流
    @Override
    protected Bitmap doInBackground(String... params) {
        InputStream is = NetService.getInputStreamByUrl(params[0]);
        if (is != null) {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // decodeStream returns null when the data is not an image, so the handler is not
            // called.
            return BitmapFactory.decodeStream(bufferedInputStream); //解析输入流
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (urlPostHandler != null & bitmap!=null) {
            urlPostHandler.PostHandler(bitmap);//回复
        }
    }
}
