// Stand-in for RxTool's RxActivityTool (not served here): a stack of the live activities, and starting/finishing them.
package com.vondear.rxtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RxActivityTool {
    private static final List<Activity> stack = new ArrayList<>();
    private static boolean watching;

    /** Adds activity to the stack; it leaves the stack again when it is destroyed. */
    public static void addActivity(Activity activity) {
        if (!watching) {
            watching = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { stack.remove(a); }
            });
        }
        stack.remove(activity);
        stack.add(activity);
    }

    /** The most recently added live activity, or null. */
    public static Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Finishes the current activity. */
    public static void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            stack.remove(activity);
            activity.finish();
        }
    }

    public static void finishAllActivity() {
        List<Activity> all = new ArrayList<>(stack);
        stack.clear();
        for (Activity activity : all) activity.finish();
    }

    public static void skipActivity(Context context, Class<?> cls) {
        skipActivity(context, cls, null);
    }

    public static void skipActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void skipActivityAndFinish(Context context, Class<?> cls) {
        skipActivityAndFinish(context, cls, null);
    }

    public static void skipActivityAndFinish(Context context, Class<?> cls, Bundle bundle) {
        skipActivity(context, cls, bundle);
        if (context instanceof Activity) {
            stack.remove(context);
            ((Activity) context).finish();
        }
    }

    public static void skipActivityAndFinishAll(Context context, Class<?> cls) {
        skipActivityAndFinishAll(context, cls, null);
    }

    /** Starts cls and finishes every activity on the stack. */
    public static void skipActivityAndFinishAll(Context context, Class<?> cls, Bundle bundle) {
        skipActivity(context, cls, bundle);
        finishAllActivity();
    }

    /** Leaves the app by finishing every activity on the stack. */
    public static void AppExit(Context context) {
        finishAllActivity();
    }
}
