/*
 * Methods a query form supplies: its view, its parameter map, its storage key and how it reacts to
 * a quick-search tap.
 */
package net.telvonix.provider.base.query;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IQuickQuery {

    /**
     * Counterpart of applyParam: a form reports its current values here as a string map.
     */
    Map<String, String> getParam();

    void applyParam(Map<String, String> param);

    void onQuickClick(int position, Map<String, String> param);

    View getView(ViewGroup viewGroup);

    String getKey();
}
