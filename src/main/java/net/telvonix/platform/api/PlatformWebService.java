package net.telvonix.platform.api;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

/**
 * Legacy services of the deprecated PlatformFetcher calls; PlatformApi.fieldOptions and the
 * ContactApi lists replace them.
 */
@Deprecated
public interface PlatformWebService {
    /**
     * 字段选项: tblFields is "table@@field,table@@field"; reply {"table":{"field":[{label,value}]}}.
     */
    @APath("framework/ajax/dk_st_options/1.0/fieldOption")
    SimpleSubscription fieldOption(@AParam("orgNo") String orgNo,
                                   @AParam("userId") String userId,
                                   @AParam("tblFields") String tblFields);

    /**
     * 组织架构: departments and users changed since oldTime; reply {"depts":[…],"users":[…]}.
     */
    @APath("framework/org/organization/1.0/info")
    SimpleSubscription organizationInfo(@AParam("oldTime") String oldTime,
                                        @AParam("sync") String sync);
}
