/*
 * Tracks the most recently shown activities as two parallel stacks, short class names in
 * activityNames and hash codes in activityHashes, kept in step by pushing and popping both
 * together under the class lock. pushActivity adds an activity unless its hash already sits on
 * top, so a repeated push of the same instance is ignored. removeActivity pops only when the given
 * activity is on top; removing any other activity leaves both stacks unchanged. getInstance lazily
 * creates one shared instance.
 */
package app.core;

import android.app.Activity;

import java.util.Stack;

// 记录最新Activity的业务栈
public class ActivityStack {
    public Stack<String> activityNames;
    public Stack<Integer> activityHashes;

    public static ActivityStack instance;

    public ActivityStack() {
        activityNames = new Stack<>();
        activityHashes = new Stack<>();
    }

    /**
     * Double-checked: the unlocked read returns fast once created, and the locked recheck stops
     * two threads from each creating an instance.
     */
    public static ActivityStack getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (ActivityStack.class) {
            if (instance == null) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * Keeps only the text after the last dot, e.g. "com.example.MainActivity" gives
     * "MainActivity"; a name with no dot is returned whole.
     */
    public static String getActivityName(Activity activity) {
        String name = activity.getComponentName().getClassName();
        int index = name.lastIndexOf('.');
        if (index != -1) {
            name = name.substring(index + 1);
        }
        return name;
    }

    public void pushActivity(Activity activity) {
        String activityName = getActivityName(activity);
        int activityHash = activity.hashCode();
        synchronized (ActivityStack.class) {
            if (activityNames.isEmpty()) {
                activityNames.push(activityName);
                activityHashes.push(activityHash);
            } else {
                // Compares only against the top entry, so an activity already deeper in the stack
                // is pushed again.
                Integer lastActivityHash = activityHashes.get(activityHashes.size() - 1);
                if (!lastActivityHash.equals(activityHash)) {
                    activityNames.push(activityName);
                    activityHashes.push(activityHash);
                }
            }
        }
    }

    public void removeActivity(Activity activity) {
        int activityHash = activity.hashCode();
        synchronized (ActivityStack.class) {
            if (!activityNames.isEmpty()) {
                // Popping only on a top match keeps names and hashes paired; a mismatch is a
                // no-op.
                Integer lastActivityHash = activityHashes.get(activityHashes.size() - 1);
                if (lastActivityHash.equals(activityHash)) {
                    activityNames.pop();
                    activityHashes.pop();
                }
            }
        }
    }
}
