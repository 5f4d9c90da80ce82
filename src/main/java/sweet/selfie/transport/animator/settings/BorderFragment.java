/*
 * Builds the border editor around sourceBitmap. setupViews wraps the bitmap in a BitmapMaskView
 * fitted to the screen area above the controls and adds it to rootImage. It then gives the tab,
 * colour and slider controls listeners that receive this fragment, and lets the expand toggle show
 * or hide the control row. Done takes the masked view's final bitmap, pushes it to EditActivity
 * and removes this fragment; Back leaves edit mode.
 */
package sweet.selfie.transport.animator.settings;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.BasePresenterFragment;
import app.blur.BitmapMaskView;
import app.border.listeners.BorderClickListener;
import app.border.listeners.InnerSeekBarListener;
import app.border.listeners.OuterSeekBarListener;
import app.border.listeners.RadiusSeekBarListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Border tool: a coloured frame around sourceBitmap (outside: width, corner radius, colour;
 * inside: an outline with its opacity). Done hands the framed photo to EditActivity.
 */
public class BorderFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    @BindView(R.id.rootImage)
    public RelativeLayout rootImage;
    @BindView(R.id.tvRadius)
    public TextView tvRadius;
    @BindView(R.id.tvInnerCount)
    public TextView tvInnerCount;
    @BindView(R.id.tvOuterCount)
    public TextView tvOuterCount;
    @BindView(R.id.tvRadiusCount)
    public TextView tvRadiusCount;
    @BindView(R.id.buttonOutside)
    public View buttonOutside;
    @BindView(R.id.buttonInside)
    public View buttonInside;
    @BindView(R.id.btnOuterPick)
    public View btnOuterPick;
    @BindView(R.id.btnInnerPick)
    public View btnInnerPick;
    @BindView(R.id.sbInner)
    public SeekBar sbInner;
    @BindView(R.id.sbOuter)
    public SeekBar sbOuter;
    @BindView(R.id.sbRadius)
    public SeekBar sbRadius;
    @BindView(R.id.btnExpand)
    public ExpandToggleButton btnExpand;
    @BindView(R.id.llBorderControls)
    public View llBorderControls;
    /**
     * Read by setupViews, so it has to be set before the view is built.
     */
    public Bitmap sourceBitmap;
    public BitmapMaskView borderView;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_border;
    }

    @Override
    public final void setupViews() {
        // The photo is fitted into the screen above the 156 dp control panel.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a 2400 px tall screen at density 3 loses 468 px, leaving 1932 px, while the
        // full screen width is kept.
        int height = (int) (getResources().getDisplayMetrics().heightPixels
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156, getResources().getDisplayMetrics()));
        borderView = new BitmapMaskView(requireActivity(), sourceBitmap);
        borderView.setMatrixRoot(kotlin.reflect.AppHelpers.fitMatrix(sourceBitmap, width, height));
        rootImage.addView(borderView);
        buttonOutside.setSelected(true);
        // Each click listener gets this fragment plus an index that tells apart the four buttons
        // it serves.
        buttonOutside.setOnClickListener(new BorderClickListener(this, 0));
        buttonInside.setOnClickListener(new BorderClickListener(this, 1));
        btnOuterPick.setOnClickListener(new BorderClickListener(this, 2));
        btnInnerPick.setOnClickListener(new BorderClickListener(this, 3));
        sbInner.setOnSeekBarChangeListener(new InnerSeekBarListener(this));
        sbOuter.setOnSeekBarChangeListener(new OuterSeekBarListener(this));
        sbRadius.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
        btnExpand.setOnCheckedChangeListener((button, checked) ->
                llBorderControls.setVisibility(checked ? View.VISIBLE : View.GONE));
    }

    @Override
    public final void onViewReady() {
    }

    @OnClick({R.id.btnBack, R.id.btnDone})
    public void onViewClicked(View view) {
        // Any other id, that is Back, leaves edit mode without pushing a bitmap.
        if (view.getId() == R.id.btnDone) {
            ((EditActivity) requireActivity()).pushEditedBitmap(borderView.getBitmapFinal());
            ((EditActivity) requireActivity()).removeFragment(this);
        } else {
            exitEditMode();
        }
    }
}
