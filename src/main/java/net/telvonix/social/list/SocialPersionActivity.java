/*
 * Opens one user's posts: the static jump method puts the id and name into the intent, initIntent
 * reads them back, initView uses the name as the header title, and getSupportFragment passes the
 * id to a new SocialListFragment as its argument.
 */
package net.telvonix.social.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.telvonix.provider.base.SingleFragmentActivity;

/**
 * One user's posts: the feed fragment with that user's id as its "userId" argument.
 */
public class SocialPersionActivity extends SingleFragmentActivity {
    private String userId;
    private String userName;

    public static void jumpSocialPersionActivity(Context context, String userId, String userName) {
        // The extra keys here must match the ones initIntent reads.
        Intent intent = new Intent(context, SocialPersionActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent() {
        // Both fields stay null until this runs, so the title and the fragment's argument depend
        // on it running before them.
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initView() {
        super.initView();
        headerLayout.setTitle(userName);
    }

    @Override
    protected Fragment getSupportFragment() {
        Fragment fragment = new SocialListFragment();
        Bundle arguments = new Bundle();
        // A missing extra is stored here as null.
        arguments.putString("userId", userId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
