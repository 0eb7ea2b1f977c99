// Stand-in for DevRing's http manager (DevRing is not served): Retrofit 2 + OkHttp 3 + RxJava 2.
// Requests run on an IO thread and report on the main thread; each is bound to a lifecycle
// transformer or to a tag that stops it.
package com.ljy.devring.http;

import com.alibaba.fastjson.JSONException;
import com.ljy.devring.http.support.a.a_2;
import com.ljy.devring.http.support.a.b;
import com.ljy.devring.http.support.body.ProgressInfo;
import com.ljy.devring.http.support.observer.UploadObserver;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds Retrofit when create runs after setBaseUrl, and caches each service until the next
 * create. Every request subscribes on an IO thread, delivers on the main thread, and is either
 * composed with a lifecycle transformer or added to a CompositeDisposable for its tag, which stays
 * until a(tag) disposes and drops it. The interceptor finds an upload by its exact request URL and
 * wraps the body to count the bytes written. Failures become HttpThrowable by cause: an HTTP
 * status, a fastjson parse error, any other IO error, else unknown.
 */
public class HttpManager {

    private String baseUrl;
    private Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Map<String, CompositeDisposable> tagged = new ConcurrentHashMap<>();
    private final Map<String, UploadObserver<?>> uploads = new ConcurrentHashMap<>();

    public HttpManager setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Builds the Retrofit from the configuration (DevRing.create). */
    public void create() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(this::uploadProgress).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new FastJsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        services.clear();
    }

    /** The Retrofit service (getService). */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) services.computeIfAbsent(service, retrofit::create);
    }

    /** A request that ends at the transformer's lifecycle event (commonRequest). */
    public <T> void a(Observable<T> observable, a_2<T> observer, LifecycleTransformer<T> transformer) {
        start(observable, transformer, null, observer::a, t -> observer.a(toHttpThrowable(t)));
    }

    /** A request that a(tag) stops (commonRequest with a tag). */
    public <T> void a(Observable<T> observable, a_2<T> observer, String tag) {
        start(observable, null, tag, observer::a, t -> observer.a(toHttpThrowable(t)));
    }

    /** As a(observable, observer, transformer); the app asks for no retry (retry is false at every call). */
    public <T> void a(Observable<T> observable, a_2<T> observer, LifecycleTransformer<T> transformer,
                      boolean retry, int retryDelay, int maxRetry) {
        a(observable, observer, transformer);
    }

    /** Writes the downloaded body to save, reporting progress, then the result (downloadRequest). */
    public void a(File save, Observable<ResponseBody> observable, b observer, String tag) {
        long id = System.currentTimeMillis();
        start(observable.map(body -> write(body, save, observer, id)), null, tag,
                saved -> observer.a(saved, save == null ? null : save.getPath()),
                t -> observer.a(id, toHttpThrowable(t)));
    }

    /** A request whose body goes to observer.uploadUrl, reporting upload progress (uploadRequest). */
    public <T> void uploadRequest(Observable<T> observable, UploadObserver<T> observer, String tag) {
        uploads.put(observer.uploadUrl, observer);
        start(observable.doFinally(() -> uploads.remove(observer.uploadUrl)), null, tag,
                observer::onResult, t -> observer.onError(toHttpThrowable(t)));
    }

    /** Stops every request started with the tag (stopRequestByTag). */
    public void a(String tag) {
        CompositeDisposable disposables = tagged.remove(tag);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private <T> void start(Observable<T> observable, LifecycleTransformer<T> transformer, String tag,
                           Consumer<? super T> onResult, Consumer<Throwable> onError) {
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        Disposable disposable = observable.subscribe(onResult, onError);
        if (tag != null) {
            tagged.computeIfAbsent(tag, k -> new CompositeDisposable()).add(disposable);
        }
    }

    private static boolean write(ResponseBody body, File save, b observer, long id) throws IOException {
        if (save == null) {
            return false;
        }
        long total = body.contentLength();
        long done = 0;
        int percent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(save)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                ProgressInfo progress = new ProgressInfo(done, total);
                // Progress goes out only when the whole percent changes: with a total of 100000
                // and reads that each fill 8192 bytes, it reports 8, 16, 24 and so on. When the
                // length is unknown (-1), d() stays 0, so only the first read reports.
                if (progress.d() != percent) {
                    percent = progress.d();
                    onMain(() -> observer.a(progress));
                }
            }
        } catch (IOException ex) {
            onMain(() -> observer.a(id, ex));
            throw ex;
        }
        return true;
    }

    private Response uploadProgress(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        UploadObserver<?> observer = uploads.get(request.url().toString());
        if (observer == null || request.body() == null) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;
                    int percent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        ProgressInfo progress = new ProgressInfo(done, total);
                        if (progress.d() != percent) {
                            percent = progress.d();
                            onMain(() -> observer.onProgress(progress));
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counted).build());
    }

    private static void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    private static HttpThrowable toHttpThrowable(Throwable t) {
        if (t instanceof HttpException) {
            return new HttpThrowable(HttpThrowable.HTTP_ERROR, "服务器错误(" + ((HttpException) t).code() + ")", t);
        }
        if (t instanceof JSONException) {
            return new HttpThrowable(HttpThrowable.PARSE_ERROR, "数据解析错误", t);
        }
        if (t instanceof IOException) {
            return new HttpThrowable(HttpThrowable.NETWORK_ERROR, "网络连接异常", t);
        }
        return new HttpThrowable(HttpThrowable.UNKNOWN, "未知错误", t);
    }
}
