package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

/** An HTTP response: the request it answers, status code, headers and body. */
public final class Response {
    public final Request request;
    public final int code;
    public final Headers headers;
    public final ResponseBody body;

    public Response(Request request, int code, Headers headers, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public ResponseBody body() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        public Request request;
        public final int code;
        public Headers headers;
        public ResponseBody body;

        Builder(Response response) {
            request = response.request;
            code = response.code;
            headers = response.headers;
            body = response.body;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(request, code, headers, body);
        }
    }

    /** Header fields in order; names match ignoring case. */
    public static final class Headers {
        public final List<String> namesAndValues;

        public Headers(List<String> namesAndValues) {
            this.namesAndValues = Collections.unmodifiableList(new ArrayList<>(namesAndValues));
        }

        /** The last value of the header, or null. */
        public String get(String name) {
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    return namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        public List<String> values(String name) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    values.add(namesAndValues.get(i + 1));
                }
            }
            return values;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.namesAndValues.addAll(namesAndValues);
            return builder;
        }

        public static final class Builder {
            public final List<String> namesAndValues = new ArrayList<>();

            public Builder add(String name, String value) {
                namesAndValues.add(name);
                namesAndValues.add(value);
                return this;
            }

            public Builder removeAll(String name) {
                for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                    if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                        namesAndValues.subList(i, i + 2).clear();
                    }
                }
                return this;
            }

            public Headers build() {
                return new Headers(namesAndValues);
            }
        }
    }
}
