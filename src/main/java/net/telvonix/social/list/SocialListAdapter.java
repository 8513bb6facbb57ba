/*
 * Binds each social post row of a RecyclerView (author, time, text, attachments, location, like
 * state, likers and a collapsible comment list) from one SocialListItem. Binding runs through
 * SocialListViewHolder.bindVH, which calls the private set* helpers in turn; each helper resets
 * its views, because rows are recycled and may still show an earlier item. Taps on row parts go to
 * small listener classes that open a user's profile, open the input box, or send one of four
 * SocialApi requests for the current Session user and org. Showing the input, setting its hint,
 * reloading a topic and handling a row tap are left to subclasses through the abstract methods.
 * After a like, comment, reply or comment delete the adapter calls fresh with the topic number,
 * while deleting a whole post edits the local data directly.
 */
package net.telvonix.social.list;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.LocationUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.view.SocialImageView;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.social.R;
import net.telvonix.social.SocialApi;
import net.telvonix.social.bean.SocialCommentBean;
import net.telvonix.social.bean.SocialLikerBean;
import net.telvonix.social.bean.SocialLocationBean;
import net.telvonix.widget.EmotionTextView;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

/**
 * 社交版块通用list的adapter
 */
public abstract class SocialListAdapter extends BaseRecyclerAdapter<SocialListItem, SocialListAdapter.SocialListViewHolder> {

    public SocialListAdapter(Context context) {
        super(context);
    }

