/*
 * Binds one FileEntity as a document row: a fixed attachment label, an icon picked from the file
 * extension, and the file name. A DocItemClickListener is set on the whole row.
 */
package net.telvonix.approval.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.storage.FileExtUtil;

public class DocViewHolder extends RecyclerView.ViewHolder {

    private TextView label;
    private ImageView fileIcon;
    private TextView fileName;

    public DocViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.doc_label);
        fileIcon = (ImageView) itemView.findViewById(R.id.doc_icon);
        fileName = (TextView) itemView.findViewById(R.id.doc_name);
    }

    public void setData(FileEntity fileEntity, boolean labelVisible) {
        label.setText(Utils.getString(R.string.desc_attach));
        fileIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(FileExtUtil.getExtIcon(fileEntity.fileext)));
        fileName.setText(fileEntity.filename);
        // The adapter always passes false, so the label is GONE and takes no space in the detail
        // list.
        label.setVisibility(labelVisible ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener, which replaces the one left from an earlier binding of
        // this recycled view.
        itemView.setOnClickListener(new DocItemClickListener(this));
    }

}
