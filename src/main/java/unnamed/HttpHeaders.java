package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class HttpHeaders {

    /** Hands the cookies that the response sets to the cookie jar. */
    public static void receiveHeaders(CookieJar cookieJar, HttpUrl url, Response.Headers headers) {
        if (cookieJar == CookieJar.NO_COOKIES) {
            return;
        }
        List<Cookie> cookies = new ArrayList<>();
        for (String setCookie : headers.values("Set-Cookie")) {
            Cookie cookie = Cookie.parse(url, setCookie);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        if (!cookies.isEmpty()) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    /** Whether the response has a body: not for HEAD, 1xx, 204 and 304 answers. */
    public static boolean promisesBody(Response response) {
        int code = response.code();
        return !"HEAD".equals(response.request().method()) && code >= 200 && code != 204 && code != 304;
    }
}
