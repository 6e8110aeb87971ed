/*
 * Helpers for Drawable state and optical insets, plus a tint-mode mapper. refreshStateIfNeeded
 * acts only on API 29 and 30, and only for one exact class name produced by StringDecoder; it
 * hands that drawable to forceStateRefresh, which sets a different state and then restores the
 * original. getOpticalInsets reads insets from the platform API on API 29 and later. Below that,
 * it unwraps the drawable and reads the insets through reflection handles that
 * OpticalInsetsReflector resolves once in its static initializer. Failed lookups return the shared
 * EMPTY_RECT. parseTintMode maps integer codes to PorterDuff modes.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * ====================
 * 处理 Drawable 相关操作的工具类
 * 包括：刷新状态和获取光学内嵌
 * ====================
 */
public class DrawableUtils 
{
    
    /**
     * 检查是否有可用的 Drawable (始终返回 true)
     */
    public static boolean isAvailable(Drawable drawable) {
        // The argument is ignored, so null and every drawable give true.
        return true;
    }

    /**
     * Used by forceStateRefresh as the state to switch to when the drawable currently has no
     * state.
     */
    public static final int[] CHECKED_STATE_SET;
    /**
     * Used by forceStateRefresh as the state to switch to when the drawable already has states.
     */
    public static final int[] EMPTY_STATE_SET;
    /**
     * One shared instance that every empty or failed inset lookup in this class returns, so those
     * callers all receive the same Rect object.
     */
    public static final Rect EMPTY_RECT;

