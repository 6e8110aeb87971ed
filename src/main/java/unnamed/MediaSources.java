/*
 * Builds ExoPlayer DataSpec requests for a byte range of a representation and gives each one a
 * cache key.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class MediaSources {
    public static final DataSpec buildDataSpec(Representation representation, String baseUri, RangedUri rangedUri, int flags) {
        return new DataSpec.Builder()
                .setUri(rangedUri.resolveUri(baseUri))
                .setPosition(rangedUri.start)
                .setLength(rangedUri.length)
                .setKey(resolveCacheKey(representation, rangedUri))
                .setFlags(flags)
                .build();
    }

    public static final String resolveCacheKey(Representation representation, RangedUri rangedUri) {
        String key = representation.getKey();
        if (key == null) {
            // Without an explicit key, the range's URI resolved against the first base URL becomes
            // the key, so baseUrls must be non-empty in that case.
            key = rangedUri.resolveUri(representation.baseUrls.get(0).url).toString();
        }
        return key;
    }
}
