package unnamed;

import java.io.IOException;

/** One step of an HTTP call: looks at the request, hands it on along the chain, and may change the response. */
public interface Interceptor2 {
    CacheKey intercept(InterceptorChain chain) throws IOException;

    interface InterceptorChain {
        CacheSource request();

        CacheKey proceed(CacheSource request) throws IOException;
    }
}
