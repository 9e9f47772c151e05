/*
 * Registers a loader so that every GlideUrl Glide fetches goes through one shared OkHttpClient,
 * with the body wrapped in a stream that counts bytes as Glide reads them. ProgressTarget
 * instances put themselves into TARGETS under their URL and remove themselves when their load
 * ends; on each read the fetcher looks up the target by its cache key and posts the running total
 * to the main thread.
 */
package com.valralor.news.view.glid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes Glide download URLs through OkHttp and tell the ProgressTarget waiting for a URL how many
 * bytes have arrived (on the main thread).
 */
public class OkHttpProgressGlideModule implements GlideModule {
    /**
     * A concurrent map, because targets register and leave on the main thread while fetchers read
     * it on Glide's loading threads; it holds one target per URL, so a later expect replaces an
     * earlier one and forget from either removes it.
     */
    private static final Map<String, ProgressTarget<?, ?>> TARGETS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static void expect(String url, ProgressTarget<?, ?> target) {
        TARGETS.put(url, target);
    }

    static void forget(String url) {
        TARGETS.remove(url);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces Glide's default GlideUrl-to-stream loader; the requested width and height are
        // not used by the fetch.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        return new Fetcher(url);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private Call call;
        private Response response;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // A blocking execute, since Glide calls loadData off the main thread.
            call = CLIENT.newCall(new Request.Builder().url(url.toStringUrl()).build());
            response = call.execute();
            // A failed status throws; response stays set, so cleanup still closes it.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // contentLength is -1 when the server sends no length, and that -1 is what the target
            // receives.
            final long total = response.body().contentLength();
            return new FilterInputStream(response.body().byteStream()) {
                private long read;

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    // The key must equal the target's model string, that is, the URL's cache key.
                    final ProgressTarget<?, ?> target = TARGETS.get(getId());
                    if (n > 0 && target != null) {
                        // Bytes are counted only while a target is registered; soFar is a copy so
                        // each post reports its own total, e.g. reads of 8192 and 4096 post 8192
                        // then 12288.
                        final long soFar = read += n;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                target.onProgress(soFar, total);
                            }
                        });
                    }
                    return n;
                }
            };
        }

        @Override
        public void cleanup() {
            if (response != null) response.close();
        }

        @Override
        public String getId() {
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            if (call != null) call.cancel();
        }
    }
}
