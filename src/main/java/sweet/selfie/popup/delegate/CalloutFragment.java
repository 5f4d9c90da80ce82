/*
 * Shows sourceBitmap with a resizable text box over it whose background is the chosen bubble, and
 * a horizontal bubble list whose CalloutListener drives selectCallout. A CalloutTextWatcher
 * watches inputText, and updateText stores the text that Done sends on. from, read from the
 * arguments in onCreate, decides whether Done adds to an open CalloutDetailsFragment or opens a
 * new one. Both cases use the same fragment tag.
 */
package sweet.selfie.popup.delegate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import app.background.CalloutInputClickListener;
import app.background.CalloutListener;
import app.background.CalloutTextWatcher;
import app.base.BasePresenterFragment;
import app.blur.AutoResizeTextView2;

import sweet.selfie.adapter.animation.CalloutAdapter;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.home.CalloutDetailsFragment;

/**
 * Picks a callout bubble and types its text over the photo. Done opens the callout details on the
 * photo with that bubble and text, or, when opened from the details ("from" 1), adds it there.
 */
public class CalloutFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements View.OnClickListener {

    /**
     * Bubble list positions index this array, so selectCallout needs a position below its 38
     * entries.
     */
    public static final int[] calloutImages = {
            R.drawable.qjcallout_1, R.drawable.qjcallout_2, R.drawable.qjcallout_3, R.drawable.qjcallout_4,
            R.drawable.qjcallout_5, R.drawable.qjcallout_6, R.drawable.qjcallout_7, R.drawable.qjcallout_8,
            R.drawable.qjcallout_9, R.drawable.qjcallout_10, R.drawable.qjcallout_11, R.drawable.qjcallout_12,
            R.drawable.qjcallout_13, R.drawable.qjcallout_14, R.drawable.qjcallout_15, R.drawable.qjcallout_16,
            R.drawable.qjcallout_17, R.drawable.qjcallout_18, R.drawable.qjcallout_19, R.drawable.qjcallout_20,
            R.drawable.qjcallout_21, R.drawable.qjcallout_22, R.drawable.qjcallout_23, R.drawable.qjcallout_24,
            R.drawable.qjcallout_25, R.drawable.qjcallout_26, R.drawable.qjcallout_27, R.drawable.qjcallout_28,
            R.drawable.qjcallout_29, R.drawable.qjcallout_30, R.drawable.qjcallout_31, R.drawable.qjcallout_32,
            R.drawable.qjcallout_33, R.drawable.qjcallout_34, R.drawable.qjcallout_35, R.drawable.qjcallout_36,
            R.drawable.qjcallout_37, R.drawable.qjcallout_38};
    /**
     * Text colours; the preview text takes the first.
     */
    public static final int[] colors = {Color.BLACK};

    public Bitmap sourceBitmap;
    /**
     * from is 1 when Done should add to the details fragment already shown, and any other value
     * opens new details.
     */
    public int from;
    public boolean keyboardVisible;
    public EditText inputText;
    public String text = "";
    public float textSize = 30;
    public int resBackground = calloutImages[0];
    public AutoResizeTextView2 resizeTextView;
    public FrameLayout layoutCanvasText;
    public ImageView previewImage;
    public RecyclerView calloutList;
    public CalloutAdapter calloutAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, from keeps its default of 0, the branch that opens new details.
            from = getArguments().getInt("from", 0);
        }
    }

    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_callout;
    }

    @Override
    public final void findViews() {
        inputText = rootView.findViewById(R.id.edInput);
        layoutCanvasText = rootView.findViewById(R.id.layoutCanvasText);
        previewImage = rootView.findViewById(R.id.imvPreview);
        calloutList = rootView.findViewById(R.id.rcv_data);
    }

    @Override
    public final void setupViews() {
        // The preview image stays empty when no bitmap was handed in.
        if (sourceBitmap != null) {
            previewImage.setImageBitmap(sourceBitmap);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        resizeTextView = new AutoResizeTextView2(getContext());
        resizeTextView.setBackgroundResource(resBackground);
        // The bubble box is half the screen width wide and three eighths of it tall: 540 x 405 px
        // on a 1080 px wide screen.
        resizeTextView.setWidth(width / 2);
        resizeTextView.setHeight(width * 3 / 8);
        resizeTextView.setGravity(Gravity.CENTER);
        resizeTextView.setTextColor(colors[0]);
        resizeTextView.setTextSize(textSize);
        layoutCanvasText.addView(resizeTextView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        calloutAdapter = new CalloutAdapter(new CalloutListener(this));
        calloutList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        calloutList.setAdapter(calloutAdapter);

        inputText.addTextChangedListener(new CalloutTextWatcher(this));
        // Tapping the field and tapping the keyboard row use the same listener class, told apart
        // by 0 and 1.
        inputText.setOnClickListener(new CalloutInputClickListener(this, 0));
        rootView.findViewById(R.id.llKeyboard).setOnClickListener(new CalloutInputClickListener(this, 1));
        rootView.findViewById(R.id.btnDone).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public final void onViewReady() {
    }

    /**
     * The bubble at this position of the list becomes the preview's background.
     */
    public final void selectCallout(int position) {
        resBackground = calloutImages[position];
        // requestLayout makes the box measure again with the new background drawable.
        resizeTextView.setBackgroundResource(resBackground);
        resizeTextView.requestLayout();
    }

    /**
     * Called once the preview has fitted the text: the preview redraws with it.
     */
    public final void updateText(String text) {
        this.text = text;
        // invalidate only redraws the box and does not lay it out again.
        resizeTextView.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone: {
                EditActivity editActivity = (EditActivity) getActivity();
                if (from == 1) {
                    // The tag must match the one passed to showFragment below. If no details
                    // fragment is found, the bubble and text are dropped and this fragment is
                    // still removed.
                    CalloutDetailsFragment details = (CalloutDetailsFragment) editActivity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                    if (details != null) {
                        details.addTextContent(resBackground, text);
                    }
                } else {
                    CalloutDetailsFragment details = new CalloutDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The bubble and text travel as arguments under the keys "resBackground" and
                    // "string", while the photo is set directly as baseBitmap.
                    bundle.putInt("resBackground", resBackground);
                    bundle.putString("string", text);
                    details.setArguments(bundle);
                    details.baseBitmap = sourceBitmap;
                    editActivity.showFragment(details, "calloutDetailsFrament");
                }
                editActivity.removeFragment(this);
                break;
            }
            case R.id.btnCancel:
                // Cancel goes through showDiscardDialog instead of removing the fragment directly.
                showDiscardDialog();
                break;
            default:
                break;
        }
    }
}
