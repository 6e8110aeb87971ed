/*
 * Interceptor that takes the request and stream allocator from the chain, asks the allocator for a
 * new stream, and hands all three to proceed. The chain must be an InterceptorChainImpl, or the
 * cast throws.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

public final class RequestInterceptor implements Interceptor {

    public final HttpClient client;

    public RequestInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        InterceptorChainImpl realChain = (InterceptorChainImpl) chain;
        Request request = realChain.request();
        StreamAllocator getExchange = realChain.streamAllocation();
        // Extensive health checks are requested for every method except the one compared against
        // here.
        boolean doExtensiveHealthChecks = !request.method().equals(StringDecoder._se_v1("").intern());
        return realChain.proceed(request, getExchange, getExchange.newStream(chain, doExtensiveHealthChecks));
    }

}
