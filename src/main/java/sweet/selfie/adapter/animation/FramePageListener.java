/*
 * Follows the frame pager and moves the frame list's highlight to whichever page becomes selected,
 * ignoring the scroll callbacks.
 */
package sweet.selfie.adapter.animation;

import androidx.viewpager.widget.ViewPager;

public final class FramePageListener implements ViewPager.OnPageChangeListener {
    public final FrameFragment fragment;

    public FramePageListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    /**
     * Keeps the frame list selection in step with the page shown.
     */
    @Override
    public void onPageSelected(int position) {
        // setSelected leaves the highlight unchanged for positions outside the adapter's list.
        fragment.frameAdapter.setSelected(position);
    }
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