    @Override
    public SocialListViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; viewType is not read.
        return new SocialListViewHolder(parent, R.layout.layout_social_list_item);
    }

    /**
     * Holds the row's views, looked up once in the constructor, and hands all binding to the
     * adapter's helpers so they can reach the adapter's listeners and abstract hooks.
     */
    class SocialListViewHolder extends BaseRecyclerVH<SocialListItem> {

        private ImageView avatar;
        private TextView user_name;
        private TextView create_dtm;
        private TextView delete;
        private TextView desc;
        private SocialImageView imageLayout;
        private TextView locaton;
        private LinearLayout icon_like_Lyt;
        private TextView icon_like;
        private TextView icon_like_label;
        private TextView icon_comm;
        private TextView about_users;
        private View ll_text_like;
        private TextView text_like;
        private View comm_line;
        private ViewGroup comment_list;
        private View more_line;
        private TextView comm_more;

        @SuppressWarnings("ConstantConditions")
        public SocialListViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            avatar = itemView.findViewById(R.id.avatar);
            user_name = itemView.findViewById(R.id.user_name);
            create_dtm = itemView.findViewById(R.id.create_dtm);
            delete = itemView.findViewById(R.id.delete);
            desc = itemView.findViewById(R.id.desc);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            locaton = itemView.findViewById(R.id.locaton);
            icon_like_Lyt = itemView.findViewById(R.id.icon_like_Lyt);
            icon_like = itemView.findViewById(R.id.icon_like);
            icon_like_label = itemView.findViewById(R.id.icon_like_label);
            icon_comm = itemView.findViewById(R.id.icon_comm);

            about_users = itemView.findViewById(R.id.about_users);
            ll_text_like = itemView.findViewById(R.id.ll_text_like);
            text_like = itemView.findViewById(R.id.text_like);
            comm_line = itemView.findViewById(R.id.comm_line);
            comment_list = itemView.findViewById(R.id.comment_list);
            more_line = itemView.findViewById(R.id.more_line);
            comm_more = itemView.findViewById(R.id.comm_more);

            // A tap on the row goes to onItemClick, which subclasses define; it gets neither the
            // item nor its position.
            itemView.setOnClickListener(new ItemClickListener());
        }

        @Override
        public void bindVH(Context context, SocialListItem data, int position) {
            NetFileUtil.loadAvatar(this.avatar, data.getCreatorid());
            // The avatar opens the author's profile, apart from the row tap.
            this.avatar.setOnClickListener(view -> PlatformService.instance().performGoUserDetailListener(context, data.getCreatorid()));
            this.user_name.setText(data.getCreator());
            this.create_dtm.setText(data.getCreatetime());
            setDelete(this.delete, data, position);
            setDesc(this.desc, data);
            setImageLayout(this.imageLayout, data.getAttachments());
            setLocation(this.locaton, data.getLocation());
            // The comment list view is passed too, so the comment button can anchor the input box
            // at existing comments.
            setLikeAndCommIcon(this.icon_like_Lyt, this.icon_like, this.icon_like_label, this.icon_comm, this.comment_list, data);

            // A new empty list is passed, so the @ line is cleared and hidden on every bind.
            setAboutsStr(this.about_users, new ArrayList<>());
            setLikersStr(this.ll_text_like, this.text_like, data.getLikes());
            setCommentList(this.comm_line, this.comment_list, this.more_line, this.comm_more, data);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onItemClick();
        }
    }

    /**
     * Shows the delete link only when the current Session user id equals the post's creator id,
     * and asks for confirmation before calling deleteSocial with the position captured at bind
     * time.
     */
    private void setDelete(final TextView deleteView, final SocialListItem data, final int position) {
        deleteView.setVisibility(Session.getUserId().equals(data.getCreatorid()) ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.sure_delete_social)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSocial(data.getTopicno(), position);
                            }
                        })
                        .create().show();
            }
        });
    }

    /**
     * Sends the post delete request for the current org and user. The response is converted to
     * DeleteSocialResp but its fields are not read; failure only shows an IO error toast.
     */
    final void deleteSocial(String topicno, final int position) {
        ApiProxy.newProxyInstance(SocialApi.class)
                .deleteSocial(Session.getOrgNo(), Session.getUserId(), topicno)
                .convert(DeleteSocialResp.class)
                .subscribe(new SimpleSubscriber<DeleteSocialResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(DeleteSocialResp resp) {
                        super.onNext(resp);
                        ToastUtil.toast(R.string.delete_success);
                        // Removes by the index captured when the row was bound, then rebinds every
                        // row, so later items move up by one; fresh is not called here.
                        getData().remove(position);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Hides the view when content is null or empty, but still sets the text so the view never
     * keeps an earlier post's text.
     */
    private void setDesc(TextView desc, SocialListItem data) {
        desc.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
        desc.setText(data.getContent());
    }

    /**
     * Shows the place name after an icon token in the same brace form the like icon uses, and a
     * tap passes the bean's latitude, longitude and name to LocationUtil.locationShow. Text and
     * listener are set before the visibility check, so an empty position still replaces old
     * values.
     */
    private void setLocation(final TextView textView, final SocialLocationBean locationBean) {
        textView.setText("{position 14sp #999999}  " + locationBean.getPosition());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.locationShow(
                        context,
                        locationBean.getLatitude(),
                        locationBean.getLongitude(),
                        locationBean.getPosition()
                );
            }
        });
        textView.setVisibility(TextUtils.isEmpty(locationBean.getPosition()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds the current user's first entry in the likes list; index stays -1 when there is none.
     * Example: likes [u1, me, u3] gives index 1, so liked is true, the icon gets the red like
     * token and the label the theme color. The same index goes to LikeClickListener, where it
     * decides between like and unlike.
     */
    private void setLikeAndCommIcon(LinearLayout icon_like_Lyt,
                                    TextView icon_like,
                                    TextView icon_like_label,
                                    TextView icon_comm,
                                    View commlist,
                                    final SocialListItem item) {
        int index = -1;
        for (int i = 0, len = item.getLikes().size(); i < len; ++i) {
            SocialLikerBean likerBean = item.getLikes().get(i);
            if (Session.getUserId().equals(likerBean.getUserId())) {
                index = i;
                break;
            }
        }
        boolean liked = index > -1;
        icon_like.setText(liked ? "{like 14sp #ff4848}" : "{unlike 14sp #666666}");
        icon_like_label.setText(liked ? Utils.getString(R.string.agree_more_done) : Utils.getString(R.string.agree_more));
        icon_like_label.setTextColor(liked ? ThemeUtil.getThemeColor(context) : ContextCompat.getColor(context, R.color.black_65));
        icon_like_Lyt.setOnClickListener(new LikeClickListener(index, item));
        icon_comm.setOnClickListener(new DiscussClickListener(item, commlist));
    }

    /**
     * Receives the text the user entered once the subclass's input box submits it.
     */
    public interface InputCallBack {
        void afterInput(String content);
    }

    /**
     * Subclasses show an input box for targetView (a comment row, the comment list or the tapped
     * comment button) and call callBack.afterInput with the text; every call here is preceded by
     * setInputHint.
     */
    public abstract void showInput(View targetView, final InputCallBack callBack);

    public abstract void setInputHint(String hint);

    /**
     * Called with a topic number after a like, comment, reply or comment delete succeeds, so the
     * subclass can reload that post.
     */
    public abstract void fresh(String topicno);

    public abstract void onItemClick();

    /**
     * Chooses between a video and a picture layout. The video case needs exactly two attachments
     * whose first has extension mp4, case ignored: for [clip.mp4, cover.jpg] the first download
     * url becomes the video and the second is passed as the only image. Any other count, including
     * a single mp4, is treated as pictures, and each attachment then adds one entry to both url
     * lists. With no attachments an empty thumb list is set and the view is hidden.
     */
    private void setImageLayout(SocialImageView imageLayout, List<FileEntity> attachments) {
        List<String> videoUrl = new ArrayList<>();
        List<String> imgUrl = new ArrayList<>();
        List<String> docUrl = new ArrayList<>();
        boolean isVideo = attachments.size() == 2 && "mp4".equalsIgnoreCase(attachments.get(0).fileext);
        for (FileEntity entity : attachments) {
            if (isVideo) {
                videoUrl.add(NetFileUtil.getUrlForBreakpointDownload(entity.fileno));
            } else {
                imgUrl.add(WebModel.loadUrl("", entity.docUrl));
                docUrl.add(WebModel.loadUrl("", entity.imgUrl));
            }
        }
        if (isVideo) {
            imageLayout.setImages(Arrays.asList(new String[]{videoUrl.get(1)}), isVideo, videoUrl.get(0));
        } else {
            imageLayout.setThumbImages(imgUrl, docUrl, true);
        }
        imageLayout.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
    }

    //设置@人 的string
    private void setAboutsStr(TextView textView, List<SocialLikerBean> rangetypes) {
        // Starts with a colored @ span, then appends the names joined by full-width commas, with
        // the trailing comma cut off by substring. Example: [A, B] builds "A，B，" and shows "@A，B".
        // An empty list clears the text again, dropping the @ span, and hides the view.
        textView.setText(null);
        textView.append(Utils.createSpan(context, "@", R.color.colorPrimary, null));
        String users = "";
        for (SocialLikerBean likerBean : rangetypes) {
            users += (likerBean.getUserName() + "，");
        }
        if (rangetypes.size() > 0) {
            textView.append(users.substring(0, users.length() - 1));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图标 名字
     */
    private void setLikersStr(View ll_like, TextView textView, List<SocialLikerBean> likes) {
        // Clears first because the loop appends, and sets LinkMovementMethod so taps on the
        // clickable name spans reach their listeners. Null or empty likes hide the whole like row.
        // Otherwise names follow list order, each but the last followed by a full-width comma: [A,
        // B, C] shows "A，B，C"; the last name gets LikerClickListener, the others
        // LikerNameClickListener.
        textView.setText(null);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (likes == null || likes.size() <= 0) {
            textView.setText(null);
            ll_like.setVisibility(View.GONE);
            return;
        }
        ll_like.setVisibility(View.VISIBLE);
        for (int i = 0; i < likes.size(); i++) {
            final SocialLikerBean likerBean = likes.get(i);
            if (i == likes.size() - 1) {
                textView.append(Utils.createBoldSpan(context, likerBean.getUserName(), R.color.black_65, new LikerClickListener(likerBean)));
            } else {
                textView.append(Utils.createBoldSpan(context, likerBean.getUserName() + "，", R.color.black_65, new LikerNameClickListener(likerBean)));
            }
        }
    }

    /**
     * Opens the profile of the liker whose name was tapped; attached to the last name only.
     */
    class LikerClickListener implements View.OnClickListener {
        private final SocialLikerBean likerBean;

        LikerClickListener(final SocialLikerBean likerBean) {
            this.likerBean = likerBean;
        }

        @Override
        public void onClick(View v) {
            PlatformService.instance().performGoUserDetailListener(context, likerBean.getUserId());
        }
    }

    /**
     * Does the same as LikerClickListener; attached to every name except the last.
     */
    class LikerNameClickListener implements View.OnClickListener {
        private final SocialLikerBean likerBean;

        LikerNameClickListener(final SocialLikerBean likerBean) {
            this.likerBean = likerBean;
        }

        @Override
        public void onClick(View v) {
            PlatformService.instance().performGoUserDetailListener(context, likerBean.getUserId());
        }
    }

    /**
     * Rebuilds the comment rows from scratch, since the container may hold rows of an earlier
     * item. A collapsed item shows at most five comments, and the toggle and its divider appear
     * only with more than five. Example: 8 comments, collapsed, give 5 rows and the see-all text
     * formatted with 8; after a toggle they give 8 rows and the pack-up text.
     */
    private void setCommentList(View comm_line, ViewGroup comment_list, View more_line, TextView comm_more, final SocialListItem item) {
        final List<SocialCommentBean> comments = item.getComments();
        // The divider between likers and comments appears only when both lists are non-empty.
        comm_line.setVisibility(comments.size() > 0 && item.getLikes().size() > 0 ? View.VISIBLE : View.GONE);
        comment_list.removeAllViews();
        comm_more.setOnClickListener(new DisplayToggleClickListener(item));
        final boolean displayAll = item.isDisplayAllComm();
        comm_more.setText(displayAll ? context.getString(R.string.pack_up) : String.format(context.getString(R.string.see_all_comm_s), comments.size()));
        comm_more.setVisibility(comments.size() > 5 ? View.VISIBLE : View.GONE);
        more_line.setVisibility(comments.size() > 5 ? View.VISIBLE : View.GONE);
        int size = comments.size();
        if (!displayAll) {
            size = Math.min(size, 5);
        }
        for (int i = 0; i < size; i++) {
            final SocialCommentBean comment = comments.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, comment_list, false);
            final EmotionTextView commentText = view.findViewById(R.id.comm);
            // Needed so the clickable spans respond to taps.
            commentText.setMovementMethod(LinkMovementMethod.getInstance());
            // An empty comment type means a direct comment, drawn as "name：content"; any other
            // type is a reply, drawn as "name reply target：content". Name spans open a profile,
            // while content and the reply label either offer deletion or start a reply.
            if (TextUtils.isEmpty(comment.getCommenttype())) {
                commentText.append(Utils.createBoldSpan(context, comment.getCommenter() + "：", R.color.black1, new CommenterClickListener(comment)));
                commentText.append(Utils.createBoldSpan(context, comment.getContent(), R.color.black_65, new CommentBodyClickListener(comment, item, view)));
            } else {
                commentText.append(Utils.createBoldSpan(context, comment.getCommenter(), R.color.black1, new ReplyCommenterClickListener(comment)));
                commentText.append(Utils.createBoldSpan(context, " " + Utils.getString(R.string.reply) + " ", R.color.black_65, new ReplyLabelClickListener(comment, item, view)));
                commentText.append(Utils.createBoldSpan(context, comment.getBe_commenter() + "：", R.color.black1, new ReplyTargetClickListener(comment)));
                commentText.append(Utils.createBoldSpan(context, comment.getContent(), R.color.black_65, new ReplyContentClickListener(comment, item, view)));
            }
            comment_list.addView(view);
        }
        // With no comments the loop adds nothing and the container is hidden.
        comment_list.setVisibility(comments.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the expand flag stored on the item itself, so the choice survives row recycling, then
     * rebinds all rows to apply it.
     */
    class DisplayToggleClickListener implements View.OnClickListener {
        private final SocialListItem item;

        DisplayToggleClickListener(SocialListItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            item.setDisplayAllComm(!item.isDisplayAllComm());
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the commenter's profile from the name span of a direct comment.
     */
    class CommenterClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;

        CommenterClickListener(final SocialCommentBean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            PlatformService.instance().performGoUserDetailListener(context, comment.getCommenterid());
        }
    }

    /**
     * Tapping the text of a direct comment: its own author gets the delete popup; anyone else gets
     * a reply input hinted with the commenter's name, and the text is sent as sendType "1" with
     * this comment's number.
     */
    class CommentBodyClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;
        private final SocialListItem item;
        private final View view;

        CommentBodyClickListener(final SocialCommentBean comment, final SocialListItem item, final View view) {
            this.comment = comment;
            this.item = item;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.equals(Session.getUserId(), comment.getCommenterid())) {
                deletePop(comment.getCommentno(), item.getTopicno());
            } else {
                setInputHint(Utils.getString(R.string.reply) + comment.getCommenter() + "：");
                showInput(view, new InputCallBack() {
                    @Override
                    public void afterInput(String content) {
                        addSocialComment(comment.getTopicno(), content, "1", comment.getCommentno());
                    }
                });
            }
        }
    }

    /**
     * Shows a bottom popup with a single delete choice and deletes the comment when the popup
     * reports done. commonno is the comment number and puinNo the topic number used to reload the
     * post afterwards. The adapter's context is cast to FragmentActivity for the fragment manager,
     * so it must be one.
     */
    public void deletePop(final String commonno, final String puinNo) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.delete));
        BottomPopupHelper.showSimpleSingleCheckedBottomPopup(((FragmentActivity) context).getSupportFragmentManager(),
                list, "", new SimpleListener<String>() {
                    @Override
                    public void done(String s, Exception e) {
                        deleteComm(commonno, puinNo);
                    }
                });
    }

    /**
     * Posts a comment for the current user. sendType "0" is a new comment on the topic with an
     * empty no; "1" is a reply where no is the comment answered. Success shows the matching toast
     * (none for any other type) and asks the subclass to reload the topic; failure only shows an
     * IO error toast.
     */
    final void addSocialComment(String topicno, String content, final String sendType, String no) {
        ApiProxy.newProxyInstance(SocialApi.class)
                .addSocialComment(Session.getOrgNo(), Session.getUserId(), topicno, content, sendType, no)
                .convert(DeleteSocialResp.class)
                .subscribe(new SimpleSubscriber<DeleteSocialResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(DeleteSocialResp resp) {
                        super.onNext(resp);
                        if ("0".equals(sendType)) {
                            ToastUtil.toast(R.string.discuss_success);
                        } else if ("1".equals(sendType)) {
                            ToastUtil.toast(R.string.reply_success);
                        }
                        fresh(topicno);
                    }
                });
    }

    /**
     * An index above -1 means the user already likes the post, so "0" is sent; otherwise "1".
     * Nothing changes locally; the icon updates only when fresh leads to a rebind of the reloaded
     * item.
     */
    final void likeOrUnlikeSocial(int index, final SocialListItem item) {
        ApiProxy.newProxyInstance(SocialApi.class)
                .likeOrUnlikeSocial(Session.getOrgNo(), Session.getUserId(), item.getTopicno(), index > -1 ? "0" : "1")
                .convert(DeleteSocialResp.class)
                .subscribe(new SimpleSubscriber<DeleteSocialResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(DeleteSocialResp resp) {
                        super.onNext(resp);
                        fresh(item.getTopicno());
                    }
                });
    }

    /**
     * Deletes a comment by number and on success reloads through fresh, so puinNo must be the
     * topic number, as deletePop's callers pass item.getTopicno().
     */
    private void deleteComm(String plno, final String puinNo) {
        ApiProxy.newProxyInstance(SocialApi.class)
                .deleteComm(Session.getOrgNo(), Session.getUserId(), plno)
                .convert(DeleteSocialResp.class)
                .subscribe(new SimpleSubscriber<DeleteSocialResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(DeleteSocialResp resp) {
                        super.onNext(resp);
                        fresh(puinNo);
                    }
                });
    }

    /**
     * Opens the profile of the person who wrote the reply.
     */
    class ReplyCommenterClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;

        ReplyCommenterClickListener(final SocialCommentBean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            PlatformService.instance().performGoUserDetailListener(context, comment.getCommenterid());
        }
    }

    /**
     * Tapping the reply label acts like tapping the reply's text: own replies offer deletion,
     * others start a reply to this comment.
     */
    class ReplyLabelClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;
        private final SocialListItem item;
        private final View view;

        ReplyLabelClickListener(final SocialCommentBean comment, final SocialListItem item, final View view) {
            this.comment = comment;
            this.item = item;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.equals(Session.getUserId(), comment.getCommenterid())) {
                deletePop(comment.getCommentno(), item.getTopicno());
            } else {
                setInputHint(Utils.getString(R.string.reply) + comment.getCommenter() + "：");
                showInput(view, new InputCallBack() {
                    @Override
                    public void afterInput(String content) {
                        addSocialComment(comment.getTopicno(), content, "1", comment.getCommentno());
                    }
                });
            }
        }
    }

    /**
     * Opens the profile of the person being replied to, via getBe_commenterid rather than the
     * writer's id.
     */
    class ReplyTargetClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;

        ReplyTargetClickListener(final SocialCommentBean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            PlatformService.instance().performGoUserDetailListener(context, comment.getBe_commenterid());
        }
    }

    /**
     * Makes the same own-or-other choice as CommentBodyClickListener, for the text span of a
     * reply.
     */
    class ReplyContentClickListener implements View.OnClickListener {
        private final SocialCommentBean comment;
        private final SocialListItem item;
        private final View view;

        ReplyContentClickListener(final SocialCommentBean comment, final SocialListItem item, final View view) {
            this.comment = comment;
            this.item = item;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.equals(Session.getUserId(), comment.getCommenterid())) {
                deletePop(comment.getCommentno(), item.getTopicno());
            } else {
                setInputHint(Utils.getString(R.string.reply) + comment.getCommenter() + "：");
                showInput(view, new InputCallBack() {
                    @Override
                    public void afterInput(String content) {
                        addSocialComment(comment.getTopicno(), content, "1", comment.getCommentno());
                    }
                });
            }
        }
    }

    /**
     * Keeps the index found at bind time, so a tap sends like or unlike according to the state
     * shown, without looking the likes up again.
     */
    class LikeClickListener implements View.OnClickListener {

        private final int index;
        private final SocialListItem item;

        LikeClickListener(final int index, final SocialListItem item) {
            this.index = index;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            likeOrUnlikeSocial(index, item);
        }
    }

    /**
     * Starts a new top-level comment, anchoring the input at the comment list when the post
     * already has comments, otherwise at the tapped comment button.
     */
    class DiscussClickListener implements View.OnClickListener {

        private final SocialListItem item;
        private final View commentList;

        DiscussClickListener(final SocialListItem item, final View commentList) {
            this.item = item;
            this.commentList = commentList;
        }

        @Override
        public void onClick(View v) {
            setInputHint(Utils.getString(R.string.discuss));
            showInput(item.getComments().size() > 0 ? commentList : v, new DiscussInputCallBack(item));
        }
    }

    /**
     * Sends the text as sendType "0" with an empty comment number, so it becomes a comment on the
     * post, not a reply.
     */
    class DiscussInputCallBack implements InputCallBack {
        private final SocialListItem item;

        DiscussInputCallBack(final SocialListItem item) {
            this.item = item;
        }

        @Override
        public void afterInput(String content) {
            addSocialComment(item.getTopicno(), content, "0", "");
        }
    }

}
