/*
 * Shows a contact card built from five extras (name, organization, department, phone, email) and
 * lets the user mail, call, or save it as a device contact. goScanVCardActivity writes the extras
 * under the FLG keys, and onCreate reads them back, binds and themes the views, then fills them in
 * setData. The email and phone fields become tappable only when they are non-empty. Calling and
 * saving each first pass an LKPermission check for the phone or contacts permission group.
 * addtoContact inserts a raw contact and then four data rows that point to it.
 */
package net.telvonix.platform.ui.scanlogin.impl;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import net.telvonix.platform.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CircleImageView;
import net.telvonix.widget.HeaderLayout;

public class ScanVCardActivity extends BaseActivity {

    /**
     * These keys are used both when the launch intent is built and when it is read back, so each
     * extra matches by constant.
     */
    private static final String FLG_NAME = "name";
    private static final String FLG_ORG = "org";
    private static final String FLG_DEPT = "dept";
    private static final String FLG_PHONE = "phone";
    private static final String FLG_EMAIL = "email";

    private HeaderLayout headerlayout;
    private CircleImageView circleImageView;
    private TextView tvName, tvCompany, tvMail, tvPhone, tvDept, save_btn;
    private TextView label_email;
    private String orgName, deptName, email, name;
    String phone;


    public static void goScanVCardActivity(Context context, String name, String org, String dept, String phone, String email) {
        Intent intent = new Intent(context, ScanVCardActivity.class);
        intent.putExtra(FLG_NAME, name);
        intent.putExtra(FLG_ORG, org);
        intent.putExtra(FLG_DEPT, dept);
        intent.putExtra(FLG_PHONE, phone);
        intent.putExtra(FLG_EMAIL, email);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_vcard);
        initIntentData();
        initView();
        // initData must run after initView, because setData writes into the views that initView
        // looks up.
        initData();
    }

    private void initIntentData() {
        name = getIntent().getStringExtra(FLG_NAME);
        orgName = getIntent().getStringExtra(FLG_ORG);
        deptName = getIntent().getStringExtra(FLG_DEPT);
        phone = getIntent().getStringExtra(FLG_PHONE);
        email = getIntent().getStringExtra(FLG_EMAIL);
    }

    private void initView() {
        headerlayout = findViewById(R.id.headerLayout);
        headerlayout.setTitle(R.string.detail);
        headerlayout.setTargetElevation(0f);
        circleImageView = findViewById(R.id.im_friend_details_photo);
        circleImageView.setBorderWidth(PixelUtils.dp2px(1f));
        circleImageView.setBorderColor(Color.WHITE);
        tvName = findViewById(R.id.tv_friend_name_details);
        tvCompany = findViewById(R.id.tv_friend_company_details);
        tvPhone = findViewById(R.id.tv_friend_details_phone);
        tvMail = findViewById(R.id.tv_friend_details_mail);
        tvDept = findViewById(R.id.tv_friend_details_dept);
        save_btn = findViewById(R.id.save_btn);
        label_email = findViewById(R.id.label_email);
        label_email.setText(getString(R.string.label_email));
        Utils.setHeadLayoutToolbarColor(headerlayout, ThemeUtil.getCheckTheme().getColorRes());
        Utils.setHeadLayoutTextColor(headerlayout, Color.WHITE);
        setStatuBarTextColor(false);
        save_btn.setOnClickListener(view -> saveClick());
    }

    private void saveClick() {
        // addtoContact runs only from requestSuccess; if permission is refused, nothing is saved
        // and nothing is shown here.
        LKPermission.checkPermission(this, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                addtoContact();
            }
        }, Manifest.permission_group.CONTACTS);
    }

    private void initData() {
        setData();
    }

    private void setData() {
        tvName.setText(name);
        tvCompany.setText(orgName);
        tvPhone.setText(phone);
        tvMail.setText(email);
        tvDept.setText(deptName);
        // TextUtils.isEmpty is true for both null and "", so a missing email gets no underline and
        // no click listener.
        if (!TextUtils.isEmpty(email)) {
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and adds the
            // underline.
            tvMail.getPaint().setFlags(tvMail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvMail.setOnClickListener(view -> emailClick());
        }
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.getPaint().setFlags(tvPhone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvPhone.setOnClickListener(view -> phoneClick());
        }
    }

    private void emailClick() {
        IntentUtils.navigateMail(activity, email);
    }

    private void phoneClick() {
        LKPermission.checkPermission(this, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // it sits behind the phone permission check. For example, phone "12345" becomes
                // "tel:12345".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent); //激活dialed并拨号
            }
        }, Manifest.permission_group.PHONE);

    }

    /**
     * 新建联系人
     */
    final void addtoContact() {
        try {
            // Inserting empty values into raw_contacts creates a new raw contact. parseId reads
            // the trailing number of the returned URI, so ".../raw_contacts/42" gives 42, and that
            // becomes raw_contact_id on every data row below.
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = getContentResolver();

            ContentValues values = new ContentValues();
            Uri newContactUri = resolver.insert(uri, values);
            long contactId = ContentUris.parseId(newContactUri);

            // 插入姓名
            uri = Uri.parse("content://com.android.contacts/data");
            // The values object is still empty after the first insert and is reused here. It is
            // cleared after each row so that no column carries over into the next one.
            values.put("raw_contact_id", contactId);
            values.put("mimetype", "vnd.android.cursor.item/name");
            // For each mimetype, data1 holds the main field: the display name here, then the
            // number, the email address and the company.
            values.put("data1", name);
            resolver.insert(uri, values);
            values.clear();

            // 插入电话号码
            values.put("raw_contact_id", contactId);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            // Values are not checked before insert, so a missing extra is stored as a null data1
            // in its own row.
            values.put("data1", phone);
            resolver.insert(uri, values);
            values.clear();

            // 插入 email
            values.put("raw_contact_id", contactId);
            values.put("mimetype", "vnd.android.cursor.item/email_v2");
            values.put("data1", email);
            resolver.insert(uri, values);
            values.clear();

            // 插入 company
            values.put("raw_contact_id", contactId);
            // The department is shown on screen but not written; the organization row carries only
            // orgName.
            values.put("mimetype", "vnd.android.cursor.item/organization");
            values.put("data1", orgName);
            resolver.insert(uri, values);
            values.clear();

            // Reached only if every insert above ran without throwing.
            ToastUtil.toast(getString(R.string.save_local_contact_success));
        } catch (Exception e) {
            // Any failure, including one after the raw contact was created, is only printed. Rows
            // already inserted remain, and no toast is shown.
            e.printStackTrace();
        }
    }
}
