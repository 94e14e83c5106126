/*
 * Fetches a URL with an HTTP GET and returns the whole body as one UTF-8 string, or null when the
 * URL is malformed, the request throws, or the status is not 200. The URL, stream and status code
 * live in static fields, so after any call they hold that call's values.
 */
package com.pelvoria.shinei.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    static URL url = null;
    static InputStream input = null;
    static int responseCode = 0;

    public static String getHtml(String string){
        Log.e("*******************",string);
        String html = null;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(string);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The value is in milliseconds, so the connect wait is about 1000 seconds; no read
            // timeout is set.
            httpURLConnection.setConnectTimeout(1000000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            responseCode = httpURLConnection.getResponseCode();
            // Any other status skips reading and leaves html null.
            if(responseCode == HttpURLConnection.HTTP_OK){
                input = httpURLConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(input,"utf-8"));
                StringBuffer sb = new StringBuffer();
                String temp = null;
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while((temp=br.readLine())!=null){
                    sb.append(temp);
                }
                html = sb.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after a caught exception alike.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Log.e rejects a null message, so log failures as "null"
        Log.e("*******************",String.valueOf(html));
        return html;
    }

}
