package unnamed;

import java.io.IOException;
import java.net.Socket;

import okhttp3.HttpUrl;

/** Finds the connection for a call's request: a socket to the request URL's host and port. */
public final class StreamAllocator {
    public Socket socket;

    /** Opens the connection for chain's request, or reuses the open one; a health check drops a closed one first. */
    public Object newStream(Interceptor.Chain chain, boolean doExtensiveHealthChecks) throws IOException {
        if (socket != null && doExtensiveHealthChecks && (socket.isClosed() || socket.isInputShutdown())) {
            socket = null;
        }
        if (socket == null) {
            HttpUrl url = chain.request().url();
            socket = new Socket(url.host(), url.port());
        }
        return socket;
    }
}
