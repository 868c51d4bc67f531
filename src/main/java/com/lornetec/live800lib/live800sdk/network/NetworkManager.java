/*
 * Moves files and HTTP requests between the app and the chat servers. Uploads and downloads each
 * start a new thread, use HttpURLConnection and report progress, success and failure through
 * listener callbacks that run on that worker thread. String and JSON requests go through a Volley
 * queue owned by the single shared instance. An upload needs the connect response held by
 * LIVChaterData for its server address and token, and initRequestQueue must run before either send
 * method, since both add to requestQueue.
 */
package com.lornetec.live800lib.live800sdk.network;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;
import com.lornetec.live800lib.live800sdk.util.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class NetworkManager {

    /**
     * Volley queue shared by sendStringRequest and sendJsonRequest; it stays null until
     * initRequestQueue is called.
     */
    private RequestQueue requestQueue = null;
    private static String multipartType = "multipart/form-data";

    private NetworkManager() {
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call, and
     * JVM class initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private final static NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return NetworkManager.InstanceHolder.INSTANCE;
    }


    /**
     * Posts the file at localpath as one multipart part named "file" to the file server's
     * /media/upload endpoint, with type passed in the query string. Callbacks arrive on the worker
     * thread, so a caller that updates UI must switch threads itself.
     */
    public static void uploadFile(final String localpath, final String type, final LIVUpFileListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream inputStream = null;
                InputStream is = null;
                try {
                    String end = "\r\n";
                    String boundary = UUID.randomUUID().toString();
                    // The suffix keeps the dot, e.g. "/a/b/photo.jpg" gives ".jpg". A path with no
                    // dot makes lastIndexOf return -1 and substring throw, which ends in the catch
                    // with error 19997.
                    String suffix = localpath.substring(localpath.lastIndexOf("."), localpath.length());
                    // Without a connect response there is no file server address or token, so the
                    // upload stops early with code 1000.
                    if (LIVChaterData.getInstance().getLIVConnectResponse() == null) {
                        listener.onSendMessageError(new LIVError("1000", "未获取到文件服务器地址"));
                        return;
                    }
                    // fna is "liv" followed by LIVChaterData's time and the local suffix, so the
                    // name sent to the server does not come from the local file name.
                    URL url = new URL(LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl() + "/media/upload?token=" +
                            LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken() + "&type=" + type + "&fna=liv" + LIVChaterData.getInstance().getTime() + suffix);
                    // The logged URL shows *** in place of the token.
                    Log.d("TAG", "URl:" + LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl() + "/media/upload?token=***" +
                            "&type=" + type + "&fna=liv" + LIVChaterData.getInstance().getTime() + suffix);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 8 seconds.
                    con.setReadTimeout(8000);
                    con.setConnectTimeout(8000);
                    con.setDoInput(true);//允许输入流
                    con.setDoOutput(true);//允许输出流
                    con.setUseCaches(false);//不允许使用缓存
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Charset", "utf-8");

                    con.setRequestProperty("connection", "keep-alive");
                    // The boundary is a random UUID, so file bytes are unlikely to contain it; the
                    // same value must open the part and close the body.
                    con.setRequestProperty("Content-Type", multipartType + ";boundary=" + boundary);

                    File file = new File(localpath);
                    if (file != null) {
                        OutputStream outputSteam = con.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(outputSteam);
                        StringBuffer sb = new StringBuffer();
                        sb.append("--");
                        sb.append(boundary);
                        sb.append(end);
                        /**
                         * filename是文件的名字，包含后缀名
                         */
                        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + end);
                        sb.append("Content-Type: application/octet-stream; charset=utf-8" + end);
                        sb.append(end);
                        // The part headers (boundary line, disposition, content type, blank line)
                        // must be written before any file bytes.
                        dos.write(sb.toString().getBytes());
                        inputStream = new FileInputStream(file);
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        long total = 0;
                        long length = file.length();
                        int percent_temp = 0;
                        while ((len = inputStream.read(bytes)) != -1) {
                            total += len;
                            // Worked example: a 2048-byte file read in 1024-byte chunks gives 50
                            // then 100. Progress is sent only when the percent rises, and 100 is
                            // never sent here; onSendMessageSuccess marks completion. An empty
                            // file returns -1 on the first read, so the division never runs.
                            int percent = (int) ((total / (float) length) * 100);
                            if (percent > percent_temp) {
                                if (percent < 100) {
                                    listener.onSendMessageProgress(percent);
                                }
                                percent_temp = percent;
                            }
                            dos.write(bytes, 0, len);
                        }
                        // A CRLF ends the file data, then "--boundary--" closes the multipart
                        // body.
                        dos.write(end.getBytes());
                        byte[] end_data = ("--" + boundary + "--" + end).getBytes();
                        //写上结尾标识

                        dos.write(end_data);
                        dos.flush();
                    }

                    is = con.getInputStream();
                    // The reply is read as UTF-8 text, so a Chinese msg arrives whole.
                    InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                    // Reads the whole reply one character at a time before parsing it as JSON.
                    StringBuffer sb = new StringBuffer();
                    int ch = -1;
                    while ((ch = reader.read()) != -1) {
                        sb.append((char) ch);
                    }
                    // An empty reply is reported as 19996.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        JSONObject jsonObject = new JSONObject(sb.toString());
                        String code = jsonObject.optString("code", "");
                        // Only code "0" counts as success and passes mediaId, or "" if absent. Any
                        // other code, including a missing one, is passed on with the server's msg.
                        if (!TextUtils.isEmpty(code) && code.equals("0")) {
                            listener.onSendMessageSuccess(jsonObject.optString("mediaId", ""));
                        } else {
                            Log.d("TAG","code_____________:"+code);
                            LIVError error = new LIVError(code, jsonObject.optString("msg", ""));
                            listener.onSendMessageError(error);
                        }
                    } else {
                        LIVError error = new LIVError("19996", "文件io异常");
                        listener.onSendMessageError(error);
                    }
                } catch (Exception e) {
                    // Any exception, such as a bad URL, I/O failure, a reply that is not JSON, or
                    // a path without a dot, becomes error 19997.
                    Log.d("TAG", "发送失败" + e.getMessage());
                    LIVError error = new LIVError("19997", "文件io异常");
                    listener.onSendMessageError(error);
                } finally {
                    //finally里面关闭资源。
                    try {
                        // A failure while closing the streams also reports 19997 to the listener.
                        if (inputStream != null)
                            inputStream.close();
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LIVError error = new LIVError("19997", "文件io异常");
                        listener.onSendMessageError(error);
                    }
                }
            }
        }).start();
    }

    /**
     * Saves fileUrl as dirPath followed by fileTypeName under FileUtils' SD path. The two are
     * joined with no separator, so dirPath must carry its own trailing one.
     */
    public static void downloadFile(final String fileUrl, final String dirPath, final String fileTypeName, final LIVDownloaderListener onDownloaderListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A file already present under that name is reported as success at once, with no
                // network call and no progress callbacks.
                if (FileUtils.isFileExist(dirPath + fileTypeName)) {
                    String fileLocalfullPath = FileUtils.getSDPATH() + "/" + dirPath + fileTypeName;
                    onDownloaderListener.onDownSuccess(fileLocalfullPath);
                    return;
                }
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fos = null;
                File file = null;
                try {
                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // HttpURLConnection gives -1 here when the server sends no Content-Length; the
                    // check below treats that as an error.
                    int fileLength = connection.getContentLength();
                    is = connection.getInputStream();
                    // A JSON body, with or without a charset, means the server sent an error reply
                    // instead of the file. A missing Content-Type throws here, which ends in
                    // onDownError.
                    if (connection.getContentType().toLowerCase(Locale.US).startsWith("application/json")) {//此链接为非文件链接
                        onDownloaderListener.onDownError();
                        return;
                    }
                    // This runs before any file is created, so an error here leaves nothing to
                    // delete.
                    if (fileLength <= 0) {
                        Log.d("TAG", "无法获取到文件长度！,进入错误流程");
                        onDownloaderListener.onDownError();
                        return;
                    }
                    long total = 0;
                    int percentTemp = 0;
                    byte[] buffer = new byte[1024];
                    int len;
                    // The directory and file are created only after both reply checks pass.
                    FileUtils.creatSDDir(dirPath);
                    file = FileUtils.creatSDFile(dirPath + fileTypeName);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // Worked example: fileLength 3000, after 1024 bytes gives 34. Unlike the
                        // upload, this path does report 100.
                        int percent = (int) (((float) total / fileLength) * 100);
                        if (percent > percentTemp) {
                            onDownloaderListener.onDownProgress(percent);
                            percentTemp = percent;
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    onDownloaderListener.onDownError();
                    // The partial file is deleted so that a later call's existence check at the
                    // top does not report it as a finished download.
                    if (file != null && file.exists() && file.isFile()) {
                        file.delete();
                    }
                    return;
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while closing also reports an error and deletes the file, and
                        // the return skips the success callback below.
                        onDownloaderListener.onDownError();
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                        return;
                    }
                }
                // Reached only when the copy and both closes completed without an exception.
                String fileLocalfullPath = FileUtils.getSDPATH() + "/" + dirPath + fileTypeName;
                onDownloaderListener.onDownSuccess(fileLocalfullPath);
            }
        }).start();
    }

    /**
     * Must be called before either send method; calling it again replaces the queue used by later
     * requests.
     */
    public void initRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Sends a GET request and passes the body, decoded as UTF-8, to listener.
     */
    public void sendStringRequest(String path, Listener<String> listener, ErrorListener errorListener) {
        // Turns HTML entities in the path, such as &amp;, into plain characters before it is used
        // as the URL.
        String url = Html.fromHtml(path).toString();
        // This override returns a ParseError to errorListener when UTF-8 decoding fails, where
        // Utf8StringRequest's own parse would report success with a null string.
        Utf8StringRequest stringRequest = new Utf8StringRequest(url, listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Volley's policy here is an 8000 ms first timeout, one retry, and a multiplier of 1.0,
        // which doubles the timeout, so the retry waits 16000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * POSTs jsonObject as the request body; listener receives the reply parsed as a JSONObject.
     */
    public void sendJsonRequest(String path, JSONObject jsonObject, Listener<JSONObject> listener, ErrorListener errorListener) {
        // Entities such as &amp; are turned into plain characters for the URL, while the log line
        // below shows the path as passed in.
        String url = Html.fromHtml(path).toString();
        Log.d("TAG", "请求的地址" + path);
        Log.d("TAG", "发送的参数" + jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, listener, errorListener);
        // No retries, so a timeout after 8 seconds goes straight to errorListener and the POST is
        // not sent twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }


}
