/*
 * Describes, with final fields, the ad groups placed in a piece of content and answers which group
 * applies around a playback position. Group indices form one virtual list: the first
 * removedAdGroupCount indices resolve to a shared empty placeholder and the rest to adGroups
 * shifted down, so every position query goes through getAdGroup. Each AdGroup keeps per-ad arrays
 * of state codes, URIs and durations, which getNextAdIndexToPlay, needsPreparation and
 * hasUnplayedAds read to decide what is still to play. Both classes rebuild themselves from an
 * Android Bundle through CREATOR, keyed by Util.intToStringKey, and compare by value over every
 * field.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdPlaybackState implements Bundleable {
    /**
     * NONE and every state rebuilt by fromBundle carry null here, so this value does not survive a
     * Bundle round trip.
     */
    public final Object adsId; // Nullable type
    /**
     * Includes removed groups, so valid getAdGroup indices run from 0 to adGroupCount - 1; for
     * example, 3 stored groups plus 2 removed give 5.
     */
    public final int adGroupCount;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final AdGroup[] adGroups;
    /**
     * The number of leading indices that getAdGroup answers with PLACEHOLDER_AD_GROUP instead of
     * an entry of adGroups.
     */
    public final int removedAdGroupCount;
    public static final AdPlaybackState NONE;
    public static final AdGroup PLACEHOLDER_AD_GROUP;
    public static final String AD_GROUPS_FIELD;
    public static final String AD_RESUME_POSITION_FIELD;
    public static final String CONTENT_DURATION_FIELD;
    public static final String REMOVED_AD_GROUP_COUNT_FIELD;
    public static final Bundleable.Creator<AdPlaybackState> CREATOR;

    public AdPlaybackState(Object adsId,
                           AdGroup[] adGroups,
                           long adResumePositionUs,
                           long contentDurationUs,
                           int removedAdGroupCount) {
        this.adsId = adsId;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        this.adGroupCount = adGroups.length + removedAdGroupCount;
        // The array is kept by reference, not copied.
        this.adGroups = adGroups;
        this.removedAdGroupCount = removedAdGroupCount;
    }
    /**
     * Walks down from the last index while the position lies before that group, stopping at the
     * latest group at or before the position, and returns it only if it still needs preparation,
     * else -1. Example: group times 0, 10000000 and 30000000 with position 15000000 skip index 2
     * and stop at index 1. A position of Long.MIN_VALUE stops the walk at the last index at once.
     */
    public int getAdGroupIndexAfterPositionUs(long positionUs, long periodDurationUs) {
        int index = this.adGroupCount - 1;
        while(index >= 0 && this.shouldPlayAdGroup(positionUs, periodDurationUs, index)) {
            --index;
        }
        return index >= 0 && this.getAdGroup(index).needsPreparation() ? index : -1;
    }
    /**
     * True when positionUs lies before the group's time. A group timed at Long.MIN_VALUE is
     * treated as lying at the period end: the position counts as before it if the period duration
     * is Long.MIN_VALUE + 1 or the position is below that duration. A position of Long.MIN_VALUE
     * is before no group.
     */
    public final boolean shouldPlayAdGroup(long positionUs, long periodDurationUs, int adGroupIndex) {
        if (positionUs == Long.MIN_VALUE) {
            return false;
        } else {
            long adGroupPositionUs = this.getAdGroup(adGroupIndex).timeUs;
            return adGroupPositionUs == Long.MIN_VALUE ? periodDurationUs == -9223372036854775807L || positionUs < periodDurationUs : positionUs < adGroupPositionUs;
        }
    }
    /**
     * Removed indices share one placeholder; higher ones shift into adGroups, e.g. with 2 removed,
     * index 3 reads adGroups[1]. An index at or past adGroupCount runs past the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public AdGroup getAdGroup(int adGroupIndex) {
        return adGroupIndex < this.removedAdGroupCount ? PLACEHOLDER_AD_GROUP : this.adGroups[adGroupIndex - this.removedAdGroupCount];
    }
    /**
     * Returns the first non-removed group that still has unplayed ads and is timed after
     * positionUs or at Long.MIN_VALUE. It returns -1 when no group qualifies, when positionUs is
     * Long.MIN_VALUE, or when positionUs has reached a period duration other than Long.MIN_VALUE +
     * 1.
     */
    public int getAdGroupIndexForPositionUs(long positionUs, long periodDurationUs) {
        if (positionUs != Long.MIN_VALUE && (periodDurationUs == -9223372036854775807L || positionUs < periodDurationUs)) {
            int index;
            // Skips groups the position has already reached and groups with nothing left to play.
            // Example: times 0 and 20000000, both with unplayed ads, at position 5000000 skip
            // index 0 and return 1. A Long.MIN_VALUE group is returned whenever it has unplayed
            // ads.
            for(index = this.removedAdGroupCount; index < this.adGroupCount && (this.getAdGroup(index).timeUs != Long.MIN_VALUE && this.getAdGroup(index).timeUs <= positionUs || !this.getAdGroup(index).hasUnplayedAds()); ++index) {
                ;
            }

            return index < this.adGroupCount ? index : -1;
        } else {
            return -1;
        }
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && AdPlaybackState.class == obj.getClass()) {
            AdPlaybackState other = (AdPlaybackState)obj;
            return Util.areEqual(this.adsId, other.adsId) && this.adGroupCount == other.adGroupCount && this.adResumePositionUs == other.adResumePositionUs && this.contentDurationUs == other.contentDurationUs && this.removedAdGroupCount == other.removedAdGroupCount && Arrays.equals(this.adGroups, other.adGroups);
        } else {
            return false;
        }
    }
    @Override
    public int hashCode() {
        int result = this.adGroupCount;
        result = 31 * result + (this.adsId == null ? 0 : this.adsId.hashCode());
        // The casts keep only the low 32 bits of each long; equal states still hash alike because
        // equals compares the same values.
        result = 31 * result + (int)this.adResumePositionUs;
        result = 31 * result + (int)this.contentDurationUs;
        result = 31 * result + this.removedAdGroupCount;
        result = 31 * result + Arrays.hashCode(this.adGroups);
        return result;
    }
    @Override
    public String toString() {
        // Dumps adsId and adResumePositionUs between decoded literal pieces. For each ad group it
        // then writes timeUs and one entry per ad, holding a state letter and that ad's duration.
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder.decode("").intern());
        result.append(this.adsId);
        result.append(StringDecoder.decode("").intern());
        result.append(this.adResumePositionUs);
        result.append(StringDecoder.decode("").intern());
        // The same suffix closes each ad group and the whole list; the same separator joins ads and ad groups.
        String groupSuffix = StringDecoder.decode("").intern();
        String itemSeparator = StringDecoder.decode("").intern();
        int i;
        for(i = 0; i < this.adGroups.length; ++i) {
            result.append(StringDecoder.decode("").intern());
            result.append(this.adGroups[i].timeUs);
            result.append(StringDecoder.decode("").intern());
            int j = 0;

            for(int stateCount = this.adGroups[i].states.length; j < stateCount; ++j) {
                result.append(StringDecoder.decode("").intern());
                // States 0 to 4 print as _, R, S, P and !, and any other code prints ?, so an
                // unknown state never stops the dump.
                switch(this.adGroups[i].states[j]) {
                    case 0:
                        result.append('_');
                        break;
                    case 1:
                        result.append('R');
                        break;
                    case 2:
                        result.append('S');
                        break;
                    case 3:
                        result.append('P');
                        break;
                    case 4:
                        result.append('!');
                        break;
                    default:
                        result.append('?');
                }

                result.append(StringDecoder.decode("").intern());
                // The duration is read at the state's index, so durationsUs needs at least as many
                // entries as states.
                result.append(this.adGroups[i].durationsUs[j]);
                result.append(')');
                if (j < this.adGroups[i].states.length - 1) {
                    result.append(itemSeparator);
                }
            }

            result.append(groupSuffix);
            if (i < this.adGroups.length - 1) {
                result.append(itemSeparator);
            }
        }
        result.append(groupSuffix);
        return result.toString();
    }

    static {
        // The empty default has no groups, resumes at 0 and has content duration Long.MIN_VALUE +
        // 1; fromBundle falls back to these values when keys are absent.
        NONE = new AdPlaybackState(null, new AdGroup[0], 0L, -9223372036854775807L, 0);
        // A zero ad count makes needsPreparation and hasUnplayedAds both false, so neither index
        // query returns a removed group.
        PLACEHOLDER_AD_GROUP = new AdGroup(0L).withAdCount(0);
        // Keys 1 to 4 describe the outer state; AdGroup numbers its own keys separately because
        // each group is stored in its own nested Bundle.
        AD_GROUPS_FIELD = Util.intToStringKey(1);
        AD_RESUME_POSITION_FIELD = Util.intToStringKey(2);
        CONTENT_DURATION_FIELD = Util.intToStringKey(3);
        REMOVED_AD_GROUP_COUNT_FIELD = Util.intToStringKey(4);
        CREATOR = AdPlaybackState::fromBundle;
    }

    /**
     * Each list element is cast to Bundle and decoded by AdGroup.CREATOR, and a missing list gives
     * no groups. Missing scalars fall back to NONE's values, and adsId is never read, so it comes
     * back null.
     */
    public static AdPlaybackState fromBundle(Bundle bundle) {
        ArrayList<?> adGroupBundleList = bundle.getParcelableArrayList(AD_GROUPS_FIELD);
        AdGroup[] adGroups;
        if (adGroupBundleList == null) {
            adGroups = new AdGroup[0];
        } else {
            adGroups = new AdGroup[adGroupBundleList.size()];
            for (int i = 0; i < adGroupBundleList.size(); ++i) {
                // An element that is not a Bundle throws ClassCastException here.
                adGroups[i] = AdGroup.CREATOR.fromBundle((Bundle) adGroupBundleList.get(i));
            }
        }

        long adResumePositionUs = bundle.getLong(AD_RESUME_POSITION_FIELD, NONE.adResumePositionUs);
        long contentDurationUs = bundle.getLong(CONTENT_DURATION_FIELD, NONE.contentDurationUs);
        int removedAdGroupCount = bundle.getInt(REMOVED_AD_GROUP_COUNT_FIELD, NONE.removedAdGroupCount);
        return new AdPlaybackState(null, adGroups, adResumePositionUs, contentDurationUs, removedAdGroupCount);
    }
    public static final class AdGroup implements Bundleable {
        public final long timeUs;
        /**
         * -1 is treated as unknown: needsPreparation and hasUnplayedAds then answer true without
         * reading states.
         */
        public final int count;
        public final int originalCount;
        public final long[] durationsUs;
        /**
         * Per-ad codes, parallel to uris and durationsUs; codes 0 and 1 count as still to play.
         */
        public final int[] states;
        public final Uri[] uris;
        public final long resumePositionUs;
        /**
         * When true, getNextAdIndexToPlay treats every ad as playable whatever its state.
         */
        public final boolean serverSideInserted;
        public static final String FIELD_TIME_US;
        public static final String FIELD_COUNT;
        public static final String FIELD_ORIGINAL_COUNT;
        public static final String FIELD_STATES;
        public static final String FIELD_URIS;
        public static final String FIELD_DURATIONS_US;
        public static final String FIELD_RESUME_POSITION_US;
        /**
         * Key 6 is set here at declaration; keys 0 to 5 and 7 are assigned in the static block
         * below.
         */
        public static final String FIELD_SERVER_SIDE_INSERTED = Util.intToStringKey(6);
        public static final Bundleable.Creator<AdGroup> CREATOR;

        public AdGroup(long timeUs) {
            // Builds a group with an unknown count (-1), no per-ad entries, no resume offset and
            // no server-side insertion.
            this(timeUs, -1, -1, new int[0], new Uri[0], new long[0], 0L, false);
        }
        public AdGroup(long timeUs,
                       int count,
                       int originalCount,
                       int[] states,
                       Uri[] uris,
                       long[] durationsUs,
                       long resumePositionUs,
                       boolean serverSideInserted) {
            // Only states and uris must match in length; durationsUs is not checked against them.
            Assertions.checkArgument(states.length == uris.length);
            this.timeUs = timeUs;
            this.count = count;
            this.originalCount = originalCount;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
            this.resumePositionUs = resumePositionUs;
            this.serverSideInserted = serverSideInserted;
        }
        /**
         * Returns the first index after lastPlayedAdIndex whose state is 0 or 1, or any next index
         * for server-side inserted groups, or states.length when none remains. Example: states [2,
         * 0, 1] with lastPlayedAdIndex 0 give 1.
         */
        public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
            int nextAdIndexToPlay = lastPlayedAdIndex + 1;

            while(nextAdIndexToPlay < this.states.length) {
                if (this.serverSideInserted || this.states[nextAdIndexToPlay] == 0 || this.states[nextAdIndexToPlay] == 1) {
                    return nextAdIndexToPlay;
                }

                ++nextAdIndexToPlay;
            }

            return nextAdIndexToPlay;
        }
        /**
         * Checks only the first count states, which relies on states holding at least count
         * entries; withAdCount ensures this by growing the array.
         */
        public boolean needsPreparation() {
            if (this.count == -1) {
                return true;
            } else {
                for(int i = 0; i < this.count; ++i) {
                    if (this.states[i] == 0 || this.states[i] == 1) {
                        return true;
                    }
                }

                return false;
            }
        }

        public boolean hasUnplayedAds() {
            // Example: states [2, 3] with count 2 give a first index to play of 2, which is not
            // below 2, so the result is false.
            return this.count == -1 || this.getFirstAdIndexToPlay() < this.count;
        }
        public int getFirstAdIndexToPlay() {
            return this.getNextAdIndexToPlay(-1);
        }
        /**
         * Returns a copy whose count is totalAdCount. New slots get state 0, a duration of
         * Long.MIN_VALUE + 1 and a null URI; e.g. one ad grown to 3 gives states [s, 0, 0].
         */
        public AdGroup withAdCount(int totalAdCount) {
            int[] states = copyStatesWithLength(this.states, totalAdCount);
            long[] durationUs = copyLongsWithLength(this.durationsUs, totalAdCount);
            Uri[] uris = Arrays.copyOf(this.uris, totalAdCount);
            return new AdGroup(this.timeUs, totalAdCount, this.originalCount, states, uris, durationUs, this.resumePositionUs, this.serverSideInserted);
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && AdGroup.class == obj.getClass()) {
                AdGroup other = (AdGroup)obj;
                return this.timeUs == other.timeUs && this.count == other.count && this.originalCount == other.originalCount && Arrays.equals(this.uris, other.uris) && Arrays.equals(this.states, other.states) && Arrays.equals(this.durationsUs, other.durationsUs) && this.resumePositionUs == other.resumePositionUs && this.serverSideInserted == other.serverSideInserted;
            } else {
                return false;
            }
        }
        @Override
        public int hashCode() {
            // Each long is folded by xor-ing its two 32-bit halves, over the same eight fields
            // that equals compares.
            int result = 31 * this.count + this.originalCount;
            result = 31 * result + (int)(this.timeUs ^ this.timeUs >>> 32);
            result = 31 * result + Arrays.hashCode(this.uris);
            result = 31 * result + Arrays.hashCode(this.states);
            result = 31 * result + Arrays.hashCode(this.durationsUs);
            result = 31 * result + (int)(this.resumePositionUs ^ this.resumePositionUs >>> 32);
            result = 31 * result + (this.serverSideInserted ? 1 : 0);
            return result;
        }
        /**
         * The result length is max(length, states.length), so the array never shrinks; the added
         * tail is set to 0.
         */
        public static int[] copyStatesWithLength(int[] states, int length) {
            int oldStateCount = states.length;
            int newStateCount = Math.max(length, oldStateCount);
            int[] copiedStates = Arrays.copyOf(states, newStateCount);
            Arrays.fill(copiedStates, oldStateCount, newStateCount, 0);
            return copiedStates;
        }
        /**
         * The added tail is filled with Long.MIN_VALUE + 1 rather than copyOf's 0; e.g. [5]
         * extended to 3 gives [5, MIN+1, MIN+1].
         */
        public static long[] copyLongsWithLength(long[] durationsUs, int length) {
            int oldDurationCount = durationsUs.length;
            int newDurationCount = Math.max(length, oldDurationCount);
            long[] copiedDurationsUs = Arrays.copyOf(durationsUs, newDurationCount);
            Arrays.fill(copiedDurationsUs, oldDurationCount, newDurationCount, -9223372036854775807L);
            return copiedDurationsUs;
        }

        static {
            FIELD_TIME_US = Util.intToStringKey(0);
            FIELD_COUNT = Util.intToStringKey(1);
            FIELD_URIS = Util.intToStringKey(2);
            FIELD_STATES = Util.intToStringKey(3);
            FIELD_DURATIONS_US = Util.intToStringKey(4);
            FIELD_RESUME_POSITION_US = Util.intToStringKey(5);
            FIELD_ORIGINAL_COUNT = Util.intToStringKey(7);
            CREATOR = AdGroup::fromBundle;
        }

        /**
         * Missing numeric keys read as Bundle's defaults of 0 or false, so an absent count gives 0
         * rather than -1. Missing arrays become empty, and the constructor's states/uris length
         * check then applies to what was decoded.
         */
        public static AdGroup fromBundle(Bundle bundle) {
            long timeUs = bundle.getLong(FIELD_TIME_US);
            int count = bundle.getInt(FIELD_COUNT);
            int originalCount = bundle.getInt(FIELD_ORIGINAL_COUNT);
            ArrayList<Uri> urisBundle = bundle.getParcelableArrayList(FIELD_URIS);
            int[] states = bundle.getIntArray(FIELD_STATES);
            long[] durationsUs = bundle.getLongArray(FIELD_DURATIONS_US);
            long resumePositionUs = bundle.getLong(FIELD_RESUME_POSITION_US);
            boolean serverSideInserted = bundle.getBoolean(FIELD_SERVER_SIDE_INSERTED);
            return new AdGroup(timeUs, count, originalCount, states == null ? new int[0] : states, urisBundle == null ? new Uri[0] : urisBundle.toArray(new Uri[0]), durationsUs == null ? new long[0] : durationsUs, resumePositionUs, serverSideInserted);
        }
    }
}
