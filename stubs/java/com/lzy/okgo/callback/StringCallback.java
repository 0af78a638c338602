package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's callback of a text reply.
 */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);
}
