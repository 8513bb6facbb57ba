// Stand-in for Boxing 1.0.4 (com.bilibili:boxing-impl, not served): the picker screen. It lets the user pick
// one image with the system picker, hands it to the registered crop engine when the config asks for a crop,
// and returns the (cropped) file as Boxing's result.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Hosts a headless fragment, added only on first creation, that runs the pick and the optional
 * crop. It finishes the activity with either the file path or RESULT_CANCELED.
 */
public class BoxingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new PickFragment(), "boxing").commit();
        }
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 1, REQUEST_CROP = 2;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = requireActivity();
            // The config's mode is never read, so at most one image comes back even for MULTI_IMG
            // or VIDEO, unlike the Boxing library, which supports multiple picks and video.
            BoxingConfig config = (BoxingConfig) activity.getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
            String path = null;
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK && data != null && data.getData() != null) {
                path = pathOf(data.getData());
                if (path != null && config != null && config.getCropOption() != null && BoxingCrop.getInstance().getCrop() != null) {
                    BoxingCrop.getInstance().getCrop().onStartCrop(activity, this, config.getCropOption(), path, REQUEST_CROP);
                    return;
                }
            } else if (requestCode == REQUEST_CROP && BoxingCrop.getInstance().getCrop() != null) {
                Uri cropped = BoxingCrop.getInstance().getCrop().onCropFinish(resultCode, data);
                path = cropped == null ? null : cropped.getPath();
            }
            if (path != null) {
                ArrayList<BaseMedia> result = new ArrayList<>();
                result.add(new BaseMedia(path));
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, result));
            } else {
                activity.setResult(Activity.RESULT_CANCELED);
            }
            activity.finish();
        }

        private String pathOf(Uri uri) {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
