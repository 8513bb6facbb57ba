/*
 * Fixed IModel entry with id "2" and the shared "more" label, whose only real work is drawing a
 * gray dashed rectangle that fills the given container. Its menu, badge and children are inert:
 * the setters ignore their input, the getters return null or zero, and startActivityWithUrl does
 * nothing.
 */
package net.telvonix.work.anchors.model;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.provider.tools.Utils;
import net.telvonix.work.R;

/**
 * @ Description: 查询更多的虚线框
 */
public class DashMoreModel implements IModel {


    @Override
    public String getId() {
        return "2";
    }

    @Override
    public String getName() {
        return Utils.getString(R.string.more);
    }

    @Override
    public String getPgmId() {
        // The program id reuses the id, so both read "2".
        return getId();
    }

    @Override
    public String getMenuId() {
        return null;
    }

    @Override
    public void setMenuId(String nodeId) {

    }

    @Override
    public int getBadgeCount() {
        return 0;
    }

    @Override
    public void setBadgeCount(int badgeCount) {

    }

    @Override
    public List<WebModel> getChildren() {
        return null;
    }

    @Override
    public void setChildren(List<WebModel> children) {

    }

    @Override
    public void startActivityWithUrl(Context context) {

    }


    @Override
    public void displayImageView(ViewGroup viewGroup) {
        // Each call appends a new ImageView, so calling this twice on one container leaves two
        // dashed boxes in it.
        ImageView dashBox = new ImageView(viewGroup.getContext());
        dashBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dashBox.setImageResource(R.drawable.gray_dash_rectangle);
        viewGroup.addView(dashBox);
    }
}
