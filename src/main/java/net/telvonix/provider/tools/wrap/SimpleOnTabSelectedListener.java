/*
 * Gives the three TabLayout tab callbacks empty bodies, so a listener can override only selection,
 * unselection or reselection.
 */
package net.telvonix.provider.tools.wrap;

import com.google.android.material.tabs.TabLayout;

/**
 * OnTabSelectedListener with empty methods; override the ones needed.
 */
public class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
