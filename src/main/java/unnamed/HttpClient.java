package unnamed;

/** The HTTP client whose calls run through the interceptors. */
public class HttpClient {
}
