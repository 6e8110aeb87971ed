package unnamed;

import android.view.WindowInsets;

/** A view's window insets. */
public class WindowInsetsHolder {
    public final WindowInsets insets;

    public WindowInsetsHolder(WindowInsets insets) {
        this.insets = insets;
    }
}
