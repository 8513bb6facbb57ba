/*
 * Picks a renderer per bean from its isImage result: a new PictureView for images, otherwise a new
 * FileView.
 */
package net.telvonix.platform.imageLayout2;

import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.view.FileView;
import net.telvonix.platform.imageLayout2.view.IView;
import net.telvonix.platform.imageLayout2.view.PictureView;

public class ViewProvider implements IViewProvider<IBean, IView<IBean>> {
    @Override
    public IView<IBean> getView(IBean bean) {
         return bean.isImage() ? new PictureView<>() : new FileView<>();
    }
}
