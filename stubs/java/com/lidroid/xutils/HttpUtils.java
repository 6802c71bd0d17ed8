// Stand-in for xUtils 2's HttpUtils (no registry serves xUtils 2): POSTs form fields, or multipart when files are
// given, on a background thread and answers the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns nothing in this stub, so a request cannot be cancelled; xUtils returns an
     * HttpHandler that cancels it.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onLoading is never called here, so no upload or download progress reaches the callback,
        // unlike xUtils, which reports it.
        callBack.onStart();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method.name());
                    if (params != null && method == HttpRequest.HttpMethod.POST) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", params.getContentType());
                        OutputStream out = conn.getOutputStream();
                        params.writeTo(out);
                        out.close();
                    }
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; in != null && (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    final String body = buf.toString("UTF-8");
                    final int code = status;
                    main.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (code < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body, code));
                            } else {
                                callBack.onFailure(new HttpException(code, body), body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    final int code = status;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(code, e.toString()), e.toString());
                        }
                    });
                }
            }
        });
    }
}
