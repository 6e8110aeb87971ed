/*
 * Immutable record of one media asset: id, file path, timing, size, numeric type, name,
 * orientation, optional location, relative path and MIME type. Equality and hashing cover exactly
 * the fourteen constructor values. The constructor also derives a directory path. On Android Q and
 * later it reuses the relative path; on earlier versions it takes the parent folder of the file
 * path. getUri combines the id with the stored type through MediaStoreUtils to address the asset
 * in the media store. A second constructor lets callers leave out the four trailing optional
 * values through a bit mask.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.fluttercandies.photo_manager.core.utils.IDBUtils;
import com.fluttercandies.photo_manager.core.utils.MediaStoreUtils;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class AssetEntity {
    public final String displayName;
    public final long modifiedDate;
    public final Double latitude;
    public final Double longitude;
    /**
     * Derived, not passed in, and may be null. On Q and later it is null whenever relativePath is
     * null. On earlier versions File.getParent gives null for a path with no folder part, such as
     * "a.jpg".
     */
    public final String dirPath;

    public AssetEntity(long id, String path, long duration, long createDate, int width, int height, int type, String displayName, long modifiedDate, int orientation, Double latitude, Double longitude, String relativePath, String mimeType) {
        // path and displayName must be non-null; a null here throws before any field is set.
        Intrinsics.checkNotNullParameter(path, StringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(displayName, StringDecoder.decode("").intern());
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.createDate = createDate;
        this.width = width;
        this.height = height;
        this.type = type;
        this.displayName = displayName;
        this.modifiedDate = modifiedDate;
        this.orientation = orientation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.relativePath = relativePath;
        this.mimeType = mimeType;
        // Example before Q: path "/storage/DCIM/a.jpg" gives "/storage/DCIM". The choice is fixed
        // at construction, so dirPath does not change if the platform check would answer
        // differently later.
        this.dirPath = IDBUtils.Companion.isAndroidQ() ? relativePath : new File(path).getParent();
    }

    // Default-argument constructor: each set bit in the mask replaces the matching optional value with null.
    public AssetEntity(long id, String path, long duration, long createDate, int width, int height, int type, String displayName, long modifiedDate, int orientation, Double latitude, Double longitude, String relativePath, String mimeType, int mask, DefaultConstructorMarker marker) {
        // Bits 0x400, 0x800, 0x1000 and 0x2000 match latitude, longitude, relativePath and
        // mimeType in that order. Example: mask 0x3000 keeps both coordinates but stores null for
        // relativePath and mimeType. The marker argument is unused.
        this(id, path, duration, createDate, width, height, type, displayName, modifiedDate, orientation, (mask & 0x400) == 0 ? latitude : null, (mask & 0x800) == 0 ? longitude : null, (mask & 0x1000) == 0 ? relativePath : null, (mask & 0x2000) == 0 ? mimeType : null);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the fourteen constructor values in declaration order and stops at the first
        // mismatch. Intrinsics.areEqual treats two nulls as equal for the nullable fields. dirPath
        // is left out.
        if (this == other) {
            return true;
        }
        boolean bool;
        if (!(other instanceof AssetEntity)) {
            bool = false;
        } else {
            AssetEntity entity = (AssetEntity) other;
            if (this.id != entity.id) {
                bool = false;
            } else if (!Intrinsics.areEqual(this.path, entity.path)) {
                bool = false;
            } else if (this.duration != entity.duration) {
                bool = false;
            } else if (this.createDate != entity.createDate) {
                bool = false;
            } else if (this.width != entity.width) {
                bool = false;
            } else if (this.height != entity.height) {
                bool = false;
            } else if (this.type != entity.type) {
                bool = false;
            } else if (!Intrinsics.areEqual((Object) this.displayName, entity.displayName)) {
                bool = false;
            } else if (this.modifiedDate != entity.modifiedDate) {
                bool = false;
            } else if (this.orientation != entity.orientation) {
                bool = false;
            } else if (!Intrinsics.areEqual((Object) this.latitude, entity.latitude)) {
                bool = false;
            } else if (!Intrinsics.areEqual((Object) this.longitude, entity.longitude)) {
                bool = false;
            } else if (!Intrinsics.areEqual(this.relativePath, entity.relativePath)) {
                bool = false;
            } else {
                bool = Intrinsics.areEqual(this.mimeType, entity.mimeType);
            }
        }
        return bool;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final String getRelativePath() {
        return this.relativePath;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals uses with the multiplier 31, so equal objects get
        // equal hashes. The four nullable fields below each add 0 when null.
        int i = (((((((((Long.hashCode(this.id) * 31 + this.path.hashCode()) * 31 + Long.hashCode(this.duration)) * 31 + Long.hashCode(this.createDate)) * 31 + Integer.hashCode(this.width)) * 31 + Integer.hashCode(this.height)) * 31 + Integer.hashCode(this.type)) * 31 + this.displayName.hashCode()) * 31 + Long.hashCode(this.modifiedDate)) * 31 + Integer.hashCode(this.orientation)) * 31;
        Double localDouble = this.latitude;
        int j = 0;
        int k;
        if (localDouble == null) {
            k = 0;
        } else {
            k = localDouble.hashCode();
        }
        i = (i + k) * 31;
        localDouble = this.longitude;
        if (localDouble == null) {
            k = 0;
        } else {
            k = localDouble.hashCode();
        }
        i = (i + k) * 31;
        String localText = this.relativePath;
        if (localText == null) {
            k = 0;
        } else {
            k = localText.hashCode();
        }
        i = (i + k) * 31;
        String localText1 = this.mimeType;
        // j is still 0 here, so a null mimeType adds nothing to the final sum.
        k = j;
        if (localText1 != null) {
            k = localText1.hashCode();
        }
        return i + k;
    }

    public final long getCreateDate() {
        return this.createDate;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getDirPath() {
        return this.dirPath;
    }

    public final long getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getModifiedDate() {
        return this.modifiedDate;
    }

    public final int getType() {
        return this.type;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * Returns the same stored value as getType; the two names share one field.
     */
    public final int getMediaType() {
        return this.type;
    }

    public final Uri getUri() {
        MediaStoreUtils uriUtils = MediaStoreUtils.INSTANCE;
        // The stored type is first converted to a media-store media type, and that value together
        // with the id selects the URI.
        return uriUtils.getUri(this.id, uriUtils.convertTypeToMediaType(this.type));
    }

    @Override
    public String toString() {
        // Puts a label before each of the fourteen constructor values, in constructor order;
        // dirPath is not printed.
        return StringDecoder.decode("").intern() + this.id + StringDecoder.decode("").intern() + this.path + StringDecoder.decode("").intern() + this.duration + StringDecoder.decode("").intern() + this.createDate + StringDecoder.decode("").intern() + this.width + StringDecoder.decode("").intern() + this.height + StringDecoder.decode("").intern() + this.type + StringDecoder.decode("").intern() + this.displayName + StringDecoder.decode("").intern() + this.modifiedDate + StringDecoder.decode("").intern() + this.orientation + StringDecoder.decode("").intern() + this.latitude + StringDecoder.decode("").intern() + this.longitude + StringDecoder.decode("").intern() + this.relativePath + StringDecoder.decode("").intern() + this.mimeType + "";
    }

    /**
     * Declared after the methods but still final and set exactly once, in the primary constructor.
     */
    public final long duration;
    public final long id;
    public final int type;
    public final long createDate;
    public final int orientation;
    public final String path;
    public final String mimeType;
    public final String relativePath;
    public final int width;
    public final int height;
}
