package net.telvonix.social.repo.usecase;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.social.bean.SocialListResp;
import net.telvonix.social.list.SocialListItem;
import net.telvonix.social.repo.repos.SocialRepository;

import rx.Observable;

/**
 * Feed, unread count and picture strip for the logged-in user. Each stream emits once even when
 * the request fails (null reply, 0 unread, no pictures), so screens always leave their loading
 * state.
 */
public class SocialUseCase {
    /** personList type: a user's feed, or only the posts with pictures for the strip. */
    private static final String TYPE_LIST = "0", TYPE_IMAGES = "1";

    private final SocialRepository socialRepository;
    private final LoginUserRepository loginUserRepository;
    private final UserConfigRepository userConfigRepository;

    public SocialUseCase(RepoManager repoManager) {
        socialRepository = repoManager.getRepo(SocialRepository.class);
        loginUserRepository = repoManager.getRepo(LoginUserRepository.class);
        userConfigRepository = repoManager.getRepo(UserConfigRepository.class);
    }

    /**
     * An empty customId is everybody's feed; its first full page marks the feed as read. A
     * customId is that user's feed.
     */
    public Observable<SocialListResp> getSocialList(String customId, String page, String limit, String puinNo) {
        return loginUserRepository.getOnlineUserAsync().first().flatMap(user -> {
            if (!TextUtils.isEmpty(customId)) {
                return socialRepository.personList(user.getOrgNo(), user.getUserId(), page, limit, customId, TYPE_LIST, puinNo);
            }
            return socialRepository.getSocialList(user.getOrgNo(), user.getUserId(), page, limit, puinNo)
                    .flatMap(resp -> "1".equals(page) && TextUtils.isEmpty(puinNo)
                            ? userConfigRepository.setSocialLastUpdateTime().first().map(done -> resp)
                            : Observable.just(resp));
        }).onErrorReturn(e -> null);
    }

    /**
     * Posts of others since the feed was last read.
     */
    public Observable<Integer> unreadCount() {
        return userConfigRepository.getSocialLastUpdateTime().first()
                .flatMap(time -> loginUserRepository.getOnlineUserAsync().first()
                        .flatMap(user -> socialRepository.unread(user.getOrgNo(), user.getUserId(), time)))
                .map(count -> count == null ? 0 : count)
                .onErrorReturn(e -> 0);
    }

    /**
     * Picture URLs of a user's latest posts: the thumbnails, or a video's cover.
     */
    public Observable<List<String>> getSocialImages(String userId) {
        return loginUserRepository.getOnlineUserAsync().first()
                .flatMap(user -> socialRepository.personList(user.getOrgNo(), user.getUserId(), "1", "20", userId, TYPE_IMAGES, ""))
                .map(resp -> {
                    List<String> urls = new ArrayList<>();
                    for (SocialListItem item : resp.getRows()) {
                        List<FileEntity> files = item.getAttachments();
                        if (files.size() == 2 && "mp4".equalsIgnoreCase(files.get(0).fileext)) {
                            urls.add(NetFileUtil.getUrlForBreakpointDownload(files.get(1).fileno));
                        } else {
                            for (FileEntity file : files) urls.add(WebModel.loadUrl("", file.imgUrl));
                        }
                    }
                    return urls;
                })
                .onErrorReturn(e -> new ArrayList<>());
    }
}
