/*
 * Declares one deprecated request to the mobile upload file servlet. Each argument is bound to the
 * parameter name in its AParam annotation, and the call yields a SimpleSubscription.
 */
package net.telvonix.platform.imageLayout;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

@Deprecated// 这个api不用了
public interface ImageLayoutApi {

    @APath("mobileUploadFileServlet?type=2")
    SimpleSubscription mobileUploadFileServlet(@AParam("orgno") String orgno, @AParam("userid") String userid,
                                               @AParam("page") String page, @AParam("limit") String limit,
                                               @AParam("type") String type, @AParam("handlesta") String handlesta);

}
