/*
 * Swaps the fragment's panel when a tab is selected: position 0 loads blurFragment and every other
 * position loads cutFragment. Unselect and reselect do nothing, so tapping the current tab keeps
 * its panel.
 */
package app.blur.editor;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab 0 shows the eraser panel, tab 1 (blur mode only) the blur-strength panel.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final BlurEraserFragment fragment;

    public TabSelectionListener(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.replaceFragment(tab.getPosition() == 0 ? fragment.blurFragment : fragment.cutFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
