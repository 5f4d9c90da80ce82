/*
 * Keeps the thumbnail strip in step with the pager: each page selected by swiping marks the same
 * index in the strip, and the scroll callbacks do nothing.
 */
package app.selfie.sticker;

import androidx.viewpager.widget.ViewPager;

import thumb.ThumbAdapter;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final StickerFragment2 owner;

    public PageChangeListener(StickerFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int i) {
        ThumbAdapter slider = this.owner.thumbAdapter;
        slider.setSelected(i);
    }
    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
