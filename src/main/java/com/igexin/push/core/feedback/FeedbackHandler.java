/*
 * Handles notification-click feedback intents. handleFeedbackIntent first checks the package-name
 * and key extras against PushGlobals; intents that fail the check are ignored. A passing intent
 * gets forwardKey put in, is dispatched through IntentDispatcher, and is then reported to
 * FeedbackImpl. The report carries a PushTaskBean built from the extras, an action id offset by
 * 30010, and a trace id. getInstance lazily creates a singleton, although the handler itself is
 * static.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.IntentDispatcher;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackHandler {

    private static FeedbackHandler instance;

    private static final String EMPTY_STRING = "";

    /**
     * 获取单例对象
     */
    public static FeedbackHandler getInstance() {
        // Creates the instance on first use and checks again inside the class lock before
        // constructing it.
        if (instance == null) {
            synchronized (FeedbackHandler.class) {
                if (instance == null) {
                    instance = new FeedbackHandler();
                }
            }
        }
        return instance;
    }

    // 处理点击反馈消息
    public static void handleFeedbackIntent(Intent paramIntent)  {
        //进行校验，先取出包名和校验值，比较和当前Push进程的包名和校验值是否一致
        String pkg = paramIntent.getStringExtra(StringDecoder._se_v1("").intern());
        String appKey = paramIntent.getStringExtra(StringDecoder._se_v1("").intern());
        // Both extras must be present and equal the current package name and PushGlobals.appKey;
        // otherwise the method does nothing.
        if (pkg != null && appKey != null && pkg.equals(PushGlobals.context.getPackageName()) &&
                appKey.equals(PushGlobals.appKey)) {
            //替换校验值后转交IntentDispatcher处理
            paramIntent.putExtra(StringDecoder._se_v1("").intern(), PushGlobals.forwardKey);
            // Dispatch happens before the statistics step, so a failure in the try block below
            // does not undo it.
            IntentDispatcher.getInstance().dispatch(paramIntent);

            //取出消息数据，创建PushTaskBean对象进行统计
            PushTaskBean bean = new PushTaskBean();
            bean.setAppid(paramIntent.getStringExtra(StringDecoder._se_v1("").intern()));
            bean.setMessageId(paramIntent.getStringExtra(StringDecoder._se_v1("").intern()));
            bean.setTaskId(paramIntent.getStringExtra(StringDecoder._se_v1("").intern()));
            bean.setId(paramIntent.getStringExtra(StringDecoder._se_v1("").intern()));
            // These two keys are kept for choosing the trace id below.
            String TRACE_KEY = StringDecoder._se_v1("").intern();
            paramIntent.getStringExtra(TRACE_KEY);
            String TRACE_KEY_OLD = StringDecoder._se_v1("").intern();
            paramIntent.getStringExtra(TRACE_KEY_OLD);

            // The action id is parsed and offset by 30010; for example, "5" gives 30015. A missing
            // or non-numeric extra throws NumberFormatException, which is caught, and no report is
            // sent.
            try {
                //动作id取值加30010
                int notifyId = Integer.parseInt(paramIntent.getStringExtra(StringDecoder._se_v1("").intern())) + 30010;
                bean.setCurrentActionid(notifyId);
                String traceId;
                // The boolean extra chooses which key supplies the trace value; when that extra is
                // absent, it defaults to false and the old key is used.
                if (paramIntent.getBooleanExtra(StringDecoder._se_v1("").intern(), false)) {
                    // String concatenation turns a missing extra into the text "null" after the
                    // prefix.
                    traceId = StringDecoder._se_v1("").intern() + paramIntent.getStringExtra(TRACE_KEY);
                } else {
                    traceId = StringDecoder._se_v1("").intern() + paramIntent.getStringExtra(TRACE_KEY_OLD);
                }
                //进行统计
                FeedbackImpl.getInstance().feedbackMessageAction(bean, String.valueOf(notifyId), traceId);
            } catch (Exception e) {

            }
        }
    }
}
