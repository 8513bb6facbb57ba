/*
 * Shows one folder of a server-side document store as a pull-to-refresh list where entries can be
 * opened, downloaded, uploaded, created, renamed, deleted and shared. Each folder opens its own
 * instance; the root instance shows type tabs and polls the transfer manager every second, while a
 * subfolder instance shows a breadcrumb built from the Node list. Searches, tabs, filters and
 * events all write into filterParams and call initData, which fetches the whole folder again. A
 * ListListener links the bottom bar and the normal/edit ListState delegate to this activity's
 * selection methods, and successful changes post DocumentFileChangeEvent so matching instances
 * reload.
 */
package net.telvonix.document.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.joanzapata.iconify.widget.IconTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.telvonix.document.DocumentApi;
import net.telvonix.document.R;
import net.telvonix.document.bean.AddFoldResp;
import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.document.bean.DocumentListResp.RowsBean;
import net.telvonix.document.down_ui.DownUIActivity;
import net.telvonix.document.event.DocumentFileChangeEvent;
import net.telvonix.document.event.DocumentTanslateNumEvent;
import net.telvonix.document.list.impl.ListBottomImpl;
import net.telvonix.document.list.impl.ListListener;
import net.telvonix.document.list.impl.ListState;
import net.telvonix.document.list.impl.StateDelegateImpl;
import net.telvonix.document.list.impl.StateEditImpl;
import net.telvonix.document.list.impl.StateNormalImpl;
import net.telvonix.document.up_down.UpDownListActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.adapter.TypeItem;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.DownloadSuccessEvent;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.platform.netfile.entity.UploadSuccessEvent;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.adapter.QuickAdapter;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.UriFileUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleOnTabSelectedListener;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.MenuHelper;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.popupwindow.BottomPopupItemClickListener;
import net.telvonix.widget.popupwindow.BottomPopupWindow;
import net.telvonix.widget.xlist.XListView;

import org.json.JSONArray;

