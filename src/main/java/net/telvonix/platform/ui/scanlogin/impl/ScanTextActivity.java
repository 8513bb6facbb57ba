/*
 * Shows a plain text string passed in through the "content" extra and lets the user copy it.
 * goScanTextActivity builds and starts the intent. onCreate reads the extra before binding the
 * views, so the text view is filled with the value that was just read. A tap on the copy view puts
 * the string on the system clipboard as a plain-text clip and shows a fixed toast.
 */
package net.telvonix.platform.ui.scanlogin.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.platform.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

public class ScanTextActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView contentText;
    private TextView copyText;

    /**
     * Set once in initIntent and read both when the view is filled and when the text is copied.
     */
    private String content;

    public static void goScanTextActivity(Context context, String content) {
        Intent intent = new Intent(context, ScanTextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);
        initIntent();
        initView();
    }

    private void initIntent() {
        // If the extra is absent this is null, and the text view then shows nothing.
        content = getIntent().getStringExtra("content");
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        contentText = findViewById(R.id.content_text);
        copyText = findViewById(R.id.copy_text);
        contentText.setText(content);
        // The lambda calls copyClick on every tap, so the same text can be copied repeatedly.
        copyText.setOnClickListener(view -> copyClick());
    }

    private void copyClick() {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", content);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        // Shown once setPrimaryClip has returned.
        ToastUtil.toast("复制成功");
    }

}
