/*
 * Sends HTTPS POST requests on a new background thread, either as a URL-encoded form or as a
 * multipart body of text fields and files, and reports the outcome to a single ResponseListener.
 * The worker thread never calls the listener itself: it packs the reply text or an error text into
 * a Message under messageKey, with what set to 2 for success or 3 for error, and sends it to the
 * Handler. That Handler is created with the thread that builds this object, so callbacks run on
 * that thread, and setListener must be called before any reply arrives. The multipart body is
 * written by writeFields, writeFiles and writeEnd in that order, all sharing the boundary strings.
 */
package app.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    private ResponseListener listener;
    /**
     * Bundle key under which the worker thread stores the reply or error text and the Handler
     * reads it back.
     */
    private String messageKey = "rep";
    /**
     * CRLF, prefix and boundary text together form each part line "--*****" and the closing line
     * "--*****--"; the boundary must match the one sent in the Content-Type header.
     */
    String lineEnd = "\r\n";
    String boundaryPrefix = "--";
    String boundary = "*****";
    /**
     * Bytes of all files queued for upload, and bytes read so far; uploadedBytes only grows while
     * totalBytes is above zero.
     */
    private double totalBytes = 0.0d;
    private double uploadedBytes = 0.0d;
    /**
     * Runs on the Looper of the thread that created this object and turns each Message into one
     * listener call; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String result;
            switch (message.what) {
                case 2:
                    result = message.getData().getString(HttpRequest.this.messageKey);
                    // A success with no stored text still reaches onSuccess as an empty string
                    // instead of null.
                    if (result == null) {
                        result = "";
                    }
                    HttpRequest.this.listener.onSuccess(result);
                    break;
                case 3:
                    result = message.getData().getString(HttpRequest.this.messageKey);
                    HttpRequest.this.listener.onError(result);
                    break;
                default:
                    break;
            }
        }
    };

    public interface ResponseListener {
        void onError(String message);

        void onSuccess(String response);

    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and adds each chunk's size to
     * uploadedBytes when a total has been set.
     */
    private byte[] readFileBytes(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
            if (this.totalBytes > 0.0d) {
                this.uploadedBytes += (double) read;
            }
        }
        fileInputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Called by writeFiles before any file is read, so readFileBytes sees a positive total and
     * counts progress.
     */
    private void addTotalSize(Map<String, File> map) {
        for (Map.Entry<String, File> entry : map.entrySet()) {
            this.totalBytes += (double) entry.getValue().length();
        }
    }

    /**
     * Builds "key=value&..." with values URL-encoded in the given charset and keys left as they
     * are; for example {a: "1 2", b: "x"} gives "a=1+2&b=x" in the map's iteration order. Any
     * exception is printed and the buffer built so far is returned.
     */
    public static StringBuffer buildQuery(Map<String, String> params, String charset) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(URLEncoder.encode(entry.getValue(), charset));
                stringBuffer.append("&");
            }
            // Drops the trailing "&"; on an empty map the buffer is empty, this throws, and the
            // empty buffer is returned through the catch.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * Writes the closing boundary "--*****--" followed by CRLF and one extra blank line, ending
     * the multipart body.
     */
    private void writeEnd(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBytes(this.boundaryPrefix + this.boundary + this.boundaryPrefix + this.lineEnd);
        dataOutputStream.writeBytes(this.lineEnd);
    }

    /**
     * Each file becomes a part made of a boundary line, a disposition carrying the URL-encoded
     * file name, a blank line, the raw bytes and a CRLF. An exception is printed and passed on,
     * so a file that can't be read fails the request instead of sending it cut short.
     */
    private void writeFiles(DataOutputStream dataOutputStream, Map<String, File> map) throws IOException {
        try {
            Set<String> keySet = map.keySet();
            addTotalSize(map);
            for (String name : keySet) {
                File file = map.get(name);
                dataOutputStream.writeBytes(this.boundaryPrefix + this.boundary + this.lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data;name=\"" + name + "\"; filename=\"" + URLEncoder.encode(file.getName()) + "\";" + this.lineEnd);
                dataOutputStream.writeBytes(this.lineEnd);
                dataOutputStream.write(readFileBytes(file));
                dataOutputStream.writeBytes(this.lineEnd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes each entry as a part such as "--*****", "Content-Disposition: form-data;name=\"a\";",
     * a blank line, then "1" and CRLF. writeBytes keeps only the low eight bits of each char, so
     * names must be ASCII to arrive intact. An exception is printed and swallowed, leaving the
     * body as far as it was written.
     */
    private void writeFields(DataOutputStream dataOutputStream, Map<String, String> map) {
        try {
            for (String name : map.keySet()) {
                String value = map.get(name);
                dataOutputStream.writeBytes(this.boundaryPrefix + this.boundary + this.lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data;name=\"" + name + "\";" + this.lineEnd);
                dataOutputStream.writeBytes(this.lineEnd);
                // Values, unlike the headers, are encoded as UTF-8 bytes, so non-ASCII text
                // survives.
                dataOutputStream.write((value + this.lineEnd).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the connection, writes the non-empty field and file maps as multipart parts and the
     * closing boundary, then reads the status; an HTTP 200 reply becomes a success message and
     * anything else an error message.
     */
    public void postMultipart(Context context, final String url, final Map<String, String> params, final Map<String, File> files) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = new Message();
                Bundle bundle = new Bundle();
                try {
                    // The cast requires an https URL; a plain http connection fails the cast and
                    // lands in the generic Exception branch.
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.setUseCaches(false);
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpsURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpsURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + HttpRequest.this.boundary);
                    DataOutputStream dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
                    if (params != null && params.size() > 0) {
                        HttpRequest.this.writeFields(dataOutputStream, params);
                    }
                    if (files != null && files.size() > 0) {
                        HttpRequest.this.writeFiles(dataOutputStream, files);
                    }
                    HttpRequest.this.writeEnd(dataOutputStream);
                    // Asking for the status code sends the written body and waits for the reply,
                    // so all parts must be written before this call.
                    if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        // A UTF-8 byte order mark decoded as U+FEFF is stripped from the reply
                        // text.
                        String response = StreamUtils.readStream(httpsURLConnection.getInputStream()).replace("\ufeff", "");
                        bundle.putString(HttpRequest.this.messageKey, response);
                        message.setData(bundle);
                        message.what = 2;
                    } else {
                        bundle.putString(HttpRequest.this.messageKey, "requestCode:服务器返回" + httpsURLConnection.getResponseCode());
                        message.setData(bundle);
                        message.what = 3;
                    }
                    dataOutputStream.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bundle.putString(HttpRequest.this.messageKey, "requestCode:网络地址错");
                    message.setData(bundle);
                    message.what = 3;
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle.putString(HttpRequest.this.messageKey, "requestCode:请求错");
                    message.setData(bundle);
                    message.what = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                    bundle.putString(HttpRequest.this.messageKey, "requestCode:参数出错");
                    message.setData(bundle);
                    message.what = 3;
                } finally {
                    // Runs on every path, so the listener hears back once per request whether it
                    // succeeded or not.
                    HttpRequest.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body with a 6-second connect timeout;
     * on HTTP 200 the reply is passed on from its first "{" onward, and anything else is reported
     * as an error.
     */
    public void postForm(Context context, final String url, final Map<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The body is built before connecting so its byte length can be sent as
                // Content-Length.
                byte[] body = HttpRequest.buildQuery(params, "utf-8").toString().getBytes();
                try {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                    httpsURLConnection.setConnectTimeout(6000);
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setUseCaches(false);
                    httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(body.length));
                    httpsURLConnection.getOutputStream().write(body);
                    if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        String response = StreamUtils.readStream(httpsURLConnection.getInputStream()).replace("\ufeff", "");
                        // An empty reply, or one with no JSON object, is reported as an error
                        // rather than as success.
                        if (response == null || response.indexOf("{") < 0) {
                            bundle.putString(HttpRequest.this.messageKey, "requestCode:其它错误");
                            message.setData(bundle);
                            message.what = 3;
                        } else {
                            // Text before the first brace is cut off, so "ok{\"a\":1}" is passed
                            // on as "{\"a\":1}".
                            response = response.substring(response.indexOf("{"));
                            bundle.putString(HttpRequest.this.messageKey, response);
                            message.setData(bundle);
                            message.what = 2;
                        }
                    } else {
                        bundle.putString(HttpRequest.this.messageKey, "requestCode:其它错误");
                        message.setData(bundle);
                        message.what = 3;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bundle.putString(HttpRequest.this.messageKey, "requestCode:网络地址错");
                    message.setData(bundle);
                    message.what = 3;
                } catch (IOException e) {
                    e.printStackTrace();
                    bundle.putString(HttpRequest.this.messageKey, "requestCode:请求错");
                    message.setData(bundle);
                    message.what = 3;
                } finally {
                    HttpRequest.this.handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Must be set before a request completes, as the Handler calls the listener without checking
     * it.
     */
    public void setListener(ResponseListener responseListener) {
        this.listener = responseListener;
    }
}
