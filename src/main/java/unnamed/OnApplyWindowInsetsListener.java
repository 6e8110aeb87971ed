package unnamed;

import android.view.View;

/*
 * 窗口内嵌数据应用监听器接口
 */
public interface OnApplyWindowInsetsListener 
{
    /**
     * 应用窗口内嵌信息时触发
     * @param v 收到新内嵌的视图
     * @param insets 包含状态栏、导航栏等内嵌信息的对象
     * @return 返回一个 WindowInsetsHolder
     */
    WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets);
}
