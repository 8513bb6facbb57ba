/*
 * Shows the attachments of one record in a vertical list. The arguments copied in onCreate choose
 * the source: a passed FileEntity becomes the only item, and otherwise the attachment list is
 * fetched from AttachApi while a progress dialog shows. The adapter it creates keeps polling the
 * download manager until onDestroy calls its destroy.
 */
package net.telvonix.approval.attach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.AttachApi;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.common.FileEntityResp;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CustomProgressDialog;

public class ApprovalDetailFJFragment extends Fragment {
    public String tblNam = "";
    public String pkValue = "";
    public String pgmId = "";
    private AttachListAdapter adapter;

    public CustomProgressDialog progressDialog;

    public FileEntity fileNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing key makes getString return null, which replaces the empty-string default; a
        // null table name or key later keeps the adapter's refresh loop from repeating.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.tblNam = bundle.getString("tblNam");
            this.pkValue = bundle.getString("pkValue");
            this.pgmId = bundle.getString("pgmId");
            this.fileNo = bundle.getParcelable("fileNo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_detail_docs, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.approval_detail_fj_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new AttachListAdapter(getActivity(), tblNam, pkValue));
        // When a file is passed in, no request is made and that single entry goes straight to the
        // adapter.
        if (fileNo == null) {
            getFiles();
        } else {
            adapter.setSingleData(fileNo);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's one-second refresh so nothing is posted to its handler after the
        // screen is gone.
        adapter.destroy();
    }

    private void getFiles() {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show("");
        ApiProxy.newProxyInstance(AttachApi.class).attachList(pkValue, tblNam, pgmId, "ATTACH", true, true).convert(FileEntityResp.class).subscribe(new SimpleSubscriber<FileEntityResp>() {

            @Override
            public void onNext(FileEntityResp fileEntityAResp) {
                super.onNext(fileEntityAResp);
                // A null or empty list leaves the adapter empty, but the dialog is still dismissed
                // below.
                if (fileEntityAResp.attachList != null && fileEntityAResp.attachList.size() > 0) {
                    adapter.setDatas(fileEntityAResp.attachList);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The dialog is closed before the error toast, so the error path also ends with no
                // dialog showing.
                progressDialog.dismiss();
                ToastUtil.showIOErrorToast(e);
            }
        });
    }
}
