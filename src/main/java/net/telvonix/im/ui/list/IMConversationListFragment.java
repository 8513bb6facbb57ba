/*
 * Lists the user's IM conversations from the local conversation cache, narrows them with a search
 * box, and offers delete, pin and mute through a long-press context menu. Every reload goes
 * through the refresh LiveData: event handlers and menu actions post to it, and its observer
 * rebuilds rowList from the cache and reapplies the search filter into list, which the adapter
 * displays. Pull-to-refresh and onResume call IMRequest.getOffLineMessage rather than reading the
 * cache. EventBus and a connectivity receiver are registered in onCreate and released in
 * onDestroy.
 */
package net.telvonix.im.ui.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMClientStateChangeEvent;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.im.event.IMDeleteCacheEvent;
import net.telvonix.im.event.IMMessageEvent;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.im.ui.notice.IMNoticeListActivity;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.event.IMAddGroupEvent;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.platform.view.LCIMDividerItemDecoration;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.FirstLetterUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.recycler.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMConversationListFragment extends Fragment {

    private Activity activity;
    private View rootView;
    private XRecyclerView xRecyclerView;
    private View imClientStateView;

    private IMConversationListAdapter adapter;
    /**
     * What the adapter shows: the subset of rowList that matches the search text, so every
     * position from the adapter's callbacks indexes this list.
     */
    private List<IMConversation> list = new ArrayList<>();
    /**
     * 未过滤的会话列表
     */
    private List<IMConversation> rowList = new ArrayList<>();

    private NetworkChange networkChange = new NetworkChange();

    private SearchView searchView;

    /**
     * postValue lets handlers on any thread ask for a reload; several posts made before the main
     * thread handles them reach the observer as a single change.
     */
    private MutableLiveData<Boolean> refresh = new MutableLiveData<>();
    /**
     * Set on long click; the conversation object is kept as well so the item can be found again if
     * the list is rebuilt while the menu is open.
     */
    private int contextMenuPos = -1;
    private IMConversation contextMenuConversation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.im_fragment_conversation_list, null);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        xRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.addItemDecoration(new LCIMDividerItemDecoration(activity));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // This only asks the server for offline messages; getConversations calls
                // xRecyclerView.reset() after each reload from the cache.
                IMRequest.getOffLineMessage("00");
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new IMConversationListAdapter(activity);
        adapter.setData(list);
        xRecyclerView.setAdapter(adapter);

        //搜索框
        searchView = rootView.findViewById(R.id.searchView);
        searchView.addTextWatchListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the search text reruns the filter over rowList as already loaded,
                // without reading the cache again.
                filterData();
            }
        });
        searchView.setSearchInputTextHint(getString(R.string.search_conv));
        searchView.isShowSpeechBtn(true);
        searchView.setOnSpeechClickListener(new SearchView.OnSpeechListener() {
            @Override
            public void OnSpeech() {
                PlatformService.instance().performspeechRcognitionPop(getChildFragmentManager(), new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        // A recognition result is used only when no error came back, and it is
                        // cast to String before being placed in the search box.
                        if (e == null) {
                            String result = (String) o;
                            searchView.setSearchInputText(result);
                        }
                    }
                });
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                jumpConversationActivity(list.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                contextMenuPos = position;
                contextMenuConversation = list.get(position);
                // From API 24 the menu is anchored at the centre of the pressed row through the
                // coordinate overload; older versions open it from the row view itself. Returning
                // true consumes the long press.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    xRecyclerView.showContextMenuForChild(xRecyclerView, view.getX() + view.getWidth() / 2, view.getY() + view.getHeight() / 2);
                } else {
                    view.showContextMenu();
                }
                return true;
            }
        });
        // Registering the RecyclerView routes long presses to onCreateContextMenu and menu choices
        // to onContextItemSelected.
        registerForContextMenu(xRecyclerView);
        imClientStateView = rootView.findViewById(R.id.im_client_state_view);

        // Bound to the view lifecycle, so reloads are delivered only while the view is active; a
        // post made while stopped is delivered with the latest value once the fragment is active
        // again.
        refresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("abc", "onChanged getConversations()");
                // The Boolean value is ignored, so readyFresh(true) and readyFresh(false) lead to
                // the same reload.
                getConversations();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        IMRequest.getOffLineMessage("00");
    }
    private void initData() {
        // The no-argument request is sent once at start, and the cached conversations are loaded
        // straight away instead of waiting for a reply.
        IMRequest.getOffLineMessage();
        readyFresh(true);
    }

    private void readyFresh(boolean refreshFirstPage) {
        refresh.postValue(refreshFirstPage);
    }

    private void getConversations() {
        final List<IMConversation> freshConverations = IMConversationCache.getInstance().getConversations();

        // rowList is emptied and refilled from a fresh cache read, and filterData then derives
        // list from it, so both lists always come from the same read.
        rowList.clear();
        rowList.addAll(freshConverations);
        filterData();
        xRecyclerView.reset();
    }

    private void filterData() {
        String filterStr = searchView.getSearchInputText();
        list.clear();
        // An empty search shows every conversation in rowList order.
        if (TextUtils.isEmpty(filterStr)) {
            list.addAll(rowList);
        } else {
            for (IMConversation conversation : rowList) {
                String name = conversation.name;
                String groupInfo = conversation.groupInfo;
                // A conversation matches if its name contains the filter as typed
                // (case-sensitive), if the full spelling of the name contains the filter after
                // both are lowercased, or if any group member's name matches the same way. A
                // conversation whose name is null can therefore still match through its members.
                if ((name != null && (name.contains(filterStr) || FirstLetterUtil.getFullSpell(name).toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE))))
                        || isGroupMembers(groupInfo, filterStr)) {
                    list.add(conversation);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * groupInfo is read as a JSON array of objects with a "name" field; empty or unparsable text
     * counts as no match. optString gives an empty string for a missing name, which never contains
     * the non-empty filter.
     */
    private boolean isGroupMembers(String groupInfo, String filterStr) {
        if (TextUtils.isEmpty(groupInfo)) {
            return false;
        }
        try {
            JSONArray group = new JSONArray(groupInfo);
            for (int i = 0; i < group.length(); i++) {
                JSONObject jsonobject = group.optJSONObject(i);
                String name = jsonobject.optString("name");
                if (name != null && (name.contains(filterStr) || FirstLetterUtil.getFullSpell(name).toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE)))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void jumpConversationActivity(IMConversation imConversation) {
        // Taps are ignored silently while the IM client is not connected.
        if (!IMManager.getInstance().isConnected()) {
            return;
        }
        Intent intent = new Intent(activity, IMConversationActivity.class);
        // Business conversations open the notice list instead of the chat screen; both screens
        // receive the conversation under the same extra key.
        if (MessageType.isBusiness(imConversation.type)) {//需掉新的页面
            intent = new Intent(activity, IMNoticeListActivity.class);
        }
        intent.putExtra("imConversation", imConversation);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations here are undone in onDestroy, so each has to stay paired with its
        // removal there.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkChange, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkChange);
    }

    /**
     * These handlers only post to refresh, and the observer ignores the true or false they pass.
     */
    public void onEvent(IMMessageEvent event) {
        readyFresh(true);
    }

    public void onEvent(IMConversationChangeEvent event) {
        readyFresh(false);
    }

    public void onEvent(IMDeleteCacheEvent event) {
        readyFresh(false);
    }

    public void onEvent(IMClientStateChangeEvent event) {
        // The disconnected banner is shown whenever the client reports it is not connected and
        // hidden once it reconnects.
        imClientStateView.setVisibility(event.connected ? View.GONE : View.VISIBLE);
    }

    public void onEvent(IMAddGroupEvent event) {
        selectMultiPeople();
    }

    public void onEvent(IMConversationRenameEvent event) {
        readyFresh(true);
    }

    private void selectMultiPeople() {
        // The current user is passed as a choice that cannot be selected, so only other people can
        // be picked.
        ArrayList<String> noChoices = new ArrayList<>(Arrays.asList(new String[]{Session.getUserId()}));
        PlatformUtils.personSelect(activity, false, getString(R.string.start_chat), noChoices, new SimpleListener<ArrayList<SortUser>>() {
            @Override
            public void done(ArrayList<SortUser> sortUsers, Exception e) {
                // A cancelled or empty selection does nothing.
                if (sortUsers == null || sortUsers.size() == 0) {
                    return;
                }
                IMUtil.handleUsers(activity, sortUsers);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each menu item uses the same number for group, id and order; onContextItemSelected
        // branches on the group: 0 delete, 1 unpin, 2 pin, 3 unmute, 4 mute.
        menu.add(0, 0, 0, getString(R.string.delete));
        if (list.get(contextMenuPos).top > 0) {
            menu.add(1, 1, 1, getString(R.string.cancle_top));
        } else {
            menu.add(2, 2,  2, getString(R.string.set_chat_top));
        }
        // Mute items are offered only for conversations that are not business ones.
        if (!MessageType.isBusiness(list.get(contextMenuPos).type)) {
            if (list.get(contextMenuPos).slience) {
                menu.add(3, 3,  3, getString(R.string.cancle_quiet));
            } else {
                menu.add(4, 4,  4, getString(R.string.msg_quiet));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The list may have been reloaded while the menu was open, so the pressed conversation is
        // looked up again; one that has gone is left alone.
        contextMenuPos = list.indexOf(contextMenuConversation);
        if (contextMenuPos == -1) {
            return super.onContextItemSelected(item);
        }
        if (item.getGroupId() == 0) {
            deleteConv(list.get(contextMenuPos));
        } else if (item.getGroupId() == 1) {
            // A non-business conversation is unpinned alone. Unpinning any business conversation
            // clears top on every cached conversation of type "business" and writes them all back.
            list.get(contextMenuPos).top = 0;
            if (!MessageType.isBusiness(list.get(contextMenuPos).type)) {
                IMConversationCache.getInstance().insertConversations(Arrays.asList(list.get(contextMenuPos)));
            } else {
                List<IMConversation> imConversationList = IMConversationCache.getInstance().getConvsationByType("business");
                for (IMConversation imConversation : imConversationList) {
                    imConversation.top = 0;
                }
                IMConversationCache.getInstance().insertConversations(imConversationList);
            }
            readyFresh(true);
        } else if (item.getGroupId() == 2) {
            // The pin value is twice the current epoch milliseconds, e.g. 1000 gives 2000. Any
            // value above 0 shows as pinned in onCreateContextMenu, and later pins normally get
            // larger values.
            list.get(contextMenuPos).top = new Date().getTime() * 2;
            IMConversationCache.getInstance().insertConversations(Arrays.asList(list.get(contextMenuPos)));
            readyFresh(true);
        } else if (item.getGroupId() == 3) {
            list.get(contextMenuPos).slience = false;
            IMConversationCache.getInstance().insertConversations(Arrays.asList(list.get(contextMenuPos)));
            readyFresh(true);
        } else if (item.getGroupId() == 4) {
            list.get(contextMenuPos).slience = true;
            IMConversationCache.getInstance().insertConversations(Arrays.asList(list.get(contextMenuPos)));
            readyFresh(true);
        }
        return super.onContextItemSelected(item);
    }

    private void deleteConv(final IMConversation imConversation) {
        // The conversation is deleted only after the user confirms; the cancel button just
        // dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.sure_delete_conv)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion goes through the message manager, and the list is then rebuilt
                        // from the cache through the usual refresh path.
                        IMMessageManager.getInstance().deleteConversation(imConversation);
                        ToastUtil.toast(R.string.delete_conv_success);
                        readyFresh(true);
                    }
                }).create();
        dialog.show();
    }

}
