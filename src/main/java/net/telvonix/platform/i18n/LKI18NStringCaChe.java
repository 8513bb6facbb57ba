/*
 * Holds an in-memory map from Chinese source strings to translations for the active language. The
 * map is filled from a greenDAO-backed store, which getLanguageDataFromService refreshes from the
 * server or from bundled test assets. replace is the lookup path. Text without Chinese passes
 * through, and known strings return their stored value unless the language is zh_CN. Unknown
 * strings are returned unchanged and queued as untranslated rows. Queued rows are written in
 * batches, and uploadUnTranslates later reports rows neither translated nor uploaded and marks
 * them uploaded on success. dataMap starts empty, so updateLanguageType must run before any lookup
 * can hit.
 */
package net.telvonix.platform.i18n;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.db.GreenDaoManager;
import net.telvonix.platform.entity.language.LangDataResp;
import net.telvonix.platform.entity.language.LangListResp;
import net.telvonix.platform.entity.language.LangUploadReq;
import net.telvonix.platform.entity.language.LanguageTranslate;
import net.telvonix.platform.entity.language.LanguageType;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LKI18NStringCaChe {

    /**
     * Program key under which the last translation sync time is stored, so later downloads ask
     * only for newer data.
     */
    private static final String I18N = "i18n";
    /**
     * Built when the singleton is created, so GreenDaoManager must already supply a session on the
     * first instance() call.
     */
    LanguageDbOptImpl languageDbOpt = new LanguageDbOptImpl(GreenDaoManager.instance().getDaoSession());
    /**
     * Language whose rows dataMap currently holds. It is null until updateLanguageType runs and is
     * reset to null by getLanguageDataFromService.
     */
    private String lanId;
    /**
     * Keyed by each row's getKey, and holds only rows flagged as translated for lanId.
     */
    Map<String, LanguageTranslate> dataMap = new HashMap<>();
    /**
     * Untranslated entries not yet written to the database. Fewer than eleven pending entries stay
     * only in memory.
     */
    List<LanguageTranslate> waitUploadList = new ArrayList<>();
    List<LanguageTranslate> waitHitCountList = new ArrayList<>();
    /**
     * Flush threshold. A batch is written once a list grows past this size, that is on the
     * eleventh added entry.
     */
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * The holder class is loaded, and the instance created, once on the first call; the JVM makes
     * that initialisation thread-safe.
     */
    public static LKI18NStringCaChe instance() {
        return LKI18NStringCaCheHolder.HOLDER;
    }

    static class LKI18NStringCaCheHolder {
        static LKI18NStringCaChe HOLDER = new LKI18NStringCaChe();
    }

    /**
     * 切换或进入系统语言变化
     */
    public void updateLanguageType(String lanId) {
        // Empty ids are ignored, and a repeated id skips the reload. Example: "en" followed by
        // "en" queries the database only once.
        if (TextUtils.isEmpty(lanId) || TextUtils.equals(this.lanId, lanId)) return;

        this.lanId = lanId;
        // Cleared first so that strings missing in the new language cannot keep the previous
        // language's translation.
        dataMap.clear();
        List<LanguageTranslate> allTanslates = languageDbOpt.getLanguageTranslates(lanId);
        for (LanguageTranslate item : allTanslates) {
            dataMap.put(item.getKey(), item);
        }
    }


    /**
     * Asks the server to change the user's language. The request runs on an io thread and results
     * arrive on the main thread.
     */
    public void switchLanguage(String languageId, final SimpleListener listener) {
        ApiProxy.newProxyInstance(I18NApi.class)
                .switchLanguage(languageId)
                .convert(SwitchLanguageBean.class)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SwitchLanguageBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or conversion errors only show their message as a toast; the
                        // listener is not called.
                        ToastUtil.toast(e.getMessage());
                    }

                    @Override
                    public void onNext(SwitchLanguageBean bean) {
                        super.onNext(bean);
                        // Only a true result reaches the listener; false shows the request_failed
                        // toast.
                        if (bean.isResult()) {
                            listener.done(null, new Exception());
                        } else {
                            ToastUtil.toast(R.string.request_failed);
                        }
                    }
                });
    }
    /**
     * Downloads the language list and then every translation, from bundled assets when isTest is
     * true and from the server otherwise. Both are written to the database, and listener then runs
     * on the main thread. onErrorReturn turns any failure into false and the value is not checked,
     * so listener runs after a failure too.
     */
    public void getLanguageDataFromService(final Runnable listener, boolean isTest) {
        // Resetting lanId makes the next updateLanguageType reload dataMap even for the same
        // language, so freshly stored rows become visible.
        this.lanId = null;
        //流程：先下载最新的语言类型列表->再下载所有最新的语言字典
        Observable<Boolean> translateOb = Observable.just(isTest)
                .flatMap(isTest2 -> isTest2 ? Observable.create(new Observable.OnSubscribe<List<LangDataResp>>() {
                            @Override
                            public void call(Subscriber<? super List<LangDataResp>> subscriber) {

                                // The test path reads the whole asset as UTF-8 and parses it; a
                                // read failure emits null rather than an error.
                                try (BufferedSource source = Okio.buffer(Okio.source(Session.getContext().getAssets().open("i18n/langDatas.json")))) {
                                    List<LangDataResp> langList = LKJSON.parseArray(source.readUtf8(), LangDataResp.class);
                                    subscriber.onNext(langList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    subscriber.onNext(null);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                        : Observable
                        .create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String lastUpdateTime = languageDbOpt.getLanguageTime(I18N);//第一次进来没时间，获取全量
                                subscriber.onNext(lastUpdateTime);
                            }
                        })
                        .flatMap(lastUpdateTime -> ApiProxy.newProxyInstance(I18NApi.class).langDatas("", lastUpdateTime)
                                .convert(String.class)
                                .asObservable())
                        .observeOn(Schedulers.io())
                        .map(s -> {
                            // The reply body is compressed text. It is uncompressed first, then
                            // parsed as one JSON object carrying the new sync time and the
                            // translateData array.
                            String zip = Utils.zipUncompress(s);
                            List<LangDataResp> respList;
                            try {
                                JSONObject jsonObject = new JSONObject(zip);
                                String lastUpdateTime = jsonObject.optString("lastUpdateTime");
                                respList = LKJSON.parseArray(jsonObject.optString("translateData"), LangDataResp.class);
                                // The new time is stored as soon as parsing succeeds, before the
                                // rows are inserted in a later step.
                                languageDbOpt.setLanguageTime(I18N, lastUpdateTime);
                                return respList;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A malformed body yields null. The next step then throws while
                            // iterating, and onErrorReturn ends the chain with false.
                            return null;
                        }))
                .map(dataResps -> {
                    // Flattens the per-language responses into one list, each row taking its
                    // parent's langId. Example: "en" with three items and "fr" with null data give
                    // three rows, all with lanId "en".
                    List<LanguageTranslate> translateDatas = new ArrayList<>();
                    for (LangDataResp resp : dataResps) {
                        String langId = resp.getLangId();
                        if (resp.getData() != null) {
                            for (LangDataResp.DataBean dataBean : resp.getData()) {
                                translateDatas.add(dataBean.toLanguageTranslate(langId));
                            }
                        }
                    }
                    return translateDatas;
                })
                .map(languageTranslates -> {
                    // The whole batch goes to the database in a single transaction.
                    languageDbOpt.insertLanguageTranslates(languageTranslates);
                    return true;
                });
        //语言类型列表
        Observable.just(isTest)
                .flatMap(isTest2 -> isTest2 ? Observable.create(new Observable.OnSubscribe<List<LangListResp>>() {
                            @Override
                            public void call(Subscriber<? super List<LangListResp>> subscriber) {

                                // Same asset pattern as the translation data: a read failure emits
                                // null in place of an error.
                                try (BufferedSource source = Okio.buffer(Okio.source(Session.getContext().getAssets().open("i18n/langlist.json")))) {
                                    List<LangListResp> langList = LKJSON.parseArray(source.readUtf8(), LangListResp.class);
                                    subscriber.onNext(langList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    subscriber.onNext(null);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                        : ApiProxy.newProxyInstance(I18NApi.class).langlist()
                        .convertList(LangListResp.class)
                        .asObservable()
                        .observeOn(Schedulers.io()))
                .map(dataResps -> {
                    List<LanguageType> languageTypes = new ArrayList<>();
                    for (LangListResp resp : dataResps) {
                        languageTypes.add(resp.toLanguageType());
                    }
                    // Old types are deleted before inserting, so the table holds exactly the
                    // latest list; translation rows are untouched.
                    languageDbOpt.clearLanguageType();
                    languageDbOpt.insertLanguageTypes(languageTypes);
                    // flatMap then subscribes to translateOb, which does nothing until subscribed
                    // here. Translations are therefore fetched only after the language list was
                    // stored, and a failure in the list step skips them.
                    return true;
                })
                .flatMap(b -> translateOb)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> false)
                .subscribe(s -> {
                    // Runs for both true and false results.
                    if (listener != null) {
                        listener.run();
                    }
                });
    }

    /**
     * Reads from the database only; call getLanguageDataFromService first to refresh it.
     */
    public List<LanguageType> getLanguageTypes() {
        return languageDbOpt.getLanguageTypes();
    }

    /**
     * 定期上传
     */
    public void uploadUnTranslates() {
        // Keeps the queried rows so the subscriber, which receives only the server's reply, can
        // mark exactly those rows as uploaded.
        AtomicReference<List<LanguageTranslate>> reference = new AtomicReference<>();
        //处理目前所有未翻译且未上传的条目
        Observable.create(new Observable.OnSubscribe<List<LanguageTranslate>>() {
            @Override
            public void call(Subscriber<? super List<LanguageTranslate>> subscriber) {
                // Rows with both the translated and uploaded flags false.
                List<LanguageTranslate> needUploads = languageDbOpt.getUntanslateAndUnLoadeds();
                reference.set(needUploads);
                subscriber.onNext(needUploads);
            }
        })
                .map(languageTranslates -> {
                    List<LangUploadReq> uploadReqs = new ArrayList<>();
                    for (LanguageTranslate translate : languageTranslates) {
                        // Each row contributes its key, language id and program id. The whole list
                        // is sent as one JSON array string, which for no rows is "[]".
                        uploadReqs.add(new LangUploadReq(translate));
                    }
                    return uploadReqs;
                })
                .flatMap(languageTranslates -> ApiProxy.newProxyInstance(I18NApi.class)
                        .need(JSON.toJSONString(languageTranslates))
                        .convert(String.class)
                        .asObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> "")
                .subscribe(s -> {
                    // Success is judged by the reply text containing "true". An error becomes ""
                    // and leaves the rows unmarked, so the next run picks them up again.
                    if (s != null && s.contains("true")) {
                        for (LanguageTranslate translate : reference.get()) {
                            translate.setUploaded(true);
                        }
                        // The same rows are written back with the uploaded flag set, so later
                        // queries no longer return them.
                        languageDbOpt.insertOrUpdateLoadeds(reference.get());
                    }
                });
    }

    /**
     * 获取字符串
     * 添加到缓存
     */
    public CharSequence replace(CharSequence key) {
        // key must be non-null. LKI18NStringReplace passes only non-empty Strings.
        String keyStr = key.toString();
        // Only text containing Chinese is looked up, so text in other languages passes through and
        // is never queued.
        if (!Utils.isContainChinese(keyStr)) return key;
        LanguageTranslate lt = dataMap.get(keyStr);
        if (lt == null) {
            // A miss is queued with the current lanId and both flags false, and the source text is
            // shown. dataMap is not updated here, so every repeat of the same miss queues another
            // entry.
            insertUnTranslateItem(new LanguageTranslate(null, lanId, key.toString(), "", "", "", 0L, false, false));
            return key;
        }
        // For zh_CN the source text itself is shown even when a stored row exists.
        if ("zh_CN".equals(lanId)){
            return key;
        }
        return lt.getValue();
    }

    /**
     * The buffer is copied and cleared at once, so later adds start a new batch while the copy is
     * written on an io thread. Example: adds one to ten stay buffered, and the eleventh triggers
     * writing all eleven.
     */
    private void insertUnTranslateItem(LanguageTranslate lt) {
        waitUploadList.add(lt);
        if (waitUploadList.size() > MAX_CACHE_SIZE) {
            ArrayList<LanguageTranslate> needInsert = new ArrayList<>(waitUploadList);
            waitUploadList.clear();
            Observable.just(needInsert)
                    .observeOn(Schedulers.io())
                    .subscribe(datas -> languageDbOpt.insertOrUpdateUnTanslates(datas));
        }
    }

    /**
     * Same batching as insertUnTranslateItem, written through insertOrUpdateHitCounts.
     */
    private void updateHitCount(LanguageTranslate lt) {
        waitHitCountList.add(lt);
        if (waitHitCountList.size() > MAX_CACHE_SIZE) {
            ArrayList<LanguageTranslate> needInsert = new ArrayList<>(waitHitCountList);
            waitHitCountList.clear();
            Observable.just(needInsert)
                    .observeOn(Schedulers.io())
                    .subscribe(datas -> languageDbOpt.insertOrUpdateHitCounts(datas));
        }
    }

}
