package unnamed;

import android.net.Uri;

/** A picked file copied into the app's cache: its path, name, source Uri, size and, when read, its bytes. */
public class CachedFile {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    public final byte[] bytes;

    public CachedFile(String path, String name, Uri uri, long size, byte[] bytes) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.bytes = bytes;
    }

    public static class Builder {
        private String path;
        private String name;
        private Uri uri;
        private long size;
        private byte[] bytes;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setContent(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public CachedFile build() {
            return new CachedFile(path, name, uri, size, bytes);
        }
    }
}
