package unnamed;

import java.io.IOException;
import java.util.List;

/** The chain of interceptors of one call; each proceed runs the next interceptor. */
public final class InterceptorChainImpl implements Interceptor.Chain {
    public final List<Interceptor> interceptors;
    public final int index;
    public final Request request;
    public final StreamAllocator streamAllocation;
    public final Object codec;

    public InterceptorChainImpl(List<Interceptor> interceptors, int index, Request request,
                                StreamAllocator streamAllocation, Object codec) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.streamAllocation = streamAllocation;
        this.codec = codec;
    }

    @Override
    public Request request() {
        return request;
    }

    public StreamAllocator streamAllocation() {
        return streamAllocation;
    }

    /** The codec the connect step opened, or null before it. */
    public Object codec() {
        return codec;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        return proceed(request, streamAllocation, codec);
    }

    public Response proceed(Request request, StreamAllocator streamAllocation, Object codec) throws IOException {
        if (index >= interceptors.size()) {
            throw new AssertionError();
        }
        InterceptorChainImpl next = new InterceptorChainImpl(interceptors, index + 1, request, streamAllocation, codec);
        return interceptors.get(index).intercept(next);
    }
}
