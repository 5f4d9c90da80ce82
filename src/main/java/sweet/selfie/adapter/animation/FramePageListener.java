package sweet.selfie.adapter.animation;

import androidx.viewpager.widget.ViewPager;

public final class FramePageListener implements ViewPager.OnPageChangeListener {
    public final FrameFragment fragment;

    public FramePageListener(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(float positionOffset, int positionOffsetPixels) {
    }
    /**
     * Keeps the frame list selection in step with the position passed to d.
     */
    @Override
    public void d(int position) {
        fragment.frameAdapter.setSelected(position);
    }
    @Override
    public void c(int i) {
    }
}
