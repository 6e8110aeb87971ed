/*
 * Lets EmojiCompat act on key-down before the wrapped listener. When EmojiCompat reports the key
 * as handled, the wrapped listener never receives it. Key-up, other key events, input type and
 * meta-state clearing go straight to the delegate unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/** A {@link KeyListener} that lets emoji handling see key-down events before the wrapped listener. */
public final class EmojiKeyListener implements KeyListener {
  public final KeyListener delegate;
  public final EmojiKeyHandler emojiHandler;

  public EmojiKeyListener(KeyListener delegate) {
    this(delegate, new EmojiKeyHandler());
  }

  /**
   * Any EmojiKeyHandler subclass that overrides handleKeyEvent can be supplied here. The
   * one-argument constructor uses the default handler.
   */
  public EmojiKeyListener(KeyListener delegate, EmojiKeyHandler emojiHandler) {
    this.delegate = delegate;
    this.emojiHandler = emojiHandler;
  }

  @Override
  public int getInputType() {
    return this.delegate.getInputType();
  }

  @Override
  public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent keyEvent) {
    // Short-circuit: when the emoji handler returns true, the delegate's onKeyDown is skipped.
    return emojiHandler.handleKeyEvent(text, keyCode, keyEvent)
        || delegate.onKeyDown(view, text, keyCode, keyEvent);
  }

  @Override
  public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
    return delegate.onKeyUp(view, text, keyCode, event);
  }

  @Override
  @SuppressWarnings("deprecation")
  public boolean onKeyOther(View view, Editable text, KeyEvent event) {
    return delegate.onKeyOther(view, text, event);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void clearMetaKeyState(View view, Editable text, int states) {
    delegate.clearMetaKeyState(view, text, states);
  }

  public static class EmojiKeyHandler {
    public boolean handleKeyEvent(Editable text, int keyCode, KeyEvent keyEvent) {
      // EmojiCompat.handleOnKeyDown deletes a whole emoji span for delete keys and returns false
      // for other keys.
      return androidx.emoji2.text.EmojiCompat.handleOnKeyDown(text, keyCode, keyEvent);
    }
  }
}
