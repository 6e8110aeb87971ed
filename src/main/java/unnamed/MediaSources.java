package unnamed;

public final class MediaSources {
    public static final com.google.android.exoplayer2.upstream.a buildMediaSource(MediaItemSpec mediaItemSpec, String baseUri, DataSourceFactory dataSourceFactory, int flags) {
        com.google.android.exoplayer2.upstream.a spec = new com.google.android.exoplayer2.upstream.a.b()
                .i(dataSourceFactory.resolveUri(baseUri))
                .h(dataSourceFactory.start)
                .g(dataSourceFactory.length)
                .f(resolveUri(mediaItemSpec, dataSourceFactory))
                .b(flags)
                .a();
        return spec;
    }

    public static final String resolveUri(MediaItemSpec mediaItemSpec, DataSourceFactory dataSourceFactory) {
        String key = mediaItemSpec.getKey();
        if (key == null) {
            key = dataSourceFactory.resolveUri(mediaItemSpec.baseUrls.get(0).url).toString();
        }
        return key;
    }
}
