/*
 * Adapts OnActivityResultListener so that only RESULT_OK results reach the one-argument
 * onActivityResult, whose body is empty until a subclass overrides it.
 */
package net.telvonix.activity_tools;

import android.app.Activity;
import android.content.Intent;

/**
 * 配合{@link ActivityTools}使用的简单的回调接口
 * 更简单的方式：实现{@link #onActivityResult(Intent)}
 * 最简单的方式：直接查看源码
 */
public class SimpleOnActivityResultListener implements OnActivityResultListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or custom result codes are dropped here.
        if (resultCode == Activity.RESULT_OK) {
            SimpleOnActivityResultListener.this.onActivityResult(data);
        }
    }

    /**
     * {@link Activity#onActivityResult(int, int, Intent)}中resultCode为RESULT_OK时的回调
     *
     * @param data
     */
    public void onActivityResult(Intent data) {

    }
}
