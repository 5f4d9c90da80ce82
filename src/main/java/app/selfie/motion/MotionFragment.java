/*
 * Lets the user trace an outline over a photo in a CropView, set an image count with a seek bar
 * and hand the result back to the editing activity. onCreateView fits sourceBitmap into the screen
 * area left over after the header, the support footer and the ad banner, so sourceBitmap and
 * editCallback must be assigned before the view is created. The check button renders the view at
 * photo size and pushes it to the host activity. The eraser button sends the cropped bitmap to
 * CutActivity through the private file "temp", and onActivityResult reads that file back into the
 * view. onDestroyView drops the view, root and callback references, which is why the handlers test
 * drawingView for null.
 */
package app.selfie.motion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.crop.CropView;

import com.google.android.gms.ads.AdSize;
import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.CutActivity;
import sweet.selfie.adapter.animation.EditActivity.EditActivityListener;

public final class MotionFragment extends Fragment implements View.OnClickListener, CropView.CropListener {
    /**
     * Photo being edited. It is passed to the CropView and to the fit computation in onCreateView,
     * so it has to be set before then.
     */
    public Bitmap sourceBitmap;
    public View rootView;
    /**
     * Pixel height of the banner, or 0 when ads are off. It is subtracted from the area the photo
     * is fitted into.
     */
    public int adHeight = 0;
    /**
     * Measured pixel heights of the header and the support footer, which are also taken off the
     * fit area.
     */
    public int headerHeight = 0;
    public int supportFooterHeight = 0;

    public FragmentActivity activity;

    public CropView drawingView;
    public LinearLayout drawContainer, footer, supportFooter;

    public AppCompatSeekBar seekBar;
    public TextView countText;

    /**
     * Contract for the host. The handlers in this file cast the stored instance to
     * EditActivityListener and work through its activity; they do not call these two methods.
     */
    public interface EditCallback {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    /**
     * Must be an EditActivityListener, because each handler that uses it casts it to that type.
     */
    public EditCallback editCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qjfragment_motion, container, false);


        View btnComplete = rootView.findViewById(R.id.btn_check);
        btnComplete.setOnClickListener(this);

        View btnClose = rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        View btnReset = rootView.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        View btnEraser = rootView.findViewById(R.id.btnEraser);
        btnEraser.setOnClickListener(this);



        View btnDemo = rootView.findViewById(R.id.btnDemo);

        btnDemo.setOnTouchListener(touchListener);

        ImageButton rs = (ImageButton) rootView.findViewById(R.id.btnReset);
        ImageButton er = (ImageButton) rootView.findViewById(R.id.btnEraser);
        ImageButton demo = (ImageButton) rootView.findViewById(R.id.btnDemo);

        drawContainer = (LinearLayout) rootView.findViewById(R.id.linear);

        LinearLayout head = (LinearLayout) rootView.findViewById(R.id.apply_header);


        footer = (LinearLayout) rootView.findViewById(R.id.footer);
        supportFooter = (LinearLayout) rootView.findViewById(R.id.supportFooter);

        seekBar = (AppCompatSeekBar) rootView.findViewById(R.id.seekBar);
        countText = (TextView) rootView.findViewById(R.id.tvCount);

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        getActivity();

        Toast.makeText(getActivity(), getResources().getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        getResources().getDimension(R.dimen.height_toolbar);
        getResources().getDimension(R.dimen.dp100);


        // The header and support footer are measured here because they have not been laid out yet,
        // and their heights are needed below for the fit.
        head.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.headerHeight = head.getMeasuredHeight();

        supportFooter.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.supportFooterHeight = supportFooter.getMeasuredHeight();

        // With ads, the banner's pixel height is reserved. Without them, the sponsored container
        // is collapsed to height 0 so it takes no room, and nothing is reserved.
        if (AppHelpers.adsShown()) {
            this.adHeight = AdSize.BANNER.getHeightInPixels(activity);

        } else {
            this.adHeight = 0;
            View ads = rootView.findViewById(R.id.fml_motion_sponsored);
            ads.getLayoutParams().height = 0;

        }

        drawingView = new CropView(getContext(), sourceBitmap, this);

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 146, getResources().getDisplayMetrics());


        // The photo is fitted into the full screen width and the height left over. For example, a
        // 1920-pixel screen with bars of 160, 200 and 150 leaves 1920 - 160 - 200 - 150 = 1410
        // pixels.
        Matrix matrix = AppHelpers.fitMatrix(sourceBitmap, width, (height - headerHeight - supportFooterHeight - adHeight));
        drawingView.setupMatrix(matrix);



        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        drawContainer.addView(drawingView, params);

        head.bringToFront();

        // The footer starts hidden, and the reset button hides it again.
        footer.setVisibility(View.INVISIBLE);

        // The count starts at 5, and the label is set to match.
        seekBar.setProgress(5);
        countText.setText("5");

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // These references are cleared so the fragment holds no view or host after its view is
        // gone. The click, touch and result handlers check drawingView for null because of this.
        if (editCallback != null) {
            editCallback = null;
        }

        if (drawingView != null)
            drawingView = null;

