/*
 * Shows one colleague's contact details. The intent carries either a user id or a user object, and
 * initData always reloads the user from the server by id before setData fills the views. setData
 * also loads the avatar, dims the phone actions when there is no number, hides chat when IM is off
 * or the user is oneself, and asks the home banner settings whether to show the user's social
 * images. Clicks go through onClick, which builds a join point, runs the point aspect and hands a
 * closure to the click filter hook; onClickBody then runs the action, most of them behind a
 * permission check.
 */
package net.telvonix.contact.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.contact.R;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.bean.UserInfo;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.view.SocialImageView;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CircleImageView;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.shape.ShapeHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout headerlayout;
    private CircleImageView circleImageView;
    private TextView tvName;
    private TextView tvMail;
    private TextView tvCompany;
    private TextView tvPhone;
    private LinearLayout social_Lyt;
    private SocialImageView imageLayout;
    private ScrollView scrollView;
    private TextView label_email;
    private TextView tvDept;
    /**
     * Stays null until the server response arrives in initData, even when the caller passed a
     * user; onClickBody returns early while it is null, so clicks before the response do nothing.
     */
    SortUser sortUser;
    /**
     * Id sent to the server request, taken from the intent or copied from the passed user.
     */
    private String userId;
    private View social_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // The intent data must be read first, because initData needs either userId or sortUser.
        initIntentData();
        initView();
        initData();
    }

    /**
     * Reads the bundle stored under "sortUserIntent" that both jumpToContactDetail methods build;
     * an intent without it leaves bundle null and fails on the next line.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("sortUserIntent");
        sortUser = bundle.getParcelable("sortUser");
        userId = bundle.getString("userId");
    }


    private void initView() {
        headerlayout = findViewById(R.id.headerLayout);
        headerlayout.setTitle(R.string.detail);
        headerlayout.setTargetElevation(0f);
        scrollView = findViewById(R.id.scrollview);
        circleImageView = findViewById(R.id.im_friend_details_photo);
        circleImageView.setBorderWidth(PixelUtils.dp2px(1));
        circleImageView.setBorderColor(Color.WHITE);
        tvName = findViewById(R.id.tv_friend_name_details);
        tvCompany = findViewById(R.id.tv_friend_company_details);
        tvPhone = findViewById(R.id.tv_friend_details_phone);
        tvMail = findViewById(R.id.tv_friend_details_mail);
        tvDept = findViewById(R.id.tv_friend_details_dept);
        findViewById(R.id.phone_call).setOnClickListener(this);
        findViewById(R.id.start_chat).setOnClickListener(this);
        findViewById(R.id.save_phone).setOnClickListener(this);
        findViewById(R.id.send_msg).setOnClickListener(this);
        label_email = findViewById(R.id.label_email);
        label_email.setText(R.string.label_email);
        //加载圈子
        social_Lyt = findViewById(R.id.social_Lyt);
        imageLayout = findViewById(R.id.imageLayout);
        // A tap on any social image opens the shown user's social page; sortUser is read at tap
        // time and is set by then, since images are only loaded from setData.
        imageLayout.setOnItemClickListener((position -> PlatformService.instance().performJumpSocialPersion(activity, sortUser.getUserId(), sortUser.getUserName())));

        social_more = findViewById(R.id.social_more);
        social_more.setOnClickListener(new SocialMoreClickListener(this));


        Utils.setHeadLayoutToolbarColor(headerlayout, ThemeUtil.getCheckTheme().getColorRes());
        Utils.setHeadLayoutTextColor(headerlayout, Color.WHITE);
        setStatuBarTextColor(false);
    }

    /**
     * Always loads the user from the server. With a passed user, its id is copied to userId,
     * sortUser is cleared and the method calls itself once, now taking the request branch.
     * Example: a passed user with id "u1" leads to employeeDetail("u1"), and the response replaces
     * the passed object.
     */
    private void initData() {
        if (sortUser == null) {
            showProgressDialog("");
            ApiProxy.newProxyInstance(ContactApi.class)
                    .employeeDetail(userId)
                    .convert(UserInfo.class)
                    .subscribe(new SimpleSubscriber<UserInfo>() {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            closeProgressDialog();
                            sortUser = userInfo;
                            setData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            closeProgressDialog();
                            // On error sortUser stays null, so the views stay empty and every
                            // click routed through onClick does nothing.
                            ToastUtil.showIOErrorToast(e);
                        }
                    });
        } else {
            userId = sortUser.getUserId();
            sortUser = null;
            initData();
        }

    }

    /**
     * Needs a non-null sortUser; only called from the successful response.
     */
    private void setData() {
        tvName.setText(sortUser.getUserName());
        tvCompany.setText(sortUser.getOrgName());
        tvPhone.setText(sortUser.getPhone());
        tvMail.setText(sortUser.getEmail());
        // Joins department and position with spaced bars, e.g. "Sales" and "Lead" give "Sales  |
        // Lead".
        tvDept.setText(sortUser.getCstName() + "  |  " + sortUser.getPosName());
        // The cached avatar for this user is cleared first, and the avatar is loaded only when
        // clearHeadIcon emits, so the image comes from a fresh load.
        NetFileUtil.clearHeadIcon(sortUser.getUserId())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        NetFileUtil.loadAvatar(circleImageView, sortUser.getUserId());
                    }
                });

        if (!TextUtils.isEmpty(sortUser.getEmail())) {
            // OR keeps the existing paint flags and adds underlining, marking the address as
            // tappable.
            tvMail.getPaint().setFlags(tvMail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvMail.setOnClickListener(new EmailClickListener(this));
        }

        // Gray used below to mark actions that are unavailable.
        int ugay = getResources().getColor(R.color.view_unbale);

        if (TextUtils.isEmpty(sortUser.getPhone())) {
            // Without a phone number the call, save and message buttons lose their listeners, so
            // taps on them do nothing, and the call button and labels are drawn gray.
            for (int id : new int[]{R.id.phone_call, R.id.save_phone, R.id.send_msg}) {
                findViewById(id).setOnClickListener(null);
            }

            ShapeHelper shapeHelper = new ShapeHelper();
            shapeHelper.radius(PixelUtils.dp2px(2)).solidColor(ugay);
            shapeHelper.bind(findViewById(R.id.phone_call));
            TextView import_text = findViewById(R.id.text_import);
            TextView text_message = findViewById(R.id.text_message);
            import_text.setTextColor(ugay);
            text_message.setTextColor(ugay);
        }
        //不应该有聊天按钮！！！
        if (!PlatformService.instance().performIMConnection() || TextUtils.equals(sortUser.getUserId(), Session.getUserId())) {
            findViewById(R.id.start_chat).setVisibility(View.GONE);
            TextView text_chat = findViewById(R.id.text_chat);
            text_chat.setTextColor(ugay);
        }
        showSocail();
    }

    /**
     * Asks the home banner settings whether moments are shown; only then is the social area made
     * visible and the user's images requested. Results are handled on the main thread because they
     * change views, and any error hides the area.
     */
    public void showSocail() {
        DefaultHomeDataRepository.getInstance().getHomerBanner(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homerBannerResp) {
                        if (homerBannerResp.isShowOpt(homerBannerResp.getShowMoment())) {
                            social_Lyt.setVisibility(View.VISIBLE);
                            getDataFromService(sortUser.getUserId());
                        } else {
                            social_Lyt.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        social_Lyt.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * Starts the screen from any Context with only a user id; the details are fetched by initData.
     */
    public static void jumpToContactDetail(Context context, String userId) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        intent.putExtra("sortUserIntent", bundle);
        context.startActivity(intent);
    }

    /**
     * Returns the intent instead of starting it, leaving the launch to the caller; only the passed
     * user's id ends up being used, since initData reloads the user.
     */
    public static Intent jumpToContactDetail(Activity context, SortUser sortUser) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("sortUser", sortUser);
        intent.putExtra("sortUserIntent", bundle);
        return intent;
    }

    /**
     * Writes the shown user to the device contacts: an empty raw contact is inserted to get its
     * id, then four data rows, name, phone, email and company, are each linked to that id. values
     * is cleared between rows so no column carries into the next; the first data row reuses the
     * still empty values. Any exception is only printed, and the success toast is then skipped.
     */
    final void addtoContact() {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // The new raw contact id is the last path segment of the returned URI.
            long raw_contact_id = ContentUris.parseId(resolver.insert(uri, values));
            uri = Uri.parse("content://com.android.contacts/data");
            values.put("raw_contact_id", raw_contact_id);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, sortUser.getUserName());
            resolver.insert(uri, values);

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, sortUser.getPhone());
            resolver.insert(uri, values);

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");
            values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, sortUser.getEmail());
            resolver.insert(uri, values);

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, raw_contact_id);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, sortUser.getOrgName());
            resolver.insert(uri, values);
            values.clear();

            ToastUtil.toast(getString(R.string.save_local_contact_success));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static description of onClick for the click aspects, built once when the class loads and
     * shared by every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ContactDetailActivity.java", ContactDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.contact.contact.ContactDetailActivity",
                        "android.view.View", "v", "", "void"), 333);
    }

    /**
     * Holds the real click handling, reached through the closure that onClick passes to the click
     * filter hook; it takes the activity explicitly and reaches its fields through it.
     */
    static final void onClickBody(final ContactDetailActivity activity, View v, JoinPoint joinPoint) {
        if (activity.sortUser == null) {
            return;
        }
        int id = v.getId();
        // Call, message and save each wait for the matching permission group; the action runs only
        // in requestSuccess, so a denial does nothing here.
        if (id == R.id.phone_call) {
            LKPermission.checkPermission(activity,
                    new SimpleOnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            // The call is counted before dialing; ACTION_CALL places the call at
                            // once instead of opening the dialer.
                            activity.updateCallNum();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.sortUser.getPhone()));
                            activity.startActivity(intent);
                        }
                    }, Manifest.permission_group.PHONE);
        } else if (id == R.id.send_msg) {
            LKPermission.checkPermission(activity,
                    new SimpleOnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            activity.updateCallNum();
                            // The smsto: URI with ACTION_SENDTO opens a messaging app addressed to
                            // the number.
                            Uri uri = Uri.parse("smsto:" + activity.sortUser.getPhone());
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            activity.startActivity(intent);
                        }
                    }, Manifest.permission_group.SMS);
        } else if (id == R.id.start_chat) {
            // Chat needs no permission check and also raises the stored call count.
            activity.updateCallNum();
            PlatformService.instance().performIMChat(activity, "", activity.sortUser.getUserName(), activity.sortUser.getUserId());
        } else if (id == R.id.save_phone) {
            LKPermission.checkPermission(activity,
                    new SimpleOnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            // Saving to contacts does not change the call count.
                            activity.addtoContact();
                        }
                    }, Manifest.permission_group.CONTACTS);
        }
    }

    @Override
    public void onClick(View view) {
        // The join point carries this activity as both this and target, and the clicked view as
        // its only argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        // The point aspect runs on each click before the body is handed to the click filter hook.
        PointAspect.aspectOf().before(joinPoint);
        // the click body runs through the click filter aspect
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in ContactDetailClickClosure.run: activity, view,
        // join point.
        Object[] state = {this, view, joinPoint};
        hook.clickFilterHook(new ContactDetailClickClosure(state).linkClosureAndJoinPoint(69648));
    }


    /**
     * Raises the stored call count of the shown user by one. Example: a stored callnum of 4 is
     * copied in, set to 5, then written by increaseWeight; with no stored user the shown user's
     * own count is raised and written.
     */
    final void updateCallNum() {
        CacheContactDao dao = CacheContactDao.getInstance().init(this);
        // The shown user is the server's copy, which has no counts: the stored ones are raised
        // in memory first, so increaseWeight stores the new value. This needs a non-null sortUser.
        SortUser stored = dao.getUser(sortUser.getUserId());
        if (stored != null) {
            sortUser.setCallnum(stored.getCallnum());
            sortUser.setSelectednum(stored.getSelectednum());
        }
        sortUser.setCallnum(sortUser.getCallnum() + 1);
        dao.increaseWeight(sortUser);
    }

    /**
     * 加载数据
     */
    private void getDataFromService(String code) {
        // code is the shown user's id, passed in from showSocail; the dialog is closed in the
        // callback.
        showProgressDialog(R.string.loading_data);
        PlatformService.instance().performPersionSocialImgs(code, list -> {
            closeProgressDialog();
            setPersonListData(list);
        });
    }

    /**
     * 设置数据
     */
    private void setPersonListData(List<String> list) {
        // An empty list hides the image row.
        imageLayout.setImages(list);
        imageLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        // Posted so the scroll to the top runs after the new images are laid out, keeping the
        // header in view.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
}
