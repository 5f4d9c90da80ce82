package presenter;

import android.view.View;

import app.crop2.CropView;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

/**
 * Presenter of the sticker tool: closes the skew tool, keeping (cancelEdit) or dropping
 * (cancelSkew) the skew.
 */
public class StickerController implements MvpPresenter<MvpView> {
    public final Object fragment;
    public Object view;

    public StickerController(StickerFragment fragment) {
        this.fragment = fragment;
        this.view = fragment;
    }

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /** Done on the skew tool: the sticker keeps its skew and shows again. */
    public void cancelEdit() {
        StickerFragment stickerFragment = (StickerFragment) fragment;
        CropView cropView = stickerFragment.stickerSettings;
        if (cropView != null) {
            stickerFragment.selectedSticker.setBitmapAlpha(cropView.getBitmapAlpha());
            stickerFragment.flEraserSticker.removeView(cropView);
            stickerFragment.stickerSettings = null;
        }
        stickerFragment.flEraserSticker.setVisibility(View.GONE);
        stickerFragment.showOptionMenu();
        stickerFragment.buttonDone.setVisibility(View.VISIBLE);
        stickerFragment.buttonCancel.setVisibility(View.VISIBLE);
        stickerFragment.btnShopSticker.setVisibility(View.VISIBLE);
    }

    /** Back on the skew tool: the skew of this session is dropped. */
    public void cancelSkew() {
        StickerFragment stickerFragment = (StickerFragment) fragment;
        CropView cropView = stickerFragment.stickerSettings;
        if (cropView != null) {
            stickerFragment.selectedSticker.setDst2(cropView.src2);
        }
        cancelEdit();
    }
}
