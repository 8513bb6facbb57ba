/*
 * Fixed IModel entry with id "1" and the shared "more" label, which draws a more icon that fills
 * its container. Its menu id, badge and children are inert: the setters ignore their input, the
 * getters return null or zero, and startActivityWithUrl does nothing.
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

public class DefaultMoreModel implements IModel {


    @Override
    public String getId() {
        return "1";
    }

    @Override
    public String getName() {
        return Utils.getString(R.string.more);
    }

    @Override
    public String getPgmId() {
        // The program id mirrors the id, so both are "1", which differs from the dashed entry's
        // "2".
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
        // A fresh ImageView is added on every call, so repeated calls stack several icons in one
        // container.
        ImageView moreBox = new ImageView(viewGroup.getContext());
        moreBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moreBox.setImageResource(R.drawable.module_more);
        viewGroup.addView(moreBox);
    }
}