public class DocumentListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Runs the drawer filter form; its result callback, set in initView, copies the chosen values
     * into filterParams.
     */
    private DocumentFilterActivity documentFilter = new DocumentFilterActivity();
    /**
     * Shared query state: every request made by documentList reads its fields, and search, tabs,
     * drawer, menu and initIntent all write into it.
     */
    private DocumentFilterActivity.FilterParams filterParams = new DocumentFilterActivity.FilterParams();
    /**
     * Backing rows for the adapter; documentList clears and refills this same object, and the
     * selection, download, share and delete methods scan it for checked files.
     */
    private List<RowsBean> list = new ArrayList<>();
    private HeaderLayout headerLayout;


    /**
     * Sent with add, delete and log requests and used to tag upload entities.
     */
    public static final String PGM_ID = "B7CMS00302";
    /**
     * Table identifier passed to the transfer manager when building entities and when counting
     * pending transfers.
     */
    public static final String TBL_NAM = "CMFILEMST";
    private XListView listView;
    private BaseAdapter adapter;
    private TextView actionButton;
    private HorizontalScrollView horizontalScrollView;
    private TabLayout tabLayout;
    private View searchLyt;
    /**
     * Request codes that let onActivityResult tell the image picker result apart from the file
     * chooser result.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_FILE = 2;
    private SearchView searchView;
    private View filter_flg;
    /**
     * Tab type received from the intent; a subfolder copies it into filterParams.tab_typ so it
     * keeps the parent's tab.
     */
    private String tabType;
    /**
     * Folder number; empty means the root, which shows tabs and runs the polling handler instead
     * of a breadcrumb.
     */
    private String dirNo;
    private String dirName;
    /**
     * Tab definitions from FilterParams.tabList, used to map a selected tab position to its tab
     * type.
     */
    private List<TypeItem> tabs;
    /**
     * Polling loop started only by the root instance: each message counts pending transfers, posts
     * the count as an event, and schedules the next message one second later, so it keeps running
     * until onDestroy removes message 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = NetfileManager.getInstance(activity).queryTanslateing(TBL_NAM, "-1");
            EventBus.getDefault().post(new DocumentTanslateNumEvent(num));
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };
    DrawerLayout drawerLayout;
    private View filterView;

    /**
     * Opens a list for the given folder; an empty or null dirNo opens the root view.
     */
    public static void jumpDocumentListActivity(Context context, String tabType, String dirNo, String dirName) {
        Intent intent = new Intent(context, DocumentListActivity.class);
        intent.putExtra("tabType", tabType);
        intent.putExtra("dirNo", dirNo);
        intent.putExtra("dirName", dirName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        Log.d("TAG", "Release版本混淆Log测试");
        // initIntent must run first because initView reads dirNo and dirName to choose between
        // tabs and breadcrumb and to set the title.
        initIntent();
        initView();
    }

    private void initIntent() {
        tabType = getIntent().getStringExtra("tabType");
        dirNo = getIntent().getStringExtra("dirNo");
        dirName = getIntent().getStringExtra("dirName");

        // A missing folder number is normalised to an empty string so later dirNo.equals calls in
        // the event handlers are not made on null.
        if (TextUtils.isEmpty(dirNo)) {
            dirNo = "";
            dirName = getString(R.string.document_manager);
            handler.sendEmptyMessage(1);
        }
        // Every instance pushes its folder here; initView reads the list back to draw the
        // breadcrumb and onPause pops it once the activity finishes.
        Node.push(dirNo, dirName, activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Popping only when finishing, not on every pause, keeps this folder's node while a child
        // folder screen is opened on top of it.
        if (isFinishing()) {
            Node.pop(activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the root instance started the polling loop, so only it removes the pending message
        // that would re-post itself.
        if (TextUtils.isEmpty(dirNo)) {
            handler.removeMessages(1);
        }
    }

    private void initView() {
        drawerLayout = findViewById(R.id.activity_document_list);
        documentFilter.onCreate(activity, new SimpleListener<DocumentFilterActivity.FilterParams>() {
            @Override
            public void done(DocumentFilterActivity.FilterParams p, Exception e) {
                // A fresh FilterParams supplies the default values; the indicator is hidden only
                // when type, update date and uploader all still equal those defaults, so changing
                // any one of the three shows it.
                DocumentFilterActivity.FilterParams i = new DocumentFilterActivity.FilterParams();
                boolean not_filter = TextUtils.equals(i.type, p.type) && TextUtils.equals(i.update_date, p.update_date) && TextUtils.equals(i.upload_user, p.upload_user);
                filter_flg.setVisibility(not_filter ? View.GONE : View.VISIBLE);
                filterParams.type = p.type;
                filterParams.update_date = p.update_date;
                filterParams.upload_user = p.upload_user;
                // Closing the drawer then triggers onDrawerClosed, which calls doFilter on the
                // form.
                drawerLayout.closeDrawer(Gravity.END);
                initData();
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Filter results arrive through the callback above, which stores them and reloads
                // the list.
                documentFilter.doFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        View filterPage = findViewById(R.id.layout_document_list_main);
        filter_flg = findViewById(R.id.filter_flg);
        headerLayout = filterPage.findViewById(R.id.headerLayout);
        headerLayout.setTitle(dirName);
        searchLyt = filterPage.findViewById(R.id.searchLyt);

        searchView = filterPage.findViewById(R.id.searchView);
        searchView.setSearchInputTextHint(getString(R.string.search_name));
        searchView.setListener(new SearchView.OnSearchListener() {
            @Override
            public void onSerarch(String key) {
                // Both an explicit search and every text change set the name filter and reload, so
                // each keystroke sends a new list request.
                filterParams.file_nam = searchView.getSearchInputText();
                initData();
            }
        });
        searchView.addTextWatchListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterParams.file_nam = s.toString();
                initData();
            }
        });
        filterView = filterPage.findViewById(R.id.activity_document_list_filter);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        listView = filterPage.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Rows render from list; only rows on the "allupload" tab that are files get a check icon,
        // whose size and colour depend on the current mode, and click handling is chosen per row
        // by the delegate's mode. delegate is assigned at the end of initView.
        listView.setAdapter(adapter = new QuickAdapter<RowsBean>(activity, R.layout.layout_document_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final RowsBean item) {
                helper.setImageResource(R.id.icon, item.getIsFile() ? FileExtUtil.getExtIcon(FileUtil.getExt(item.getOnlyFileNam())) : R.drawable.ext_icon_fold);
                // Folders pass null so no size text is shown for them.
                helper.setText(R.id.size, item.getIsFile() ? item.getSize() : null);
                helper.setText(R.id.title, item.getOnlyFileNam());
                helper.setText(R.id.date, item.getFileDtm());
                if (isAlluploadTab() && item.getIsFile()) {
                    IconTextView view = helper.getView(R.id.check);
                    if (delegate.isNormalModel()) {
                        LkIconFontModule.setIconText(view.getContext(), view, LkIconFontIcons.unChoose, 10, Color.LTGRAY);
                    } else {
                        if (item.isCheck()) {
                            LkIconFontModule.setIconText(view.getContext(), view, LkIconFontIcons.Choose, 20, ThemeUtil.getThemeColor(context));
                        } else {
                            LkIconFontModule.setIconText(view.getContext(), view, LkIconFontIcons.unChoose, 20, Color.LTGRAY);
                        }
                    }
                } else {
                    // Rows outside the upload tab, or folder rows, get an empty check label so a
                    // recycled view shows no leftover icon.
                    helper.setText(R.id.check, "");
                }
                if (delegate.isNormalModel()) {
                    setNormalClick(helper, item);
                } else {
                    setEditClick(helper, item);
                }
            }

        });
        View emptyView = filterPage.findViewById(R.id.iempty_view);
        listView.setEmptyView(emptyView);
        horizontalScrollView = filterPage.findViewById(R.id.horizontalScrollView);
        tabLayout = filterPage.findViewById(R.id.tabLayout);
        // Root view: tabs replace the breadcrumb, and the tab listener drives loading instead of a
        // direct initData call.
        if (TextUtils.isEmpty(dirNo)) {
            tabLayout.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.GONE);
            tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    filterParams.tab_typ = tabs.get(tab.getPosition()).pgmId;
                    initData();
                }
            });
            // Indexed by tab position, so tabList must return no more than three entries or
            // icons[i] throws.
            String[] icons = new String[]{"{docu-recent 20sp}\n", "{Read2 20sp}\n", "{docu-share 20sp}\n"};
            tabs = DocumentFilterActivity.FilterParams.tabList();
            for (int i = 0; i < tabs.size(); i++) {
                TypeItem item = tabs.get(i);
                IconTextView tab = (IconTextView) LayoutInflater.from(activity).inflate(R.layout.layout_document_tab, null);
                tab.setText(icons[i] + item.progNam);
                // Tabs are added unselected, so no load happens until the select call below.
                tabLayout.addTab(tabLayout.newTab().setCustomView(tab), false);
            }
            // Selecting index 1 fires onTabSelected, which sets tab_typ from tabs and makes the
            // first request; tabList therefore needs at least two entries.
            tabLayout.getTabAt(1).select();
        } else {
            LinearLayout dirPathLayout = findViewById(R.id.dir_path);
            tabLayout.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            // Posting the scroll defers it until after layout, when the scroll view has a width
            // and the last breadcrumb entry can be brought into view.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
            filterParams.file_no = dirNo;
            filterParams.tab_typ = "";
            List<Node> nodeList = Node.getNodeList();
            // One text view per node; for nodes root, A and B this shows "root >", "A >" and "B",
            // with only the last one in the darker colour. Clicking an entry passes its folder
            // number to Node.backDir.
            for (int i = 0; i < nodeList.size(); i++) {
                final Node node = nodeList.get(i);
                TextView textView = new TextView(activity);
                int topPadding = PixelUtils.dp2px(10);
                textView.setPadding(topPadding, topPadding, topPadding, topPadding);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Node.backDir(node.dirNo);
                    }
                });
                textView.setTextColor(getResources().getColor(i == nodeList.size() - 1 ? R.color.black_28 : R.color.black_65));
                textView.setText(node.dirName);
                if (i != nodeList.size() - 1) {
                    textView.append("   >");
                }
                dirPathLayout.addView(textView);
            }
            // Overwrites the empty tab type set above with the one received from the parent,
            // before the first request.
            filterParams.tab_typ = tabType;
            initData();
        }
        actionButton = filterPage.findViewById(R.id.add_button);
        // The add button opens the upload, image and new folder popup; actionButtonControl shows
        // it only on the "allupload" tab.
        LkIconFontModule.setIconText(this, actionButton, LkIconFontIcons.a1);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAction();
            }
        });
        actionButtonControl();
        ViewGroup bottomGroup = findViewById(R.id.bottom_container);
        // Bridges the bottom bar and the state objects to this activity; the select-all helpers
        // only touch rows that are files, so folders never count toward "all checked".
        listListener = new ListListener() {
            @Override
            public void checkAllData(boolean checkOrNot) {
                for (RowsBean rowsBean : list) {
                    if (rowsBean.getIsFile()) {
                        rowsBean.setCheck(checkOrNot);
                    }
                }
            }

            @Override
            public boolean isAllCheck() {
                for (RowsBean rowsBean : list) {
                    if (rowsBean.getIsFile() && !rowsBean.isCheck()) {
                        return false;
                    }
                }
                // With no file rows at all this returns true.
                return true;
            }

            @Override
            public void notifyListAdapter() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void downloadFiles() {
                DocumentListActivity.this.downloadFiles();
            }

            @Override
            public void shareFiles() {
                DocumentListActivity.this.shareFiles();
            }

            @Override
            public void deleteFiles() {
                DocumentListActivity.this.deleteFiles();
            }

            @Override
            public String getDirName() {
                return DocumentListActivity.this.getDirName();
            }

            @Override
            public void goUpDownPage() {
                DocumentListActivity.this.goUpDownPage();
            }

            @Override
            public void moreClick(View anchor) {
                DocumentListActivity.this.moreClick(anchor);
            }

            @Override
            public void onEditModeCancel() {
                // Showing the search bar again mirrors onItemCheck, which hides it when edit mode
                // starts.
                super.onEditModeCancel();
                searchLyt.setVisibility(View.VISIBLE);
            }
        };
        // Wiring order: the bottom bar gets the listener first, the states are built on both, and
        // the delegate is injected back into the listener.
        ListBottomImpl listBottom = new ListBottomImpl();
        listBottom.inject(listListener);
        listBottom.createBottomEditView(bottomGroup, this);

        StateNormalImpl stateNormal = new StateNormalImpl(listListener, listBottom, headerLayout, this);
        StateEditImpl stateEdit = new StateEditImpl(listListener, listBottom, headerLayout, this);
        StateDelegateImpl stateDelegate = new StateDelegateImpl(stateNormal, stateEdit);
        delegate = stateDelegate;
        listListener.inject(stateDelegate);
        // If the delegate does not start in normal mode, one changeModel call switches it so the
        // screen opens in normal mode.
        if (!delegate.isNormalModel()) {
            delegate.changeModel();
        }
    }

    ListState delegate;
    ListListener listListener;

    private void setNormalClick(final BaseAdapterHelper helper, final RowsBean item) {
        // In normal mode only files on the upload tab react to the check icon; other rows get a
        // null listener so a recycled view loses any earlier handler.
        if (isAlluploadTab() && item.getIsFile()) {//上传文件夹才有多选
            helper.setOnClickListener(R.id.check, v -> onItemCheck(item));
        } else {
            helper.setOnClickListener(R.id.check, null);
        }
        helper.getView().setOnClickListener(v -> {
            // A file tap logs a download, queues it in the transfer manager and opens the download
            // screen; a folder tap opens a new list instance that keeps the current tab type.
            if (item.getIsFile()) {
                addLog(item.getFileNo(), true);
                NetFileEntity netFileEntity = RowsBean.toNetFileEntity(TBL_NAM, "-1", item);
                NetfileManager.getInstance(activity).prepare(Arrays.asList(netFileEntity));
                NetfileManager.getInstance(activity).startDownload(netFileEntity, false);
                DownUIActivity.jumpDownUIActivity(activity, netFileEntity, item.getFileDtm(), item.getSize());
            } else {
                DocumentListActivity.jumpDocumentListActivity(activity, filterParams.tab_typ, item.getFileNo(), item.getOnlyFileNam());
            }
        });
        helper.getView().setOnLongClickListener(v -> {
            // Long press does nothing outside the upload tab; returning true in every case
            // consumes the press so the click handler does not fire too.
            if (!isAlluploadTab()) return true;
            new BottomPopupWindow().showPopupWindow(activity, activity.getWindow().getDecorView(),
                    Arrays.asList(getString(R.string.change_name), getString(R.string.del_file_or_dir))
                    , new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Index 0 renames; any other index deletes this single entry by its
                            // number, without the confirmation shown for multi-delete.
                            if (index == 0) {
                                dispatchReNameFile(item);
                            } else {
                                deleteFiles_real(item.getFileNo());
                            }
                        }
                    });
            return true;
        });
        actionButtonControl();
    }

    /**
     * In edit mode the add button is hidden, and both the check icon and the whole row toggle
     * selection for files only; folder taps are ignored.
     */
    private void setEditClick(final BaseAdapterHelper helper, final RowsBean item) {
        actionButton.setVisibility(View.GONE);
        View.OnClickListener clickListener = view -> {
            if (item.getIsFile()) {
                onItemCheck(item);
            }
        };
        helper.setOnClickListener(R.id.check, clickListener);
        helper.getView().setOnClickListener(clickListener);
    }

    private void onItemCheck(RowsBean item) {
        // The first check in normal mode switches to edit mode and remembers the item as the first
        // checked one.
        if (delegate.isNormalModel()) {
            searchLyt.setVisibility(View.GONE);
            delegate.changeModel();
            delegate.setFistCheck(item);
            item.setCheck(true);
        } else {
            // Example: tapping file A enters edit mode with A as first; tapping A again exits edit
            // mode. Tapping B instead checks B and clears the first-item record, so a later tap on
            // A only unchecks it. The exit path returns before onItemCheckStateChange.
            if (delegate.isFirstCheck(item) && item.isCheck()) {//再次点击首个选中项时退出多选
                searchLyt.setVisibility(View.VISIBLE);
                delegate.changeModel();
                adapter.notifyDataSetChanged();
                return;
            } else {
                item.setCheck(!item.isCheck());//取反
            }
            delegate.setFistCheck(null);
        }
        listListener.onItemCheckStateChange();
    }

    private boolean isAlluploadTab() {
        return TextUtils.equals("allupload", filterParams.tab_typ);
    }

    private void actionButtonControl() {
        // initView can trigger initData, through the tab select or the subfolder load, before
        // actionButton is assigned, so a null button is skipped.
        if (actionButton == null) return;
        if (isAlluploadTab()) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every reload also updates the add button, since the tab type may have just changed.
     */
    private void initData() {
        actionButtonControl();
        documentList();
    }

    private void documentList() {
        // Page "1" with a page size of Integer.MAX_VALUE requests the whole folder in one
        // response, which is why onLoadMore does nothing.
        ApiProxy.newProxyInstance(DocumentApi.class).documentList(Session.getOrgNo(), Session.getUserId(),
                filterParams.file_nam, filterParams.type, filterParams.order_fileld, filterParams.order_typ, filterParams.file_no,
                filterParams.tab_typ, filterParams.pgm_id, filterParams.update_date, filterParams.upload_user,
                "1", String.valueOf(Integer.MAX_VALUE)).convert(DocumentListResp.class).subscribe(new SimpleSubscriber<DocumentListResp>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }

            @Override
            public void onNext(DocumentListResp resp) {
                super.onNext(resp);
                // A result other than "success" leaves the current rows unchanged and only shows a
                // toast.
                if ("success".equals(resp.getResult())) {
                    DocumentListActivity.this.list.clear();
                    DocumentListActivity.this.list.addAll(resp.getRows());
                    DocumentListActivity.this.adapter.notifyDataSetChanged();
                } else {
                    toast(R.string.request_data_error);
                }
            }
        });
    }

    final void showAction() {
        new BottomPopupWindow().showPopupWindow(activity, activity.getWindow().getDecorView(), Arrays.asList(getString(R.string.upload_image), getString(R.string.upload_file), getString(R.string.create_dir), getString(R.string.cancel)), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Index 3, cancel, matches no case and does nothing.
                switch (index) {
                    case 0:
                        DocumentListActivity.this.dispatchPickPictureIntent();
                        break;
                    case 1:
                        DocumentListActivity.this.dispatchPickFileIntent();
                        break;
                    case 2:
                        DocumentListActivity.this.dispatchMakeDir();
                        break;
                }
            }
        });
    }

    private void dispatchPickPictureIntent() {
        // Allows up to 9 images; the result comes back to onActivityResult under REQUEST_IMAGE.
        PictureSelector.selectPicture(activity, 9, REQUEST_IMAGE);
    }

    private void dispatchPickFileIntent() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = Intent.createChooser(target, getString(R.string.select_file));
        try {
            startActivityForResult(intent, REQUEST_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, net.telvonix.platform.R.string.at_lease_install_file_manager_software, Toast.LENGTH_SHORT).show();
        }
    }

    private void dispatchMakeDir() {
        NewFolderPopFragment.getInstance().setType("0").init((newName) -> {
            // An empty name from the dialog falls back to a fixed default folder name; both calls
            // create a folder inside the current dirNo.
            if (TextUtils.isEmpty(newName)) {
                documentAdd(dirNo, false, "新建文件夹", "");
            } else {
                documentAdd(dirNo, false, newName, "");
            }
        }).show(getSupportFragmentManager(), "new");
    }

    /**
     * Builds one transfer entity per local path with dirNo as the remote path, then prepares and
     * starts each one; the server record is added later by the UploadSuccessEvent handler.
     */
    private void uploadMsgFile(List<String> uploadFilList, SimpleListener<String> listener) {
        Collection<NetFileEntity> uploadFiles = new ArrayList<>();
        String netpath = dirNo;
        for (String src : uploadFilList) {
            uploadFiles.add(RowsBean.toNetFileEntity(TBL_NAM, PGM_ID, "-1", new File(src), netpath));
        }
        for (NetFileEntity netFileEntity : uploadFiles) {
            NetfileManager.getInstance(activity).prepare(Arrays.asList(netFileEntity));
            // The same manager call is used with true here and with false for the downloads in
            // this class.
            NetfileManager.getInstance(activity).startDownload(netFileEntity, true);
        }
    }

    /**
     * isFile becomes "Y" or "N" in the request; this dirNo parameter hides the field of the same
     * name.
     */
    private void documentAdd(final String dirNo, boolean isFile, String fileName, String docId) {
//        dirNo  上传目录
//        isFile 是否文件
//        fileName  文件全名
//        docId    如果创建文件夹，则入参为空；如果上传文件，则文件docid
        ApiProxy.newProxyInstance(DocumentApi.class).documentAdd(Session.getOrgNo(), Session.getUserId(), isFile ? "Y" : "N",
                dirNo, docId, fileName, PGM_ID
        ).convert(AddFoldResp.class).subscribe(new SimpleSubscriber<AddFoldResp>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }

            @Override
            public void onNext(AddFoldResp resp) {
                super.onNext(resp);
                if (TextUtils.equals(resp.getResult(), "success")) {
                    // Posting the change for this folder makes every open instance with the same
                    // dirNo reload through onEvent.
                    EventBus.getDefault().post(new DocumentFileChangeEvent(dirNo));
                    // An empty docId marks folder creation, so the message depends on which of the
                    // two callers made the request.
                    if (TextUtils.isEmpty(docId)) {
                        toast("新建文件夹成功");
                    } else {
                        Toast.makeText(activity, String.format(getString(R.string.upload_success), fileName), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toast(resp.getMessage());
                }
            }
        });
    }

    /**
     * Each open instance receives the event and reloads only when it shows the changed folder.
     */
    public void onEvent(DocumentFileChangeEvent event) {
        if (dirNo.equals(event.dirNo)) {
            initData();
        }
    }

    public void onEvent(DocumentTanslateNumEvent event) {
        // Reloads only when the delegate reports a change from the new pending-transfer count.
        if (delegate.updateTranslateNum(event.num)) {
            initData();
        }
    }

    public void onEvent(UploadSuccessEvent event) {
        NetFileEntity netFileEntity = event.netFileEntity;
        // The row form of the entity gives its folder number, so only the instance showing that
        // folder registers the upload; its netpath is sent as the document id.
        RowsBean rowsBean = RowsBean.toFileEntiry(netFileEntity);
        if (dirNo.equals(rowsBean.getDirNo())) {
            documentAdd(dirNo, true, new File(netFileEntity.localfile).getName(), netFileEntity.netpath);
        }
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, where the Toast is
     * shown.
     */
    public void onEventMainThread(DownloadSuccessEvent event) {
        RowsBean rowsBean = RowsBean.toFileEntiry(event.netFileEntity);
        Toast.makeText(this, String.format(getString(R.string.download_complete), rowsBean.getFileNam()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // On Android Q and later the picker's Q-specific path is used instead of
                    // getPath.
                    boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        List<String> up_list = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            up_list.add(isAndroidQ ? media.getAndroidQToPath() : media.getPath());
                        }
                        uploadMsgFile(up_list, null);
                    }
                    break;
                case REQUEST_FILE:
                    Uri cloudFile = data.getData();
                    String local = UriFileUtil.getPath(activity, cloudFile);
                    File file = new File(local);
                    // 100 * 1024 * 1024L is 104857600 bytes; the L keeps the arithmetic in long,
                    // and larger files are rejected before any upload starts.
                    if (file.length() > 100 * 1024 * 1024L) {
                        ToastUtil.toast(R.string.dont_upload_file_size_over_100m);
                        return;
                    }
                    uploadMsgFile(Arrays.asList(local), null);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * The whole folder arrives in one request, so there is nothing further to page in.
     */
    @Override
    public void onLoadMore() {
//暂时没有
    }

    //更多的点击事件
    public void moreClick(View head_more) {
        // The menu items and their effect on sorting come from filterParams; each choice reloads
        // the list with the new settings.
        MenuHelper.with(activity).setWidth(PixelUtils.dp2px(120)).setTextSize(12).setInnerGravity(Gravity.CENTER)
                .setMenus(filterParams.popMenu(this))
                .setMenuItemClickListener(new MenuHelper.MenuItemClickListener() {
                    @Override
                    public void onMenuClicked(View anchorPopView, int index) {
                        filterParams.menuClick(index);
                        initData();
                    }
                }).showAsDropDown(head_more);
    }

    //点击按钮去上传下载页面
    public void goUpDownPage() {
        startActivity(new Intent(activity, UpDownListActivity.class));
    }

    //删除选中的文件
    public void deleteFiles() {
        // Checked files are sent as a JSON array string of their file numbers; with none checked,
        // no dialog appears.
        JSONArray fileNoArray = new JSONArray();
        for (RowsBean rowsBean : this.list) {
            if (rowsBean.getIsFile() && rowsBean.isCheck()) {
                fileNoArray.put(rowsBean.getFileNo());
            }
        }
        if (fileNoArray.length() == 0) return;
        new AlertDialog.Builder(activity).setMessage(R.string.sure_del_file)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles_real(fileNoArray.toString());
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    public String getDirName() {
        return dirName;
    }

    private void deleteFiles_real(String fileNos) {
        // fileNos is either one file number from the long-press menu or the JSON array string
        // built by deleteFiles.
        ApiProxy.newProxyInstance(DocumentApi.class).documentDelete(Session.getOrgNo(), Session.getUserId(), fileNos, PGM_ID)
                .convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }

            @Override
            public void onNext(String resp) {
                super.onNext(resp);
                // Success is judged by the raw response text containing "success", with no
                // parsing.
                if (resp != null && resp.contains("success")) {
                    EventBus.getDefault().post(new DocumentFileChangeEvent(dirNo));
                    //每个事件源都会收到通知
                    toast(R.string.del_file_success);
                } else {
                    toast(R.string.del_file_fail);
                }
            }
        });
    }

    //分享文件
    public void shareFiles() {
        // Only checked files are shared; each becomes a content URI string from PlatformService,
        // and the list is shared with the first share type it reports.
        ArrayList<RowsBean> selectFileList = new ArrayList<>();
        for (RowsBean rowsBean : this.list) {
            if (rowsBean.getIsFile() && rowsBean.isCheck()) {
                selectFileList.add(rowsBean);
            }
        }
        if (selectFileList.size() == 0) return;
        ArrayList<String> uriStrList = new ArrayList<>();
        for (RowsBean rowsBean : selectFileList) {
            uriStrList.add(PlatformService.instance().performCreateFileContentListener(rowsBean.getDocId(), rowsBean.getOnlyFileNam(), rowsBean.getSize(), FileUtil.getExt(rowsBean.getOnlyFileNam())));
        }
        PlatformService.instance().performShare(getSupportFragmentManager(), uriStrList, PlatformService.instance().performShareType()[0]);
    }

    //下载文件
    public void downloadFiles() {
        // One access log covers the whole selection as a JSON array of file numbers, then all
        // entities are prepared together and each download is started.
        ArrayList<RowsBean> selectFileList = new ArrayList<>();
        for (RowsBean rowsBean : this.list) {
            if (rowsBean.getIsFile() && rowsBean.isCheck()) {
                selectFileList.add(rowsBean);
            }
        }
        if (selectFileList.size() == 0) return;
        JSONArray fileNoArray = new JSONArray();
        for (RowsBean i : selectFileList) {
            fileNoArray.put(i.getFileNo());
        }
        addLog(fileNoArray.toString(), true);
        List<NetFileEntity> netEntityList = RowsBean.toNetFileEntityList(TBL_NAM, "-1", selectFileList);
        NetfileManager.getInstance(activity).prepare(netEntityList);
        for (NetFileEntity i : netEntityList) {
            NetfileManager.getInstance(activity).startDownload(i, false);
        }
    }

    //修改文件名字
    private void dispatchReNameFile(final RowsBean file) {
        // The file number is used as the document id for the rename request.
        final String docId = file.getFileNo();
        final String originalName = file.getOnlyFileNam();
        // Files keep their original extension, so naming "report.pdf" as "final" sends "final.pdf"
        // if getExt gives "pdf"; folders get no extension.
        String ext = file.getIsFile() ? ("." + FileExtUtil.getExt(originalName)) : "";
        NewFolderPopFragment.getInstance().setType("1").init((newName) -> {
            String final_name = newName + ext;
            updateFileName(docId, final_name);
        }).show(getSupportFragmentManager(), "new");
    }

    private void updateFileName(final String docId, String newName) {
        // Renames are logged with the "02" code before the request.
        addLog(docId, false);
        ApiProxy.newProxyInstance(DocumentApi.class).updateName(Session.getOrgNo(), Session.getUserId(), docId, newName)
                .convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }

            @Override
            public void onNext(String resp) {
                super.onNext(resp);
                // On success the change event reloads every instance showing this folder.
                if (resp != null && resp.contains("success")) {
                    EventBus.getDefault().post(new DocumentFileChangeEvent(dirNo));
                    toast(R.string.change_name_success);
                } else {
                    toast(R.string.change_name_file);
                }
            }
        });
    }

    private void addLog(String docId, boolean isDownOrEdit) {
        // Logs an access with code "01" for downloads and "02" for renames; the plain subscriber
        // ignores the response.
        ApiProxy.newProxyInstance(DocumentApi.class).addLog(Session.getOrgNo(), Session.getUserId(), docId, "MB", isDownOrEdit ? "01" : "02", PGM_ID)
                .convert(String.class).subscribe(new SimpleSubscriber<>());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and leaves the screen only when no drawer is
        // open.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else
            super.onBackPressed();
    }

}
