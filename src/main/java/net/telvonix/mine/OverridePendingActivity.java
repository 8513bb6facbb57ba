/*
 * Shows a bitmap passed as bytes under the intent extra "key", keeps a progress dialog over it,
 * and closes itself after 500 ms with a fade-out exit.
 */
package net.telvonix.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import net.telvonix.provider.base.BaseActivity;

public class OverridePendingActivity extends BaseActivity {

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_override_pending);
        Intent intent = getIntent();
        byte[] byteArray = intent.getByteArrayExtra("key");
        // getByteArrayExtra returns null when the extra is absent, so callers must always supply
        // the bytes under "key".
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageBitmap(bitmap);
        showProgressDialog("");
        new Handler().postDelayed(() -> {
            closeProgressDialog();
            finish();
            // Called right after finish so the exit uses a fade-out and no enter animation.
            overridePendingTransition(0, android.R.anim.fade_out);
        }, 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
