/*
 * Pager adapter that serves fragments and tab titles from two parallel public lists that callers
 * fill directly; the page count follows the fragment list alone.
 */
package app.editor.controls;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class EditorPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public EditorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    // -2: no kept position, so pages are rebuilt on change
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // With no titles every page gets an empty title; otherwise the titles list must be at
        // least as long as the fragment list, or get throws IndexOutOfBoundsException.
        if (this.titles.size() <= 0) {
            return "";
        }
        Object obj = this.titles.get(position);
        return (CharSequence) obj;
    }

    @Override
    public final Fragment getItem(int position) {
        Object fragment = this.fragments.get(position);
        return (Fragment) fragment;
    }
}
