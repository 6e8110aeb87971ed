package unnamed;

/**
 * A verified component's package with what speaks for it; a higher one ranks before a lower one by white-list
 * hit, manufacturer match, trusted package, meta-data checks, then priority.
 */
public class VerifyResult implements Comparable<VerifyResult> {
    public final String packageName;
    public final int priority;
    public final int whitelistHit;
    public final int manufacturerMatch;
    public final int trustedFlag;
    public final int checkResult;

    public VerifyResult(String packageName, int priority, int whitelistHit, int manufacturerMatch, int trustedFlag,
            int checkResult) {
        this.packageName = packageName;
        this.priority = priority;
        this.whitelistHit = whitelistHit;
        this.manufacturerMatch = manufacturerMatch;
        this.trustedFlag = trustedFlag;
        this.checkResult = checkResult;
    }

    @Override
    public int compareTo(VerifyResult other) {
        int[] mine = {whitelistHit, manufacturerMatch, trustedFlag, checkResult, priority};
        int[] theirs = {other.whitelistHit, other.manufacturerMatch, other.trustedFlag, other.checkResult,
                other.priority};
        for (int i = 0; i < mine.length; i++) {
            if (mine[i] != theirs[i]) {
                return Integer.compare(mine[i], theirs[i]);
            }
        }
        return 0;
    }
}
