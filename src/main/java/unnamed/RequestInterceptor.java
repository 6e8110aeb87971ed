package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

public final class RequestInterceptor implements Interceptor2 {

    public final HttpClient client;

    public RequestInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override public CacheKey intercept(Interceptor2.InterceptorChain chain) throws IOException {
        InterceptorChainImpl realChain = (InterceptorChainImpl) chain;
        CacheSource request = realChain.request();
        StreamAllocator getExchange = realChain.streamAllocation();
        boolean doExtensiveHealthChecks = !request.method().equals(StringDecoder._se_v1("").intern());
        CacheKey response = realChain.proceed(request, getExchange, getExchange.newStream(chain, doExtensiveHealthChecks));

        return response;
    }

}
