/*
 * OkHttp interceptor that fills in transport headers on an outgoing request, passes it down the
 * chain, then stores response cookies and, where it asked for an encoded body itself, unpacks that
 * body with GzipSource. Headers the caller already set are left alone, except cookies, which
 * always come from the jar when it has any. The rebuilt response carries the caller's original
 * request, not the one with added headers.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;

public final class CookieBridgeInterceptor implements Interceptor {
    public final CookieJar cookieJar;

    public CookieBridgeInterceptor(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        String lengthHeader = StringDecoder.decode("").intern();
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null) {
                builder.header(StringDecoder.decode("").intern(), contentType.toString());
            }
            long contentLength = body.contentLength();
            String fallbackHeader = StringDecoder.decode("").intern();
            // OkHttp reports -1 for an unknown body length. Exactly one of lengthHeader and
            // fallbackHeader ends up on the request. Example: a 120-byte body sets lengthHeader to
            // "120" and removes fallbackHeader.
            if (contentLength != -1) {
                builder.header(lengthHeader, Long.toString(contentLength));
                builder.removeHeader(fallbackHeader);
            } else {
                builder.header(fallbackHeader, StringDecoder.decode("").intern());
                builder.removeHeader(lengthHeader);
            }
        }
        String hostHeader = StringDecoder.decode("").intern();
        // Records whether this interceptor added the encoding header. Only then is the response
        // unpacked; a caller who set the encoding header itself gets the raw bytes.
        boolean transparentEncoding = false;
        if (request.header(hostHeader) == null) {
            builder.header(hostHeader, Util.toHostHeader(request.url(), false));
        }
        String presetHeader = StringDecoder.decode("").intern();
        if (request.header(presetHeader) == null) {
            builder.header(presetHeader, StringDecoder.decode("").intern());
        }
        String encodingHeader = StringDecoder.decode("").intern();
        String requestedEncoding = request.header(encodingHeader);
        String encodingValue = StringDecoder.decode("").intern();
        // Only ask for an encoded response when the caller set neither of these headers itself.
        if (requestedEncoding == null && request.header(StringDecoder.decode("").intern()) == null) {
            transparentEncoding = true;
            builder.header(encodingHeader, encodingValue);
        }
        // An empty list from the jar adds no cookie header.
        List<Cookie> cookies = this.cookieJar.loadForRequest(request.url());
        if (!cookies.isEmpty()) {
            builder.header(StringDecoder.decode("").intern(), buildCookieHeader(cookies));
        }
        String agentHeader = StringDecoder.decode("").intern();
        if (request.header(agentHeader) == null) {
            builder.header(agentHeader, UserAgent.get());
        }
        Response response = chain.proceed(builder.build());
        // Cookies from the response are saved under the original request URL.
        HttpHeaders.receiveHeaders(this.cookieJar, request.url(), response.headers());
        Response.Builder responseBuilder = response.newBuilder().request(request);
        if (transparentEncoding) {
            String responseEncodingHeader = StringDecoder.decode("").intern();
            // promisesBody keeps bodiless responses, such as replies to HEAD requests, from being
            // wrapped in a gzip reader.
            if (encodingValue.equalsIgnoreCase(response.header(responseEncodingHeader)) && HttpHeaders.promisesBody(response)) {
                // Decode the body here and drop the headers that no longer describe it.
                GzipSource gzipSource = new GzipSource(response.body().source());
                responseBuilder.headers(response.headers().newBuilder().removeAll(responseEncodingHeader).removeAll(lengthHeader).build());
                // The length is given as -1 because the unpacked size is not known in advance.
                responseBuilder.body(new RealResponseBody(response.header(StringDecoder.decode("").intern()), -1L, Okio.buffer(gzipSource)));
            }
        }
        return responseBuilder.build();
    }

    /**
     * Joins the cookies as name=value pairs with a separator between them. Example: cookies a=1
     * and b=2 give "a=1", the separator, then "b=2". An empty list gives an empty string.
     */
    public final String buildCookieHeader(List<Cookie> list) {
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(StringDecoder.decode("").intern());
            }
            Cookie cookie = list.get(i);
            sb.append(cookie.name());
            sb.append('=');
            sb.append(cookie.value());
        }
        return sb.toString();
    }
}
