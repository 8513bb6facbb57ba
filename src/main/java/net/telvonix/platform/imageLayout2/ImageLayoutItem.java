/*
 * Wraps a local or network file bean and adds an upload state, passing the IBean queries on to
 * that delegate. The path constructor starts an item as a local file, and the FileEntity
 * constructor starts it as an already saved upload. setItemStateAndUUid moves an item to a new
 * state and records a uuid. The static helpers filter a list of items by delegate kind, by state,
 * or collect the uuids of uploads not yet saved.
 */
package net.telvonix.platform.imageLayout2;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.bean.LocalFileBean;
import net.telvonix.platform.imageLayout2.bean.NetFileBean;

public class ImageLayoutItem implements IBean {

    private ImageLayoutItem() {
    }
    /**
     * {@link ImageLayoutItem#ITEM_STATE_LOCAL}
     * {@link ImageLayoutItem#ITEM_STATE_UPLOAD_NO_SAVE}
     * {@link ImageLayoutItem#ITEM_STATE_UPLOAD_SAVED}
     */
    private int state = -1;

    /**
     * 本地文件
     */
    public static final int ITEM_STATE_LOCAL = 0;
    /**
     * 上传完成保存之前
     */
    public static final int ITEM_STATE_UPLOAD_NO_SAVE = 1;
    /**
     * 上传完成保存之后
     */
    public static final int ITEM_STATE_UPLOAD_SAVED = 2;


    /**
     * Must be set before any IBean getter is called, since each getter forwards to it.
     */
    IBean delegate;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
    public IBean getDelegate() {
        return delegate;
    }

    public void setDelegate(IBean delegate) {
        this.delegate = delegate;
    }

    public ImageLayoutItem(String localPath) {
        this.delegate = new LocalFileBean(localPath);
        this.state=ITEM_STATE_LOCAL;
    }

    public ImageLayoutItem(FileEntity fileEntity) {
        this.delegate = new NetFileBean(fileEntity);
        this.state=ITEM_STATE_UPLOAD_SAVED;
    }

    @Override
    public String getFileName() {
        return delegate.getFileName();
    }

    @Override
    public String getExt() {
        return delegate.getExt();
    }

    @Override
    public boolean isImage() {
        return delegate.isImage();
    }


    @Override
    public String getGlideUrl() {
        return delegate.getGlideUrl();
    }



    /**
     * Sets the state for any item, but stores the uuid only when the delegate is a local file; for
     * a network delegate the uuid is dropped.
     */
    public void setItemStateAndUUid(int itemState,String uuid) {
        setState(itemState);
        if(getDelegate() instanceof LocalFileBean){
            ((LocalFileBean) getDelegate()).setUuid(uuid);
        }
    }

    public static List<String> getLocalFilePaths(List<ImageLayoutItem> imageLayoutItemList){
        List<String> reslist=new ArrayList<>();
        for (ImageLayoutItem item : imageLayoutItemList) {
            // Collects paths by delegate type, not by state, so local items in every state are
            // included.
            if(item.getDelegate() instanceof LocalFileBean){
              reslist.add(((LocalFileBean) item.getDelegate()).getLocalFilePath());
            }
        }

        return reslist;
    }

    public static List<ImageLayoutItem> getStateItem(List<ImageLayoutItem> l,int state){
        List<ImageLayoutItem> reslist=new ArrayList<>();
        for (ImageLayoutItem item : l) {
            if(item.getState()==state){
                reslist.add(item);
            }
        }

        return reslist;
    }

    public static List<String> getUUIds(List<ImageLayoutItem> l){
        List<String> reslist=new ArrayList<>();
        for (ImageLayoutItem item : l) {
            // Only items in the uploaded-not-saved state that are still backed by a local file
            // count. An item after setItemStateAndUUid(ITEM_STATE_UPLOAD_NO_SAVE, id) yields id,
            // while one built from a FileEntity is skipped on both tests.
            if(item.getState()==ITEM_STATE_UPLOAD_NO_SAVE && item.getDelegate() instanceof LocalFileBean){
                reslist.add(((LocalFileBean) item.getDelegate()).getUuid());
            }
        }
        return reslist;
    }


}
