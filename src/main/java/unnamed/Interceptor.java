package unnamed;

import java.io.IOException;

/** One step of an HTTP call: looks at the request, hands it on along the chain, and may change the response. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
