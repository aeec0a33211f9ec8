/*
 * Sends HTTP GET or POST requests off the calling thread and reports results through
 * RequestCallback, optionally writing the response body to a file. sendRequest copies the request
 * settings into an AdRequestConfig when one is given, swaps one argument for an AES-encrypted,
 * URL-encoded serial, and hands the work to TaskExecutor, which runs doRequest. doRequest builds
 * the URL or request body from that same argument map, reads the whole response and routes success
 * or failure to the callback, depending on whether a config is present and on its type. With a
 * config, every failure goes through retryDelayed, which waits 3000 ms on a shared Handler and
 * then calls sendRequest again with the same argument map, which it has changed in place.
 */
package com.ab.ads.net;

import android.os.Handler;

import com.ab.ads.entity.AdRequestConfig;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.TaskExecutor;
import com.StringDecoder3;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpUtils
{
    /**
     * Compared against urlString in doRequest to choose between building a query URL and writing a
     * request body; any other value takes the body path.
     */
    public static String GET_METHOD = StringDecoder3.decode(new byte[]{}, "");

    public static String EMPTY_VALUE = StringDecoder3.decode(new byte[]{}, "");

    /**
     * Created when the class is first initialised, so delayed retries run on the looper of that
     * thread rather than on TaskExecutor.
     */
    private static Handler handler = new Handler();

    /**
     * Returns at once, and the request runs later on TaskExecutor. urlString is only compared with
     * GET_METHOD to pick the method, urlPath is the address used, and delayed becomes both the
     * connect and the read timeout. The args map passed in is the same object that is stored in
     * config, sent by doRequest and reused by retries, so the caller's map is changed in place.
     */
    public static void sendRequest(final int id, final String urlString, final int delayed,
                                   final boolean isSaveFile, final String filePath,
                                   final String fileName, final String urlPath,
                                   final HashMap<String, String> headers,
                                   final HashMap<String, Object> args,
                                   final RequestCallback requestCallback, final Object obj,
                                   final AdRequestConfig config)
    {
        // Without a config, args are sent as given and a failure is reported once, with no retry.
        if (config != null)
        {
            config.setId(id); //请求码
            config.setMethod(urlString);
            config.setTimeout(delayed);
            config.setSaveFile(isSaveFile);
            config.setFilePath(filePath);
            config.setFileName(fileName);
            config.setUrlPath(urlPath);
            config.setHeaders(headers);
            config.setCallback(requestCallback);
            config.setTag(obj);

            // The serial is only added when a config is present, so calls without a config send
            // args untouched.
            if (args != null)
            {
                // Joins two values read from args, the current time in milliseconds and a random
                // six-digit number, with decoded separators between them. A missing key adds the
                // text "null" through string concatenation, and the timestamp gives each attempt,
                // retries included, a different serial.
                String originalSerial =
                        args.get(StringDecoder3.decode(new byte[]{}, "")) + StringDecoder3.decode(new byte[]{}, "") +
                                args.get(StringDecoder3.decode(new byte[]{}, "")) +
                                StringDecoder3.decode(new byte[]{}, "") + System.currentTimeMillis() +
                                StringDecoder3.decode(new byte[]{}, "") + DeviceInfo2.randomSixDigitNumber();
                try
                {
                    // The old entry is removed before the encrypted serial is stored. Only
                    // UnsupportedEncodingException is caught, and if it is thrown the removal has
                    // already happened and no serial is added.
                    args.remove(StringDecoder3.decode(new byte[]{}, ""));
                    args.put(StringDecoder3.decode(new byte[]{}, ""),
                            URLEncoder.encode(AesCipher.encrypt(originalSerial, AesCipher.getIv()), StringDecoder3.decode(
                                    new byte[]{}, "")));
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            config.setArgs(args);
        }
        // config already holds the changed args before this task runs, so doRequest and config see
        // the same map.
        TaskExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                doRequest(id, urlString, delayed, isSaveFile, filePath, fileName, urlPath, headers, args, requestCallback, obj, config);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. Without a config, a non-null callback hears every
     * success and failure. With a config of type 0, it hears both, and each failure also schedules
     * a retry. With any other type, the callback is never invoked and failures only retry.
     */
    public static void doRequest(int id, String urlString, int delayed,
                                 boolean isSaveFile, String filePath, String fileName,
                                 String urlPath, HashMap<String, String> headers,
                                 final HashMap<String, Object> args, RequestCallback requestCallback, Object obj,
                                 final AdRequestConfig config)
    {

        URL url = null;
        HttpURLConnection conn = null;

        try
        {
            //get
            if (urlString.equals(GET_METHOD))
            {
                // Starts from urlPath and appends each non-null argument; the parameter order
                // follows HashMap iteration, not insertion order.
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(urlPath);

                if (args != null)
                {
                    Set<Map.Entry<String, Object>> args1 = args.entrySet();
                    Iterator<Map.Entry<String, Object>> it1 = args1.iterator();
                    // flag records whether a parameter has been written yet, so the first one gets
                    // its own decoded prefix and each later one gets a separator.
                    boolean flag = false;
                    while (it1.hasNext())
                    {
                        Map.Entry<String, Object> entry1 = it1.next();
                        // Null values are dropped from the query, unlike the form body below,
                        // where they are sent with an empty value. For example, {a="1", b=null}
                        // puts only a in the URL.
                        if (entry1.getValue() == null)
                        {
                            continue;
                        }

                        if (!flag)
                        {
                            urlBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                            urlBuilder.append(entry1.getKey());
                            urlBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                            // Values must be Strings. Any other type fails the cast with
                            // ClassCastException, which lands in the catch below as code 4, or as
                            // a retry when a config is present.
                            urlBuilder.append(URLEncoder.encode(((String) entry1.getValue()), StringDecoder3.decode(new byte[]{}, "")));
                            flag = true;
                        } else
                        {
                            urlBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                            urlBuilder.append(entry1.getKey());
                            urlBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                            urlBuilder.append(URLEncoder.encode(((String) entry1.getValue()), StringDecoder3.decode(new byte[]{}, "")));
                        }
                    }
                }

                url = new URL(urlBuilder.toString());

            } else
            {//post
                // POST sends args in the body, so urlPath is used as the address unchanged.
                url = new URL(urlPath);
            }
            conn = (HttpURLConnection) url.openConnection();
            // delayed is in milliseconds and bounds both connecting and each single read. For
            // example, 5000 allows five seconds to connect and five more for any one read, and 0
            // means no limit.
            conn.setConnectTimeout(delayed);
            conn.setReadTimeout(delayed);
            // Caller headers are added first, so the setRequestProperty calls for ids 112 and 123
            // replace any caller header with the same name.
            if (headers != null)
            {
                Set<Map.Entry<String, String>> set = headers.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, String> entry = it.next();
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }

            }
            if (urlString.equals(GET_METHOD))
            {//get

                conn.setRequestMethod(
                        StringDecoder3
                                .decode(
                                        new byte[]{},
                                        "")); //get方式请求

            } else
            {//post

                //请求方式
                conn.setRequestMethod(StringDecoder3.decode(new byte[]{}, ""));
                // setDoOutput must be true before getOutputStream can be used to send the body.
                conn.setDoInput(true);
                conn.setDoOutput(true);//用于发送post请求

                StringBuilder strBuilder = new StringBuilder();
                // Ids 112 and 123 send args as a JSON object built by Gson, with four fixed
                // request properties. Every other id sends a key-value body.
                if (id == 112 || id == 123)
                {
                    String json = new Gson().toJson(args);
                    LogUtils.e(StringDecoder3
                            .decode(
                                    new byte[]{}, ""),
                            StringDecoder3.decode(new byte[]{}, "") + json, true);

                    conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, ""),
                            StringDecoder3.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));


                    // Writing the body opens the connection; the streams are closed before
                    // getResponseCode reads the reply.
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes());
                    out.flush();
                    out.close();
                } else
                {
                    // A null args map still opens the output stream and sends an empty body.
                    if (args != null)
                    {
                        Set<Map.Entry<String, Object>> set1 = args.entrySet();
                        Iterator<Map.Entry<String, Object>> it1 = set1.iterator();
                        boolean flag1 = false;

                        while (it1.hasNext())
                        {
                            Map.Entry<String, Object> entry = it1.next();

                            if (!flag1)
                            {
                                strBuilder.append(entry.getKey());
                                strBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                                // Unlike the GET query, a null value is kept as its key with an
                                // empty value; keys are never URL-encoded.
                                strBuilder.append(entry.getValue() == null ? "" :
                                        URLEncoder.encode((String) entry.getValue(), StringDecoder3.decode(new byte[]{}, "")));
                                flag1 = true;
                            } else
                            {
                                strBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                                strBuilder.append(entry.getKey());
                                strBuilder.append(StringDecoder3.decode(new byte[]{}, ""));
                                strBuilder.append(entry.getValue() == null ? "" :
                                        URLEncoder.encode((String) entry.getValue(), StringDecoder3.decode(new byte[]{}, "")));
                            }
                        }
                    }

                    OutputStream out = conn.getOutputStream();
                    BufferedOutputStream bout = new BufferedOutputStream(out);
                    bout.write(strBuilder.toString().getBytes());

                    bout.flush();
                    bout.close();
                    out.close();
                }
            }

            //返回码
            int code = conn.getResponseCode();
            // Only status 200 counts as success, so other 2xx codes such as 204 go to the failure
            // branch.
            if (code == 200)
            {
                if (config != null)
                {
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + config.getType(),
                            true);
                }
                InputStream in = conn.getInputStream();
                BufferedInputStream bin = new BufferedInputStream(in);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole body is buffered in memory in 1024-byte chunks before any callback
                // runs, even when it is then saved to a file.
                byte[] b = new byte[1024];
                int len = 0;
                while ((len = bin.read(b)) != -1)
                {
                    bos.write(b, 0, len);
                }

                bin.close();
                in.close();
                byte[] data = bos.toByteArray();
                // When requestCallback is null, the body is read and dropped, because saveToFile
                // is only reached inside the callback branches.
                if (requestCallback != null)
                {
                    if (config == null)
                    {
                        if (!isSaveFile)
                        {
                            // new String(data) uses the platform default charset, which is UTF-8
                            // on Android.
                            requestCallback.onResponse(id, obj, new String(data), false);
                        } else
                        {
                            // When saving, the callback gets an empty string and true instead of
                            // the body. A save error throws IOException, which the catch below
                            // handles.
                            saveToFile(filePath, fileName, data);
                            requestCallback.onResponse(id, obj, "", true);
                        }
                    } else
                    {
                        // A config of any type other than 0 gets no success callback.
                        if (config.getType() == 0)
                        {
                            if (!isSaveFile)
                            {
                                requestCallback.onResponse(id, obj, new String(data), false);
                            } else
                            {
                                saveToFile(filePath, fileName, data);
                                requestCallback.onResponse(id, obj, "", true);
                            }
                        }
                    }
                }

            } else
            {//返回错误消息
                LogUtils.d(url + StringDecoder3
                                .decode(new byte[]{}, "") +
                                conn.getResponseCode(), false);
                LogUtils.d(StringDecoder3
                        .decode(new byte[]{},
                                "") + conn.getResponseMessage(), false);

                // Without a config, the failure carries the HTTP status itself, for example 404,
                // rather than the codes 1 to 4 used for exceptions.
                if (config == null)
                {
                    requestCallback.onFailure(id, obj, code, new Exception(conn.getResponseMessage() + ""));
                } else
                {
                    // The retry is queued before the callback runs, so a type 0 caller learns of
                    // this failure while another attempt is already pending.
                    retryDelayed(id, urlString, delayed, isSaveFile, filePath, fileName, urlPath, headers, args, requestCallback, obj, config);
                    if (config.getType() == 0)
                    {
                        if (requestCallback != null)
                        {
                            requestCallback.onFailure(id, obj, code, new Exception(conn.getResponseMessage() + ""));
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            if (config == null)
            {
                if (requestCallback != null)
                {

                    // The order matters: MalformedURLException and SocketTimeoutException are both
                    // IOException subclasses, so testing IOException first would report them as 3.
                    if (e instanceof MalformedURLException)
                    {//url地址有错
                        requestCallback.onFailure(id, obj, 1, e);
                    } else if (e instanceof SocketTimeoutException)
                    {//请求超时异常错误
                        requestCallback.onFailure(id, obj, 2, e);
                    } else if (e instanceof IOException)
                    {//输入输出流出错
                        requestCallback.onFailure(id, obj, 3, e);
                    } else
                    {//其他错误
                        requestCallback.onFailure(id, obj, 4, e);
                    }
                }
            } else
            {
                // As in the status branch, the retry is queued whenever a config exists, and only
                // type 0 also reports the failure.
                retryDelayed(id, urlString, delayed, isSaveFile, filePath, fileName, urlPath, headers, args, requestCallback, obj, config);
                if (config.getType() == 0)
                {
                    if (requestCallback != null)
                    {
                        LogUtils.e(StringDecoder3.decode(new byte[]{},
                                ""), true);
                        if (e instanceof MalformedURLException)
                        {//url地址有错
                            requestCallback.onFailure(id, obj, 1, e);
                        } else if (e instanceof SocketTimeoutException)
                        {//请求超时异常错误
                            requestCallback.onFailure(id, obj, 2, e);
                        } else if (e instanceof IOException)
                        {//输入输出流出错
                            requestCallback.onFailure(id, obj, 3, e);
                        } else
                        {//其他错误
                            requestCallback.onFailure(id, obj, 4, e);
                        }
                    }
                }
            }

        } finally
        {
            // Runs on the success, failure and exception paths alike, so each attempt releases its
            // connection and a retry opens a new one.
            if (conn != null)
            {
                conn.disconnect();
            }
        }

    }

    /**
     * Schedules a full resend 3000 ms later. Because each later failure with a config schedules
     * another, attempts repeat until one succeeds.
     */
    private static void retryDelayed(int id, String urlString, int delayed,
                                     boolean isSaveFile, String filePath, String fileName,
                                     final String urlPath, HashMap<String, String> headers,
                                     final HashMap<String, Object> args, RequestCallback requestCallback, Object obj,
                                     final AdRequestConfig config)
    {
        // Copies the parameters into final locals so the anonymous Runnable can capture them.
        final int id1 = id;
        final String urlString1 = urlString;
        final boolean isSaveFile1 = isSaveFile;
        final String filePath1 = filePath;
        final String fileName1 = fileName;
        final HashMap<String, String> headers1 = headers;
        final RequestCallback requestCallback1 = requestCallback;
        final Object obj1 = obj;
        final int delayed1 = delayed;
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + urlPath, true);
                if (args != null)
                {
                    // Sets one decoded entry in args before resending. sendRequest then rebuilds
                    // the serial with a fresh timestamp, so the retried request differs from the
                    // first.
                    args.put(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""));
                }
                // Goes back through sendRequest rather than doRequest, so config is refreshed and
                // the network work moves off the Handler thread onto TaskExecutor.
                sendRequest(id1, urlString1, delayed1, isSaveFile1, filePath1, fileName1, urlPath, headers1, args, requestCallback1, obj1, config);
            }
        }, 3000);

    }

    /**
     * Overwrites any existing file with the same name. mkdir creates only the last directory
     * level, so a missing parent makes FileOutputStream throw, and doRequest reports that as an IO
     * failure.
     */
    private static void saveToFile(String filePath, String fileName, byte[] data) throws IOException
    {
        File dir = new File(filePath);
        if (!dir.exists())
        {
            dir.mkdir();
        }

        File file = new File(dir + File.separator + fileName);
        FileOutputStream fout = new FileOutputStream(file);
        fout.write(data);
        fout.close();

    }


}
