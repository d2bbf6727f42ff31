/*
 * Keeps one shared list of activities: push appends, remove drops the first equal entry, and the
 * last entry counts as the current screen.
 */
package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens in the order they were created; the last one is on top.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The screen beneath the given one, or null when it is the bottom one or not in the stack.
     */
    public Activity previousActivity(Activity activity) {
        // indexOf finds the first occurrence, so an activity pushed twice is looked up at its
        // lower place.
        int index = activities.indexOf(activity);
        return index > 0 ? activities.get(index - 1) : null;
    }
}
