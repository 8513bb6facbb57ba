/*
 * Contract for the home banner config, the terms-agreement check and app index registration, all
 * returned as Observables.
 */
package net.telvonix.platform.ui.home;

import android.content.Context;

import rx.Observable;

public interface HomeDataRepository {

    Observable<HomeBannerResp> getHomerBanner(boolean forceFresh);

    Observable<Boolean> showSecret(Context context);

    Observable<Boolean> getAppIndexInfo();
}
