/*
 * Shows a name-value item's label and builds one clickable row per attached file inside a
 * container. Each row is inflated from item_doc_view_holder and given an icon chosen by file
 * extension, the file name, and an AttachItemClickListener bound to that file.
 */
package net.telvonix.approval.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;
import net.telvonix.platform.bean.MultiTypNameValueBean;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.provider.tools.storage.FileExtUtil;

public class AttachViewHolder extends RecyclerView.ViewHolder {

    private TextView label;
    private LinearLayout attachContainer;

    public AttachViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.desc_label);
        attachContainer = (LinearLayout) itemView.findViewById(R.id.attach_container);
    }

    public void setData(MultiTypNameValueBean item) {
        label.setText(item.name);
        // Clearing first stops rows from an earlier binding of this recycled holder from staying
        // next to the new ones.
        attachContainer.removeAllViews();
        // The adapter binds this holder only for items whose attach list is non-null and
        // non-empty, so the loop has at least one file.
        for (FileEntity fileEntity : item.getAttach()) {
            View view = LayoutInflater.from(attachContainer.getContext()).inflate(R.layout.item_doc_view_holder, attachContainer, false);
            ImageView fileIcon = (ImageView) view.findViewById(R.id.doc_icon);
            TextView fileName = (TextView) view.findViewById(R.id.doc_name);
            fileIcon.setImageDrawable(view.getContext().getResources().getDrawable(FileExtUtil.getExtIcon(fileEntity.fileext)));
            fileName.setText(fileEntity.filename);
            view.setOnClickListener(new AttachItemClickListener(this, fileEntity));
            attachContainer.addView(view);
        }

    }

}
