// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork): the picker screen.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.compress.translate.BitmapTranslate;
import com.luck.picture.lib.compress.translate.DefaultBitmapTranslate;
import com.luck.picture.lib.compress.translate.MarkBitmapTranslate;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's media (MediaStore) of the chosen kind, an optional camera tile (the app's
 * CameraActivity) and a done button. The result Intent holds the chosen files as LocalMedia;
 * files the app cannot read by path are copied first, and images are compressed (and marked)
 * when the options ask for it.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final long MAX_EDGE = 1920;

    private static final class Item {
        final Uri uri;
        final String path;
        final String mime;
        final long size;

        Item(Uri uri, String path, String mime, long size) {
            this.uri = uri;
            this.path = path;
            this.mime = mime;
            this.size = size;
        }
    }

    private PictureSelectionModel.Config config;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private boolean cameraTile;
    private BaseAdapter adapter;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureSelectionModel.Config) getIntent().getSerializableExtra(PictureSelectionModel.EXTRA_CONFIG);
        if (config == null) config = new PictureSelectionModel.Config();
        if (config.action == PictureSelectionModel.CAMERA) {
            openCamera();
            return;
        }
        cameraTile = config.camera && config.chooseMode != PictureMimeType.ofAudio();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView cancel = label("取消");
        cancel.setOnClickListener(v -> finish());
        done = label("");
        done.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        done.setOnClickListener(v -> done());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) load();
        else requestPermissions(permissions, REQUEST_PERMISSION);
    }

    private TextView label(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grid loads whether or not the permission was granted, unlike the library, which
        // shows a toast and closes the picker when the permission is refused.
        if (requestCode == REQUEST_PERMISSION) load();
    }

    private void load() {
        String types;
        int mode = config.chooseMode;
        if (mode == PictureMimeType.ofImage()) types = "1";
        else if (mode == PictureMimeType.ofVideo()) types = "3";
        else if (mode == PictureMimeType.ofAudio()) types = "2";
        else types = "1,3";
        // All matching media go into one list, newest modified first, with no folder picker; the
        // library groups media into albums chosen from a drop-down.
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        items.clear();
        try (Cursor c = getContentResolver().query(files, projection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + types + ")", null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(2);
                if (!config.gif && "image/gif".equals(mime)) continue;
                items.add(new Item(ContentUris.withAppendedId(files, c.getLong(0)), c.getString(1), mime, c.getLong(3)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A tap always selects or deselects the item, because the previewImage and previewVideo
     * options are ignored, so the library's preview on tap never opens here.
     */
    private void onItemClick(int position) {
        if (cameraTile && position == 0) {
            openCamera();
            return;
        }
        Item item = items.get(position - (cameraTile ? 1 : 0));
        if (config.selectionMode == PictureConfig.SINGLE) {
            selected.clear();
            selected.add(item);
            if (config.singleDirectReturn) {
                finishWithResult();
                return;
            }
        } else if (!selected.remove(item)) {
            if (selected.size() >= config.maxSelectNum) {
                Toast.makeText(this, "最多可选 " + config.maxSelectNum + " 个", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        done.setText(config.maxSelectNum == Integer.MAX_VALUE ? "完成(" + selected.size() + ")"
                : "完成(" + selected.size() + "/" + config.maxSelectNum + ")");
    }

    private void done() {
        if (selected.isEmpty() || selected.size() < config.minSelectNum) {
            Toast.makeText(this, "请至少选择 " + Math.max(1, config.minSelectNum) + " 个", Toast.LENGTH_SHORT).show();
            return;
        }
        finishWithResult();
    }

    private void openCamera() {
        int mode = config.chooseMode == PictureMimeType.ofImage() ? 1 : config.chooseMode == PictureMimeType.ofVideo() ? 2 : 3;
        Intent intent = new Intent().setClassName(this, "com.lornevio.camera.video.CameraActivity").putExtra("SupportMode", mode);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        String path = resultCode == RESULT_OK && data != null ? data.getStringExtra("capture_path") : null;
        if (path == null) {
            if (config.action == PictureSelectionModel.CAMERA) finish();
            return;
        }
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Item item = new Item(Uri.fromFile(file), path, mime != null ? mime : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", file.length());
        if (config.action == PictureSelectionModel.CAMERA || config.selectionMode == PictureConfig.SINGLE) selected.clear();
        selected.add(item);
        if (config.action == PictureSelectionModel.CAMERA || config.singleDirectReturn) finishWithResult();
        else updateDone();
    }

    private void finishWithResult() {
        final List<Item> chosen = new ArrayList<>(selected);
        new Thread(() -> {
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (Item item : chosen) {
                boolean readable = item.path != null && new File(item.path).canRead();
                LocalMedia media = new LocalMedia(item.path, readable ? item.path : copy(item), item.mime, item.size);
                compress(media);
                result.add(media);
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
                finish();
            });
        }).start();
    }

    /** Copies a file the app cannot read by path into its cache. */
    private String copy(Item item) {
        String name = item.path != null ? new File(item.path).getName() : "media_" + System.nanoTime();
        File out = new File(getCacheDir(), "picked_" + System.nanoTime() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(item.uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return item.path;
        }
    }

    /** Shrinks an image (long edge at most MAX_EDGE, JPEG) unless it is small and needs no mark. */
    private void compress(LocalMedia media) {
        String mime = media.getMimeType();
        String src = media.getAndroidQToPath();
        if (!config.compress || src == null || mime == null || !mime.startsWith("image/") || mime.equals("image/gif")) return;
        boolean mark = config.showMark && config.markText != null;
        if (!mark && new File(src).length() < config.minimumCompressSize * 1024L) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_EDGE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) return;
        BitmapTranslate translate = mark ? new MarkBitmapTranslate(this, config.markText, config.markColor) : new DefaultBitmapTranslate();
        bitmap = translate.translate(bitmap);
        File dir = config.compressSavePath != null ? new File(config.compressSavePath) : getCacheDir();
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            media.setCompressPath(out.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size() + (cameraTile ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = parent.getWidth() / 4;
                cell = new FrameLayout(PictureSelectorActivity.this);
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView text = new TextView(PictureSelectorActivity.this);
                text.setTextColor(Color.WHITE);
                text.setShadowLayer(2, 0, 0, Color.BLACK);
                cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView text = (TextView) cell.getChildAt(1);
            if (cameraTile && position == 0) {
                image.setImageDrawable(null);
                cell.setBackgroundColor(Color.GRAY);
                text.setText("拍摄");
                return cell;
            }
            Item item = items.get(position - (cameraTile ? 1 : 0));
            cell.setBackgroundColor(Color.BLACK);
            if (item.mime != null && item.mime.startsWith("audio/")) {
                image.setImageDrawable(null);
                text.setText((selected.contains(item) ? "✓ " : "") + new File(String.valueOf(item.path)).getName());
            } else {
                Glide.with(PictureSelectorActivity.this).load(item.uri).into(image);
                text.setText(selected.contains(item) ? "✓ " + (selected.indexOf(item) + 1) : "");
            }
            return cell;
        }
    }
}
