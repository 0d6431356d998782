/*
 * Runs one form-encoded POST on a background thread and hands the body back on the main thread.
 * doPost stores the params and callback, rewrites the address when the server property is set, and
 * starts the task. doInBackground builds the body, sends it and reads the reply. onPostExecute or
 * onCancelled then turns the outcome into one callback call.
 */
package com.jsgame.master.http;

import android.os.AsyncTask;

import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One form POST in the background. The body reaches onResponse on the main thread; a cancelled
 * or failed request reaches onCancel.
 */
public class JSMasterAsyTask extends AsyncTask<String, Void, String> {
    private Map<String, Object> params;
    private JSMasterHttpCallBack callBack;

    /**
     * An AsyncTask executes only once, so every request needs a new instance.
     */
    public static JSMasterAsyTask newInstance() {
        return new JSMasterAsyTask();
    }

    public void doPost(String url, Map<String, Object> params, JSMasterHttpCallBack callBack) {
        this.params = params;
        this.callBack = callBack;
        String server = System.getProperty(JSMasterHttp.SERVER_SETTING);
        if (server != null && url.startsWith(JSMasterHttp.HOST)) {
            url = server + url.substring(JSMasterHttp.HOST.length());
        }
        // execute must be called from the main thread, and params and callBack must be set before
        // it, as above.
        execute(url);
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Pairs are joined with & and have no leading separator. Keys and values are
                // URL-encoded as UTF-8, and a null value is sent as empty. For example, type "a b"
                // and a null remark give type=a+b&remark= in the map's iteration order.
                body.append(body.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setRequestMethod("POST");
            // Allows 10 s to connect and 10 s per read; a timeout is an IOException and ends in
            // onCancel.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null, so the caller never sees that body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("http", urls[0] + " 响应码:" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, so a body of any length is kept
            // whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("http", urls[0] + " 请求失败:" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // null stands for every failure above, so a caller cannot tell a non-200 status from a
        // network error.
        if (result == null) {
            callBack.onCancel();
        } else {
            callBack.onResponse(result);
        }
    }

    @Override
    protected void onCancelled() {
        callBack.onCancel();
    }
}
