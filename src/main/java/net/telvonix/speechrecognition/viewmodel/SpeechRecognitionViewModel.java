/*
 * Holds the state for the voice-command screen: the recognised text, suggestion words, the
 * server's matched routes and a short history of routes already opened. Each LiveData is created
 * lazily by its getter, and the leading-word and history getters also start their first load. A
 * getter must therefore run before the matching setter, open or clear, which would otherwise hit a
 * null field. getRoute sends a sentence to the server and posts the matched routes. open takes one
 * of those routes or a history entry, runs it as a native or web navigation, and on success
 * records it locally and on the server.
 */
package net.telvonix.speechrecognition.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.RxData;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.speechrecognition.RecognitionListType;
import net.telvonix.speechrecognition.SpeechRecognitionApi;
import net.telvonix.speechrecognition.bean.RecognitionResultListBean;
import net.telvonix.speechrecognition.bean.RouteResultBean;
import net.telvonix.speechrecognition.dao.DaoManager;
import net.telvonix.speechrecognition.dao.SpeechRecognitionDbOpt;
import net.telvonix.speechrecognition.dao.SpeechRecognitionDbOptImpl;
import net.telvonix.work.repo.MenuRepository;
import net.telvonix.work.repo.MenuUseCase;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeechRecognitionViewModel extends ViewModel {

    private MutableLiveData<String> recognitionContent;
    private MutableLiveData<List<String>> leadingWords;
    private SpeechRecognitionDbOpt speechRecognitionDbOpt;
    private MutableLiveData<RecognitionResultListBean> recognitionResults;
    private MutableLiveData<List<RouteResultBean>> recentSearchData;
    /**
     * Holds the route being opened, so every step of open and the success handler read the same
     * bean.
     */
    private RxData<RouteResultBean> resultBeanRxData;

    public SpeechRecognitionViewModel() {
        resultBeanRxData = new RxData<>();
        speechRecognitionDbOpt = new SpeechRecognitionDbOptImpl(DaoManager.getInstance().getDaoSession());
    }

    public MutableLiveData<String> getRecognitionContent() {
        if (recognitionContent == null) {
            recognitionContent = new MutableLiveData<>();
        }
        return recognitionContent;
    }

    public void setRecognitionContent(String content) {
        // getRecognitionContent must have run first. postValue lets this be called from any
        // thread.
        recognitionContent.postValue(content);
    }

    public LiveData<List<String>> getLeadingWords() {
        if (leadingWords == null) {
            leadingWords = new MutableLiveData<>();
            // The first caller triggers the network request; later calls reuse the same LiveData.
            loadLeadingWords();
        }
        return leadingWords;
    }

    public LiveData<RecognitionResultListBean> getRecognitionResults() {
        if (recognitionResults == null) {
            recognitionResults = new MutableLiveData<>();
        }
        return recognitionResults;
    }

    public LiveData<List<RouteResultBean>> getRecentSearchData() {
        if (recentSearchData == null) {
            recentSearchData = new MutableLiveData<>();
            loadRecentSearchData();
        }
        return recentSearchData;
    }

    private void loadRecentSearchData() {
        // Keeps at most four history entries. Entries are deleted from the front of the stored
        // list until fewer than five remain, both in the database and in memory. With seven
        // stored, i runs 7, 6, 5 and three are removed.
        List<RouteResultBean> results = speechRecognitionDbOpt.getRouteResults();
        for (int i = results.size(); i >= 5; i--) {
            speechRecognitionDbOpt.delete(results.get(0));
            results.remove(0);
        }
        List<RouteResultBean> data = new ArrayList<>();
        // The kept entries are posted in reverse of the stored order.
        for (int i = results.size() - 1; i >= 0; i--) {
            data.add(results.get(i));
        }
        recentSearchData.postValue(data);
    }

    //加载默认的顶部联想词
    private void loadDefaultLeadingWords() {
        // Fallback list from the app's assets, a JSON array of strings; try-with-resources closes
        // the stream. If reading or parsing fails, nothing is posted.
        try (BufferedSource bufferedSource = Okio.buffer(Okio.source(Session.getContext().getAssets().open("leadingWords.json")))) {
            String data = bufferedSource.readUtf8();
            JSONArray jsonArray = new JSONArray(data);
            List<String> leadingContents = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                leadingContents.add(jsonArray.getString(i));
            }
            leadingWords.postValue(leadingContents);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    //加载顶部联想词
    private void loadLeadingWords() {
        ApiProxy.newProxyInstance(SpeechRecognitionApi.class)
                .getLeadingWords()
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    // Both a network failure and a body that is not a JSON array of strings fall
                    // back to the bundled defaults.
                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        loadDefaultLeadingWords();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            List<String> leadingContents = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                leadingContents.add(jsonArray.getString(i));
                            }
                            leadingWords.postValue(leadingContents);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadDefaultLeadingWords();
                        }
                    }
                });
    }

    //语音识别匹配最优结果，返回列表
    public void getRoute(String statement) {
        // An empty or null sentence sends no request and posts nothing.
        if (TextUtils.isEmpty(statement)) {
            return;
        }
        ApiProxy.newProxyInstance(SpeechRecognitionApi.class)
                .getRoute(statement, ApkUtils.getAppId())
                .convert(RecognitionResultListBean.class)
                .subscribe(new SimpleSubscriber<RecognitionResultListBean>() {
                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        // An empty result is posted on failure, or when the body is null, so
                        // observers always get a value and can clear the list.
                        recognitionResults.postValue(new RecognitionResultListBean());
                    }

                    @Override
                    public void onNext(RecognitionResultListBean recognitionResultListBean) {
                        if (recognitionResultListBean == null) {
                            recognitionResultListBean = new RecognitionResultListBean();
                        }
                        recognitionResults.postValue(recognitionResultListBean);
                    }
                });

    }

    //跳转
    public void open(Context context, int position, RecognitionListType recognitionListType) {
        Observable.just(position)
                .map(integer -> {
                    RouteResultBean data;
                    if (recognitionListType == RecognitionListType.result) {
                        data = recognitionResults.getValue().getRouteResult().get(integer);
                    } else {
                        data = recentSearchData.getValue().get(integer);
                    }
                    resultBeanRxData.setValue(data);
                    return data.getRouteTyp();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(routeTyp -> {
                    if ("native".equals(routeTyp)) {
                        return nativeOperation(context);
                    } else {
                        return webOperation(context);
                    }
                })
                .subscribe(msg -> {
                    // A null or empty message means success: the route is added to the local
                    // history and its state number is logged to the server. Otherwise the message
                    // is shown as a toast and nothing is recorded.
                    if (TextUtils.isEmpty(msg)) {
                        RouteResultBean routeResultBean = resultBeanRxData.getValue();
                        speechRecognitionDbOpt.insertRouteResult(routeResultBean);
                        saveRouteLog(routeResultBean.getStateNo());
                    } else {
                        ToastUtil.toast(msg);
                    }
                });
    }

    //web端路由跳转
    private String webOperation(Context context) {
        RouteResultBean routeResultBean = resultBeanRxData.getValue();
        // Without params the page is opened by program id alone.
        if (!TextUtils.isEmpty(routeResultBean.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
                String urlParams = jsonObject.optString("urlParams");
                Map<String, String> params = new HashMap<>();
                // "a=1&b=2" becomes {a:1, b:2}. A pair without a value is skipped, and a repeated
                // key keeps its last value.
                String[] split = urlParams.split("&");
                for (String s : split) {
                    // A pair such as "a=1=2" keeps only "1", and an empty or missing urlParams
                    // gives an empty map.
                    String[] strings = s.split("=");
                    if (strings.length > 1) {
                        params.put(strings[0], strings[1]);
                    }
                }
                RouterManager.getInstance().open(context, null, null, null, routeResultBean.getPgmId(), null, params, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            RouterManager.getInstance().open(context, null, null, null, routeResultBean.getPgmId(), null);
        }

        // Only routes with a node number count toward module usage.
        if (!TextUtils.isEmpty(routeResultBean.getNodeNo())) {
            updateModuleClickCount(routeResultBean.getNodeNo());
        }
        // Always null, so a web route is always treated as opened and recorded.
        return null;
    }

    //原生路由跳转
    private String nativeOperation(Context context) {
        RouteResultBean routeResultBean = resultBeanRxData.getValue();
        String operateRoute = routeResultBean.getOperateRoute();
        String msg = null;
        // An operateRoute that matches no case opens nothing and returns null, which open then
        // records as a success. Only call, msg and mail can return a message.
        switch (operateRoute) {
            case "addressList":
                NativeOperation.jumpToContactList(context, routeResultBean);
                break;
            case "personalDetail":
                NativeOperation.jumpToContactDetailActivity(context, routeResultBean);
                break;
            case "chat":
                NativeOperation.jumpToIMConversationActivity(context, routeResultBean);
                msg = null;
                break;
            case "call":
                msg = NativeOperation.call(context, routeResultBean);
                break;
            case "msg":
                msg = NativeOperation.sendMsg(context, routeResultBean);
                break;
            case "mail":
                msg = NativeOperation.mail(context, routeResultBean);
                break;
            case "startChat":
                NativeOperation.startChat(context);
                break;
            case "notice":
                NativeOperation.jumpToNoticeListActivity(context);
                break;
            case "news":
                NativeOperation.jumpToNewsListActivity(context);
                break;
            case "createSocial":
                NativeOperation.jumpToSocialAddActivity(context);
                break;
            case "createSchedule":
                NativeOperation.jumpToScheduleAddActivity(context, routeResultBean);
                break;
            case "seeSocial":
                NativeOperation.jumpToSocialPersionActivity(context, routeResultBean);
                break;
            case "openSchedule":
                NativeOperation.jumpToScheduleListActivity(context, routeResultBean);
                break;
        }
        return msg;
    }

    //保存路由日志
    public void saveRouteLog(String stateNo) {
        // The response is ignored; errors go to the subscriber's default handling.
        ApiProxy.newProxyInstance(SpeechRecognitionApi.class)
                .saveRouteLog(stateNo)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }
                });

    }

    public void clearRecentSearchData() {
        speechRecognitionDbOpt.clearAll();
        // Posting null clears the list for observers; getRecentSearchData must have run first.
        recentSearchData.postValue(null);
    }

    public void updateModuleClickCount(String moduleId) {
        // A new MenuUseCase is built from the application's repositories on each call.
        RepoManager repoManager = BaseApplication.getRepoManager();
        new MenuUseCase(
                repoManager.userConfigRepository,
                (MenuRepository) repoManager.getRepo(MenuRepository.class),
                repoManager.loginUserRepository).updateModuleClickCount(moduleId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the stored route when the ViewModel is destroyed.
        resultBeanRxData.setEmpty();
    }
}
