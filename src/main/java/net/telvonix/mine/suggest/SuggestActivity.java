/*
 * Feedback form where the user types a suggestion, picks images and gives a contact number before
 * submitting. Text watchers copy each field into suggestBean, and the content watcher enables the
 * send button only while content is non-empty. On start the contact field is prefilled from the
 * current user's employee detail. sendInfo validates suggestBean, posts the feedback and, when the
 * server answers success, either finishes or first uploads the selected images against the
 * returned table name and key. Picker results arrive through onActivityResult and are forwarded to
 * the image selector.
 */
package net.telvonix.mine.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.mine.R;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.bean.UserInfo;
import net.telvonix.platform.scroll_image.ScrollImageSelectView;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SuggestActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private EditText contentEdit;//内容
    private ScrollImageSelectView selectView;//图片选择器
    private EditText phoneEdit;//联系方式
    private TextView tipText;//提示信息
    private TextView sendText;//发送按钮
    /**
     * Mirrors the content and phone fields as the user types; checkData validates this bean, not
     * the EditTexts.
     */
    private SuggestBean suggestBean = new SuggestBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.suggest_title);
        contentEdit = (EditText) findViewById(R.id.activity_suggest_content);
        selectView = (ScrollImageSelectView) findViewById(R.id.activity_suggest_image);
        phoneEdit = (EditText) findViewById(R.id.activity_suggest_phone);
        tipText = (TextView) findViewById(R.id.activity_suggest_tips);
        sendText = (TextView) findViewById(R.id.activity_suggest_send_button);
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            // Built once per watcher and reused on every change to make the join point passed to
            // InputAspect.
            private final JoinPoint.StaticPart textChangedJoinPoint = preClinit();

            //输入切面使用的连接点
            private JoinPoint.StaticPart preClinit() {
                Factory factory = new Factory("SuggestActivity.java", getClass());
                return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTextChanged", "net.telvonix.mine.suggest.SuggestActivity$1", "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 77);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JoinPoint joinPoint = Factory.makeJP(textChangedJoinPoint, this, this, new Object[]{s, Conversions.intObject(start), Conversions.intObject(before), Conversions.intObject(count)});
                // The aspect is called before the bean is updated, with the change arguments boxed
                // into the join point.
                InputAspect.aspectOf().before(joinPoint);
                suggestBean.setContent(s.toString());
                // An empty field, e.g. after deleting every character, disables sending again.
                sendText.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            private final JoinPoint.StaticPart textChangedJoinPoint = preClinit();

            //输入切面使用的连接点
            private JoinPoint.StaticPart preClinit() {
                Factory factory = new Factory("SuggestActivity.java", getClass());
                return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTextChanged", "net.telvonix.mine.suggest.SuggestActivity$2", "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 85);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JoinPoint joinPoint = Factory.makeJP(textChangedJoinPoint, this, this, new Object[]{s, Conversions.intObject(start), Conversions.intObject(before), Conversions.intObject(count)});
                // Phone changes only update the bean; sending is not gated on them here, checkData
                // covers an empty phone.
                InputAspect.aspectOf().before(joinPoint);
                suggestBean.setPhone(s.toString());
            }
        });
        sendText.setOnClickListener(new SendClickListener(this));
        // LinkMovementMethod is needed for clickable spans in tipText to receive taps; the
        // appended span is a phone number in the theme colour with TipNumberClickListener
        // attached.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.append(Utils.createSpan(activity,"010-55501234",R.color.theme,new TipNumberClickListener(this)));
        selectView.init(this,9);
    }

    private void initData() {
        setUserPhoneNumber();
    }

    /**
     * 设置用户联系方式
     */
    private void setUserPhoneNumber() {
        String userId = Session.getUserId();
        // Fetches the current user's record by the session user id; setText on phoneEdit fires the
        // phone watcher, so suggestBean's phone is filled too. A failure only shows an IO error
        // toast and leaves the field as it was.
        ApiProxy.newProxyInstance(ContactApi.class)
                .employeeDetail(userId)
                .convert(UserInfo.class)
                .subscribe(new SimpleSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        closeProgressDialog();
                        phoneEdit.setText(userInfo.getPhone());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }

    /**
     * 检查数据合法性
     */
    private boolean checkData() {
        // Checks run in order and stop at the first failure: empty content, content under ten
        // characters, then empty phone; e.g. "too short" has nine characters and gets the
        // at-least-ten-words toast.
        if(TextUtils.isEmpty(suggestBean.getContent())){
            toast(R.string.suggest_content_tip);
            return false;
        }else if(suggestBean.getContent().length()<10){
            toast(getString(R.string.at_least_ten_words));
            return false;
        }else if(TextUtils.isEmpty(suggestBean.getPhone())){
            toast(R.string.suggest_phone_hint);
            return false;
        }
        return true;
    }

    /**
     * 发送建议
     */
    final void sendInfo(){
        if(!checkData()) return;
        // The dialog is closed in both callbacks of this request.
        showProgressDialog("");
        AppStoreUtil.collectFeedBack(contentEdit.getText().toString(),phoneEdit.getText().toString())
                .convert(SuggestResp.class)
                .subscribe(new SimpleSubscriber<SuggestResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }

                    @Override
                    public void onNext(SuggestResp suggestResp) {
                        super.onNext(suggestResp);
                        closeProgressDialog();
                        // The result must be exactly "success"; anything else, including a missing
                        // result that SuggestResp turns into an empty string, shows submit_failed.
                        if("success".equals(suggestResp.getResult())) {
                            List<String> paths = selectView.getPaths();
                            // Without selected images the feedback is already complete; with
                            // images the activity stays open until uploadImage reports back.
                            if(paths.size()>0){
                                uploadImage(suggestResp, paths);
                            }else{
                                toast(R.string.submit_success);
                                finish();
                            }
                        }else{
                            toast(R.string.submit_failed);
                        }
                    }
                });
    }

    /**
     * 上传图片
     * @param suggestResp 返回结果
     * @param paths 图片地址
     */
    private void uploadImage(SuggestResp suggestResp,List<String> paths){
        // Each path becomes a File in the same order; the files are attached to the feedback
        // record named by the table name and primary key from the first response.
        List<File> files = new ArrayList<>();
        for(int i=0;i<paths.size();i++){
            files.add(new File(paths.get(i)));
        }
        AppStoreUtil.mobileUploadFileServlet(suggestResp.getTblnam(),suggestResp.getPkvalue(),files)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        closeProgressDialog();
                        // Success is judged by substring, so any reply text containing "success"
                        // counts.
                        if(s.contains("success")){
                            toast(R.string.suggest_success);
                            finish();
                        }else{
                            toast(R.string.suggest_fail);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so selectView receives every activity result and can take the ones it handles.
        selectView.onActivityResult(requestCode, resultCode, data);
    }
}