        if (rootView != null)
            rootView = null;
    }

    /**
     * While the demo button is held, the CropView is drawn with isHidden set, and releasing the
     * button restores it. Returning false leaves the event unconsumed, so the button's own touch
     * handling still runs.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (drawingView != null) {
                    drawingView.isHidden = true;
                    drawingView.invalidate();
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (drawingView != null) {
                    drawingView.isHidden = false;
                    drawingView.invalidate();
                }
            }

            return false;
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
            // Progress below 2 is clamped to 1, so a count of zero is never set. Progress 0 shows
            // "1" and sets one image; progress 7 shows and sets 7.
            if(progress <= 1){
                countText.setText(String.valueOf(1));
                drawingView.setImageCount(1);

            } else{
                countText.setText(String.valueOf(progress));
                drawingView.setImageCount(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar sb) {
        }


        @Override
        public void onStopTrackingTouch(SeekBar sb) {
        }

    };

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check:

                if (drawingView == null) return;
                // With a mask, the outline state is finalised and the path cleared. The view is
                // then drawn into a new ARGB_8888 bitmap the size of the photo, not of the screen.
                if (drawingView.hasMask) {
                    drawingView.isFinished = true;
                    drawingView.invalidate();
                    drawingView.path.reset();

                    Bitmap bitmap = Bitmap.createBitmap(drawingView.sourceBitmap.getWidth(), drawingView.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // Rendered in photo pixels: the screen fit is dropped first.
                    drawingView.matrix = new Matrix();
                    drawingView.draw(new Canvas(bitmap));

                    EditActivityListener callback = (EditActivityListener) editCallback;
                    // The rendered bitmap is handed to the host activity.
                    callback.activity.pushEditedBitmap(bitmap);
                    FragmentManager fm = callback.activity.getSupportFragmentManager();
                    // popBackStack only queues a pop, so the entry count stays the same during
                    // this loop. One pop is queued per entry, which empties the stack.
                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }

                } else {
                    // Without a mask nothing is produced, and this branch leaves the same way as
                    // the close button.
                    if (editCallback != null) {
                        EditActivityListener callback = (EditActivityListener) editCallback;
                        callback.activity.getSupportFragmentManager().popBackStack();

                        // When the editor was opened from a tool result, the whole activity
                        // closes, not just this fragment.
                        if (callback.activity.fromToolResult) {
                            callback.activity.finish();
                        }
                    }
                }


                break;
            case R.id.btn_close:
                if (editCallback != null) {
                    EditActivityListener callback = (EditActivityListener) editCallback;
                    callback.activity.getSupportFragmentManager().popBackStack();

                    if (callback.activity.fromToolResult) {
                        callback.activity.finish();
                    }
                }
                break;
            case R.id.btnReset:
                if (drawingView == null) return;
                // clear the drawn path and restore the stroke paint
                drawingView.points.clear();
                // A new stroke paint is built from the view's dash effect, stroke width and
                // colour, and it replaces the current outline paint.
                drawingView.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                drawingView.outlinePaint.setStyle(Paint.Style.STROKE);
                drawingView.outlinePaint.setPathEffect(drawingView.dashEffect);
                drawingView.outlinePaint.setStrokeWidth(drawingView.strokeWidth);
                drawingView.outlinePaint.setColor(drawingView.strokeColor);
                drawingView.points = new ArrayList<>();
                // These flags return the view to its state before drawing: no start point, no
                // crop, no mask, and points accepted again.
                drawingView.hasStartPoint = false;
                drawingView.isCropped = false;
                drawingView.isFinished = false;
                drawingView.hasMask = false;
                drawingView.startPoint = null;
                drawingView.acceptingPoints = true;
                drawingView.invalidate();
                rootView.findViewById(R.id.footer).setVisibility(View.INVISIBLE);
                break;
            case R.id.btnEraser:

                // The eraser needs a completed crop. Until then it only repeats the drawing hint.
                if (drawingView == null || !drawingView.isCropped) {

                    Toast.makeText(getActivity(), getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap b;

                b = drawingView.getCroppedBitmap();

                // The point list is cast to ArrayList because putParcelableArrayListExtra takes
                // that type.
                ArrayList<Point> list = (ArrayList) drawingView.getPointsList();

                FileOutputStream ostream = null;


                try {

                    // The cropped bitmap travels through the private file "temp" instead of the
                    // intent. onActivityResult reads it back under the same name, so both places must agree. Mode
                    // 0 overwrites the previous file. PNG is lossless, so the quality value has no
                    // effect.
                    ostream = (FileOutputStream) getActivity().openFileOutput ("temp",0);
                    b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                    ostream.close();


                } catch (Exception e) {
                }


                // CutActivity receives the crop path, the view's point list and the left and top
                // bounds. The bitmap itself travels through the file.
                Intent intent = new Intent(getActivity(), CutActivity.class);
                intent.putParcelableArrayListExtra("crop_path", list);

                intent.putExtra("", 999);
                intent.putParcelableArrayListExtra("points", drawingView.getListPoint());
                intent.putExtra("boundLeft", drawingView.getBoundLeft());
                intent.putExtra("boundTop", drawingView.getBoundTop());


                // Request code 2312 must match the check in onActivityResult.
                safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(MotionFragment.this, intent, 2312);

                break;

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only the eraser's request code with RESULT_OK is handled. A null intent is ignored, even
        // though the image itself comes from the file.
        if (requestCode == 2312 && resultCode == Activity.RESULT_OK){
            if (imageReturnedIntent == null || drawingView == null) return;

            // try-with-resources closes the stream, and the decoded bitmap replaces the view's
            // cropped bitmap.
            try (FileInputStream fis = (FileInputStream) getActivity().openFileInput("temp")) {

                Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                drawingView.setCroppedBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Logs the call and drops a null intent without starting anything. Otherwise it forwards to
     * the fragment's startActivityForResult with the given request code.
     */
    public static void safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;

        fragment.startActivityForResult(intent, requestCode);
    }
}
