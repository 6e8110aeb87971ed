/*
 * Wraps another DataSource and forwards each call to it, while counting bytes read and recording
 * the URI and response headers of the latest open. The count keeps growing across opens and closes
 * until resetBytesRead clears it.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StatsDataSource implements DataSource {

    public final DataSource upstream;
    public long bytesRead;
    public Uri uri;
    public Map<String, List<String>> responseHeaders;

    public StatsDataSource(DataSource dataSource) {
        this.upstream = Assertions.checkNotNull(dataSource);
        // Before the first open the getters return Uri.EMPTY and an empty map instead of null.
        uri = Uri.EMPTY;
        responseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {

        // Set before opening, so if upstream.open throws, the requested URI stays recorded with
        // empty headers.
        uri = dataSpec.uri;
        responseHeaders = Collections.emptyMap();
        long result = upstream.open(dataSpec);

        // After a successful open both values come from upstream rather than from the request.
        uri = Assertions.checkNotNull(getUri());
        responseHeaders = getResponseHeaders();
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = upstream.read(buffer, offset, readLength);
        // A -1 result is not added; reads returning 100, 50 and -1 add 150.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public Uri getLastOpenedUri() {
        return uri;
    }

    public Map<String, List<String>> getLastResponseHeaders() {
        return responseHeaders;
    }

    public void resetBytesRead() {
        bytesRead = 0;
    }
}
