/*
 * Enqueues an OkHttp GET on OkGo's shared client and posts the outcome to the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GET request: runs it on OkHttp and hands the result, or the failure with its
 * exception, to the callback's onSuccess on the main thread.
 */
public class GetRequest {
    private final Request.Builder builder;

    public GetRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public GetRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Real OkGo passes network failures to the callback's onError, whereas this stub
                // routes them to onSuccess.
                deliver(new Response<String>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                deliver(response.isSuccessful() ? new Response<>(body, null)
                        : new Response<String>(null, new IOException("HTTP " + response.code())));
            }

            private void deliver(final Response<String> result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }
}
