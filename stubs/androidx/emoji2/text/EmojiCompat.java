// Stand-in for androidx.emoji2's EmojiCompat (emoji2 ships only as an AAR).
// Emoji are shown as replacement spans; a delete key next to one removes the whole emoji.
package androidx.emoji2.text;

import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;

public final class EmojiCompat {

    /** Handles DEL and FORWARD_DEL beside an emoji span; true when it deleted the emoji. */
    public static boolean handleOnKeyDown(Editable editable, int keyCode, KeyEvent event) {
        boolean forward = keyCode == KeyEvent.KEYCODE_FORWARD_DEL;
        if (!forward && keyCode != KeyEvent.KEYCODE_DEL) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        if (start < 0 || start != Selection.getSelectionEnd(editable)) {
            return false;
        }
        int at = forward ? start : start - 1;
        if (at < 0 || at >= editable.length()) {
            return false;
        }
        ReplacementSpan[] spans = editable.getSpans(at, at + 1, ReplacementSpan.class);
        if (spans.length == 0) {
            return false;
        }
        editable.delete(editable.getSpanStart(spans[0]), editable.getSpanEnd(spans[0]));
        return true;
    }
}
