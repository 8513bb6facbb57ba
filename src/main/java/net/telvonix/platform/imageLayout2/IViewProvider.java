/*
 * Maps a bean to the renderer type that can display it.
 */
package net.telvonix.platform.imageLayout2;

import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.view.IView;

public interface IViewProvider<M extends IBean,V extends IView<M>> {

    V getView(M bean);

}
