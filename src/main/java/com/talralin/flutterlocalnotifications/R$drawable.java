/*
 * Holds drawable identifiers for notification backgrounds and icons as static final ints. Code in
 * this package passes them to resource lookups, and the compiler inlines each one at the point
 * where it is used.
 */
package com.talralin.flutterlocalnotifications;

public final class R$drawable {
  /**
   * The range 0x7f08006e to 0x7f080079 is contiguous, and each value equals the same-named field
   * in the other classes. Keep the blocks identical so that every name still points to one
   * drawable.
   */
  public static final int notification_action_background = 0x7f08006e;

  public static final int notification_bg = 0x7f08006f;

  public static final int notification_bg_low = 0x7f080070;

  public static final int notification_bg_low_normal = 0x7f080071;

  public static final int notification_bg_low_pressed = 0x7f080072;

  public static final int notification_bg_normal = 0x7f080073;

  public static final int notification_bg_normal_pressed = 0x7f080074;

  public static final int notification_icon_background = 0x7f080075;

  public static final int notification_template_icon_bg = 0x7f080076;

  public static final int notification_template_icon_low_bg = 0x7f080077;

  public static final int notification_tile_bg = 0x7f080078;

  public static final int notify_panel_notification_icon_bg = 0x7f080079;
}
