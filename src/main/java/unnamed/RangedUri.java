package unnamed;

import android.net.Uri;

/** A byte range of a resource named by a reference resolved against a base URL (DASH's RangedUri). */
public final class RangedUri {
    public final String referenceUri;
    public final long start;
    public final long length;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri == null ? "" : referenceUri;
        this.start = start;
        this.length = length;
    }

    public Uri resolveUri(String baseUri) {
        return Uri.parse(java.net.URI.create(baseUri == null ? "" : baseUri).resolve(referenceUri).toString());
    }
}