    static {
        CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };
        EMPTY_STATE_SET = new int[0];
        EMPTY_RECT = new Rect(); // 空矩形常量
    }

    /**
     * 如果需要，刷新 Drawable 状态
     */
    public static void refreshStateIfNeeded(Drawable drawable) 
    {
        // getName gives the runtime class's fully qualified name, so a subclass of the matched
        // class does not match; a null drawable throws here.
        String className = drawable.getClass().getName();
        // 仅在特定系统版本上针对特定的 Drawable 实现类刷新状态
        if (Build.VERSION.SDK_INT >= 29 && Build.VERSION.SDK_INT < 31) {
            // The match needs exact string equality with the decoded name.
            if (
                StringDecoder
                ._se_v1("")
                .intern()
            .equals(
                className))
            forceStateRefresh(drawable);
        }
    }

    /**
     * Setting a drawable to its current state may produce no change, so the state is first
     * switched to a different one and then set back. Example: state {} becomes {state_checked} and
     * then {} again; a non-empty state becomes {} and then returns to its original value.
     */
    public static void forceStateRefresh(Drawable drawable) {
        // This array is what gets restored in the last step.
        int[] currentState = drawable.getState();

        // 根据当前状态是否为空，先切换到另一个状态集合
        if (currentState == null || currentState.length == 0) {
            // A null state is treated like an empty one.
            drawable.setState(CHECKED_STATE_SET);
        } else {
            drawable.setState(EMPTY_STATE_SET);
        }

        // 还原原始状态
        drawable.setState(currentState);
    }

    /**
     * 获取光学内嵌矩形。低版本反射不可用时返回空矩形
     */
    public static Rect getOpticalInsets(Drawable drawable) {
        // 根据系统版本不同使用不同的 API
        if (Build.VERSION.SDK_INT >= 29) {
            // Android Q 及更高：直接调用 API
            Insets insets = Api29Insets.getInsets(drawable);
            // Copies the four Insets values into a new Rect in the order left, top, right, bottom.
            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } else {
            // 低版本使用反射获取
            Drawable actual = DrawableUnwrapper.unwrap(drawable);
            // Reflection runs on whatever DrawableUnwrapper.unwrap returns, not on the drawable
            // that was passed in.
            return OpticalInsetsReflector.getReflectedInsets(actual);
        }
    }

    // ==============================
    // 内部静态类：Android Q 专用 API
    // ==============================
    public static class Api29Insets 
    {
        /**
         * getOpticalInsets calls this only after it has checked for SDK 29 or later.
         */
        public static Insets getInsets(Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    // ==============================
    // 内部静态类：反射获取 opticalInsets
    // ==============================
    public static class OpticalInsetsReflector 
    {
        /**
         * All five handles are written once by the static initializer and stay null if any lookup
         * failed.
         */
        public static Method getOpticalInsetsMethod;
        public static Field leftField;
        public static Field topField;
        public static Field rightField;
        public static Field bottomField;

        /**
         * When false, every handle is null and getReflectedInsets returns before it touches them.
         */
        public static boolean reflectionReady;

        static {
            // Only the catch block sets this flag to false.
            boolean ready = true;

            Method method = null;
            Field left = null, top = null, right = null, bottom = null;

            try 
            {
                // The class name and every member name below come from StringDecoder.
                Class<?> insetsClass = Class.forName(
                    StringDecoder
                    ._se_v1("")
                    .intern()
                );

                // getMethod finds only public methods, inherited ones included; this lookup takes
                // no parameters.
                method = Drawable.class.getMethod(
                        StringDecoder
                    ._se_v1("")
                    .intern()
                );

                // getField resolves only public fields.
                left   = insetsClass.getField(
                    StringDecoder._se_v1("").intern());

                top    = insetsClass.getField(
                    StringDecoder._se_v1("").intern());

                right  = insetsClass.getField(
                    StringDecoder._se_v1("").intern());

                bottom = insetsClass.getField(
                    StringDecoder._se_v1("").intern());

            } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
                // 任一反射查找失败时全部置空
                ready = false;
                // All handles are cleared so that no partial result survives. For example, if the
                // class, the method and the left field resolve but the top field fails, left is
                // reset to null as well.
                method = null;
                left = null;
                top = null;
                right = null;
                bottom = null;
            }

            // The locals are copied out after the try so that each static field is assigned
            // exactly once.
            getOpticalInsetsMethod = method;
            leftField = left;
            topField = top;
            rightField = right;
            bottomField = bottom;
            reflectionReady = ready;
        }

        public static Rect getReflectedInsets(Drawable drawable) {
            // On SDK 29 and later this returns EMPTY_RECT even when reflection succeeded;
            // getOpticalInsets never routes here on those versions, but direct callers could.
            if (Build.VERSION.SDK_INT >= 29 || !reflectionReady) {
                return EMPTY_RECT;
            }

            try {
                // Any exception thrown by the invoked method arrives wrapped in
                // InvocationTargetException and is caught below.
                Object insetsObj = getOpticalInsetsMethod.invoke(drawable);
                if (insetsObj == null) {
                    return EMPTY_RECT;
                }
                // The four int fields are read from the same insets object, in the Rect
                // constructor's order.
                return new Rect(
                        leftField.getInt(insetsObj),
                        topField.getInt(insetsObj),
                        rightField.getInt(insetsObj),
                        bottomField.getInt(insetsObj)
                );
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Only these two exception types become an empty result; any other exception
                // propagates to the caller.
                return EMPTY_RECT;
            }
        }
    }

    // ==============================
    // 工具方法：解析染色模式
    // ==============================
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) 
    {
        // Six codes map to modes. Any other value, including 0 and negative numbers, returns
        // defaultMode unchanged, and that may be null. Example: parseTintMode(9, m) returns
        // SRC_ATOP, while parseTintMode(4, m) returns m.
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;      // src_over
            case 5:
                return PorterDuff.Mode.SRC_IN;        // src_in
            case 9:
                return PorterDuff.Mode.SRC_ATOP;      // src_atop
            case 14:
                return PorterDuff.Mode.MULTIPLY;      // multiply
            case 15:
                return PorterDuff.Mode.SCREEN;        // screen
            case 16:
                return PorterDuff.Mode.ADD;           // add
            default:
                return defaultMode;
        }
    }
}
