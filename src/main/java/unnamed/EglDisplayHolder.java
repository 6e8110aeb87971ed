/*
 * Wraps an EGLDisplay in a value object whose equality, hash and string form all derive from the
 * wrapped display, so two holders around equal displays compare equal.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

/**
 * EGL 显示连接持有类：
 * - 包装 EGLDisplay 对象
 * - 提供相等比较、哈希计算和字符串表示
 */
public final class EglDisplayHolder 
{
    // 不可变的 EGLDisplay 实例
    public final EGLDisplay display;

    /**
     * 构造函数，使用现有 EGLDisplay 创建持有对象
     */
    public EglDisplayHolder(EGLDisplay display) {
        // The display may be null; equals and hashCode both accept that.
        this.display = display;
    }

    /**
     * 获取内部的 EGLDisplay
     */
    public final EGLDisplay getDisplay() {
        return display;
    }

    /**
     * 判定两个 EglDisplayHolder 是否表示同一个显示
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglDisplayHolder)) {
            return false;
        }
        EglDisplayHolder o = (EglDisplayHolder) other;
        // Intrinsics.areEqual is null-safe: two null displays are equal, and otherwise it defers
        // to display.equals.
        return Intrinsics.areEqual(this.display, o.display);
    }

    /**
     * 获取哈希，基于内部 EGLDisplay
     */
    @Override
    public int hashCode() {
        // A null display hashes to 0, which matches two null holders being equal.
        return (display == null) ? 0 : display.hashCode();
    }

    /**
     * 返回包含 EGLDisplay 信息的字符串
     */
    @Override
    public String toString() {
        // Appends display.toString(), or "null", to a decoded prefix; the trailing "" adds
        // nothing.
        return 
            StringDecoder
            ._se_v1("")
            .intern() 
            + display + "";
    }
}
