// Stand-in for Huawei HMS 2.x SDK (com.huawei.hms.support.api.push.HuaweiPush): the token is a local id,
// fixed per app install, instead of one issued by Huawei's push service.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public final class HuaweiPush {
    public static final String PUSH_API = "HuaweiPush.API";
    public static final PushApi HuaweiPushApi = new PushApi();

    public static final class PushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            SharedPreferences sp = client.getContext().getSharedPreferences("hms_push_standin", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            return new PendingResult<>(new TokenResult(token));
        }
    }

    private HuaweiPush() {
    }
}
