/*
 * Settings screen with one switch that turns fingerprint login on or off through
 * FingerPrintAuthHelper. The fingerprint row is shown only when the helper reports fingerprint
 * available. The switch starts from the helper's stored enabled state, and each toggle is written
 * straight back through enableFingerprint.
 */
package net.telvonix.mine.biometric;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import net.telvonix.mine.R;
import net.telvonix.platform.fingerprint.FingerPrintAuthHelper;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.SwitchButton;

public class BiometricActivity extends BaseActivity {

    private HeaderLayout headerLayout;

    private SwitchButton fingerSwitch;
    private View fingerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.biometric);

        fingerSwitch = (SwitchButton) findViewById(R.id.activity_biometric_finger);
        fingerView = findViewById(R.id.activity_biometric_finger_rl);
        fingerView.setVisibility(FingerPrintAuthHelper.getInstance().isFingerprintAvailable()?View.VISIBLE:View.GONE);
        // The initial state is set before the listener is attached, so opening the screen does not
        // call enableFingerprint.
        fingerSwitch.setChecked(FingerPrintAuthHelper.getInstance().isFingerprintEnabled());
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isChecked is passed as is: checked enables fingerprint, unchecked disables it.
                FingerPrintAuthHelper.getInstance().enableFingerprint(isChecked);
            }
        });
    }

    private void initData() {

    }
}
