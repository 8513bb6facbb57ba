/*
 * Hook point for VPN handling: subclasses supply an Rx transformer to wrap streams, an activity
 * binding and a VPN sign-out call.
 */
package net.telvonix.provider.vpn;

import androidx.fragment.app.FragmentActivity;

import rx.Observable;

public abstract class IVpn {
    public abstract <T> Observable.Transformer<T, T> vpnTransformer();
    public abstract void setActivity(FragmentActivity activity);
    public abstract void vpnOut();

    /**
     * Default implementation does nothing: the transformer returns the stream unchanged. The field
     * is public and non-final, so another implementation can be installed by assignment.
     */
    public static IVpn instance = new IVpn() {
        @Override
        public <T> Observable.Transformer<T, T> vpnTransformer() {
            return new Observable.Transformer<T, T>() {
                @Override
                public Observable<T> call(Observable<T> tObservable) {
                    return tObservable;
                }
            };
        }

        @Override
        public void setActivity(FragmentActivity activity) {

        }

        @Override
        public void vpnOut() {

        }
    };
}
