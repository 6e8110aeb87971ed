package com.getui.gtc.base.http;

import java.io.IOException;

/** One request, run now (execute) or on the client's thread (enqueue). */
public interface Call {
    Response execute() throws IOException;

    void enqueue(Callback callback);

    Request request();

    interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
