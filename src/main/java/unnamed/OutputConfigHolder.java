/*
 * Stores a Camera2 OutputConfiguration inside a ConfigKey and passes that key to OutputConfigBase
 * as impl. The getters then cast impl back to ConfigKey to reach the configuration, its surface
 * and the physical camera ID. A holder can be built from a Surface, which creates a new
 * configuration, or wrap an existing configuration. ConfigKey defines equality and hashing over
 * the configuration, the shared flag and the physical camera ID together.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

/**
 * 输出配置持有类：
 * - 封装 Camera2 的 OutputConfiguration，提供与 Surface 的便捷交互
 * - 构造时根据传入的 Surface 创建内部 OutputConfiguration
 */
public class OutputConfigHolder extends OutputConfigBase 
{
    /**
     * 使用给定 Surface 构造输出配置
     * @param surface 渲染输出用的 Surface
     */
    public OutputConfigHolder(Surface surface) 
    {
        // 用新建的 OutputConfiguration 生成 ConfigKey，
        // 再交给另一个构造器
        this(new OutputConfigHolder.ConfigKey(
                new OutputConfiguration(surface)
        ));
    }

    /**
     * 接受已包装好的配置对象
     */
    public OutputConfigHolder(Object obj) 
    {
        // Any object is accepted here; getPhysicalCameraId casts impl without a check, so an impl
        // that is not a ConfigKey throws ClassCastException there.
        super(obj);
    }

    /**
     * 从现有 OutputConfiguration 构建 OutputConfigHolder
     */
    public static OutputConfigHolder wrap(
            OutputConfiguration conf
    ) 
    {
        return new OutputConfigHolder(
                new OutputConfigHolder.ConfigKey(conf)
        );
    }

    /**
     * 获取物理相机 ID
     */
    @Override
    public String getPhysicalCameraId() 
    {
        // Null unless someone sets the public field on ConfigKey; nothing shown here assigns it.
        return ((OutputConfigHolder.ConfigKey) impl).physicalCameraId;
    }

    /**
     * 底层 OutputConfiguration 对象
     */
    @Override
    public Object getOutputConfiguration() 
    {
        // The instanceof result is passed to CheckUtils.checkArgument before the cast below.
        CheckUtils.checkArgument(
                (impl instanceof OutputConfigHolder.ConfigKey)
        );
        return ((OutputConfigHolder.ConfigKey) impl).configuration;
    }

    /**
     * 从内部配置中获取输出 Surface
     */
    @Override
    public Surface getSurface() 
    {
        // Goes through getOutputConfiguration, so it gets the same impl check first.
        return ((OutputConfiguration) getOutputConfiguration()).getSurface();
    }

    /**
     * 内部用于保存配置的类
     */
    public static final class ConfigKey 
    {
        // 物理相机 ID（用于多摄像头逻辑）
        public String physicalCameraId;
        // 是否共享该配置
        public boolean shared;
        // 原始 OutputConfiguration
        public final OutputConfiguration configuration;

        public ConfigKey(OutputConfiguration conf) 
        {
            // physicalCameraId starts as null and shared starts as false.
            this.configuration = conf;
        }

        // 重写 equals
        @Override
        public boolean equals(Object obj) 
        {
            if (!(obj instanceof OutputConfigHolder.ConfigKey)) 
            {
                return false;
            }
            OutputConfigHolder.ConfigKey other = 
                (OutputConfigHolder.ConfigKey) obj;
            // All three parts must match; Objects.equals treats two nulls as equal.
            return Objects.equals(
                        this.configuration, 
                        other.configuration) &&
                   this.shared == other.shared &&
                   Objects.equals(
                        this.physicalCameraId,
                        other.physicalCameraId);
        }

        // 简单 hashCode 实现
        @Override
        public int hashCode() 
        {
            // 哈希计算：结合 configuration、shared 和 physicalCameraId
            int h = configuration.hashCode() ^ 0x1F;
            // (h << 5) - h is h * 31 with int wraparound. Example: a configuration hash of 0 gives
            // h = 31; with shared true, 961 ^ 1 = 960; with a null ID, 29760 ^ 0 = 29760.
            // configuration must be non-null or the line above throws.
            h = ((h << 5) - h) ^ (shared ? 1 : 0);
            // A null ID contributes 0, consistent with equals treating two null IDs as equal.
            h = ((h << 5) - h) ^ (physicalCameraId == null ? 0 : physicalCameraId.hashCode());
            return h;
        }
    }
}
