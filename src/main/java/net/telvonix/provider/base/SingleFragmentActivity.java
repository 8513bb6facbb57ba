/*
 * Activity that shows one fragment from getSupportFragment under a header. initIntent runs before
 * initView, so the fragment can be built from intent data.
 */
package net.telvonix.provider.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.telvonix.provider.R;
import net.telvonix.widget.HeaderLayout;

public abstract class SingleFragmentActivity extends BaseActivity {
    protected HeaderLayout headerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        initIntent();
        initView();
    }

    protected void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        // getSupportFragment is called on every onCreate, and replace puts its result into the
        // container in place of whatever fragment is there.
        getSupportFragmentManager().beginTransaction().replace(R.id.single_fragment_container,
                getSupportFragment()).commit();
    }

    protected void initIntent() {
    }

    protected abstract Fragment getSupportFragment();

}
