/*
 * Runs startActivityForResult through a headless ToolFragment, so a caller can get a result
 * through a listener instead of overriding onActivityResult. The constructor finds the fragment by
 * TAG in the activity, or adds one. Each launch takes a request code from the shared counter and
 * hands the intent, code and listener to that fragment, which sends the result back to the
 * listener.
 */
package net.telvonix.activity_tools;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 让Activity中startActivityForResult更容易的封装类。详细用法见{@link OnActivityResultListener},{@link SimpleOnActivityResultListener}
 * <p/>
 * 用法：在FragmentActivity中添加一个项目变量
 */
public class ActivityTools {
    public static final String TAG = "ActivityTools";
    /**
     * The constructor replaces this initial instance with the fragment found in or added to the
     * activity.
     */
    public ToolFragment mToolFragment = new ToolFragment();
    /**
     * Static, so all instances share one counter; post-increment means the first automatic launch
     * uses 0x00ff (255) and the next uses 256.
     */
    public static int requestCode = 0x00ff;

    public ActivityTools(FragmentActivity activity) {
        mToolFragment = getToolFragment(activity);
    }

    public void startActivityForResult(OnActivityResultListener listener, Class<?> clazz, String... args) {
        // Arguments must pair up as key, value; ("id", "7", "name") has length 3 and throws before
        // any intent is built.
        if (args.length % 2 == 1) {
            throw new IllegalArgumentException("args must like key1, value1, key2, value2, ...");
        }
        Intent intent = new Intent(mToolFragment.getContext(), clazz);
        for (int i = 0; i < args.length; i += 2) {
            intent.putExtra(args[i], args[i + 1]);
        }
        // Extras are all Strings; the request code is picked automatically.
        startActivityForResult(intent, listener);
    }

    public void startActivityForResult(Intent intent, OnActivityResultListener listener) {
        startActivityForResult(intent, requestCode++, listener);
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        mToolFragment.startActivityForResult(intent, requestCode, listener);
    }

    private ToolFragment getToolFragment(FragmentActivity activity) {
        ToolFragment toolFragment = null;
        try {
            toolFragment = findToolFragment(activity);
            boolean isNull = toolFragment == null;
            if (isNull) {
                toolFragment = new ToolFragment();
                FragmentManager manager = activity.getSupportFragmentManager();
                // Committing with state loss allowed lets the fragment be added after the activity
                // has saved its state.
                manager.beginTransaction().add(toolFragment, TAG).commitAllowingStateLoss();
                // Running the transaction now makes the fragment findable by TAG at once, so a
                // second ActivityTools on the same activity reuses it.
                manager.executePendingTransactions();
            }
        } catch (Exception e) {
            // On failure the exception is only printed, and the result is whatever was found or
            // built so far, which may be null.
            e.printStackTrace();
        }
        return toolFragment;
    }

    private ToolFragment findToolFragment(FragmentActivity activity) {
        return (ToolFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

}
