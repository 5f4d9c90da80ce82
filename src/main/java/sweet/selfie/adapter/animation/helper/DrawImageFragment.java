/*
 * Fragment for drawing over sourceBitmap, which must be set before setupViews runs, because the
 * mask view, the fit matrix, the background ZoomView and the BrushView2 are all built from it.
 * setupViews reads brush bitmaps from the asset folders under "draw" and shape names from
 * "shape/stroke". It stacks a non-touchable background under the drawing view, and both use one
 * fit matrix. Tool rows, undo and redo share DrawActionClickListener, told apart by index. The
 * static and instance helpers recolour bitmaps by filling a colour and masking it with the
 * bitmap's alpha through DST_IN. Done hands drawView's result to EditActivity and removes this
 * fragment.
 */
package sweet.selfie.adapter.animation.helper;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BasePresenterFragment;
import app.blur.BrushView2;
import app.brush.BlurMaskView;
import app.blur.editor.BlurEraserFragment;
import app.effect2.IconTintHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import picker.ColorPickerBuilder;
import com.bramerel.editor.view.CircleSizePaint;
import com.sweet.camera.selfie.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import sweet.selfie.adapter.animation.DismissClickListener;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.DrawTextFragment;
import sweet.selfie.adapter.animation.FragmentRefreshAction;
import sweet.selfie.adapter.animation.MultiTargetTouchListener;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import util.ActivityUtils;
import zoom.ZoomView;

public class DrawImageFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
   @BindView(R.id.btnPreview)
   public ImageButton btnPreview;
   @BindView(R.id.btnRedo)
   public ImageButton btnRedo;
   @BindView(R.id.btnUndo)
   public ImageButton btnUndo;
   @BindView(R.id.circleSizePaint)
   public CircleSizePaint circleSizePaint;
   public int currentIndex = 0;
   public DisplayMetrics displayMetrics;
   public BrushView2 drawView;
   @BindView(R.id.fml_edit_sponsored)
   public FrameLayout fml_edit_sponsored;
   @BindView(R.id.imvDraw)
   public ImageView imvDraw;
   @BindView(R.id.imvEraser)
   public ImageView imvEraser;
   @BindView(R.id.imvShape)
   public ImageView imvShape;
   @BindView(R.id.imvText)
   public ImageView imvText;
   public BlurMaskView drawingHelper;
   public ToolPanelListener drawHelper;
   @BindView(R.id.llDraw)
   public View llDraw;
   @BindView(R.id.llEraser)
   public View llEraser;
   @BindView(R.id.llSb)
   public LinearLayout llSb;
   @BindView(R.id.llShape)
   public View llShape;
   @BindView(R.id.llText)
   public View llText;
   @BindView(R.id.maskRedo)
   public View maskRedo;
   @BindView(R.id.maskUndo)
   public View maskUndo;
   public Bitmap sourceBitmap;
   public ArrayList<Bitmap> brushBitmaps;
   public ArrayList<String> drawAssetPaths;
   public BrushView2 previewView;
   @BindView(R.id.rootImage)
   public RelativeLayout rootImage;
   public int panelHeight;
   /**
    * The default stroke size, which selectDrawTool restores.
    */
   public int brushSize = 22;
   public static final int ZERO_VALUE;
   public String[] drawFolders;
   public int iconSize;
   public int screenWidth;
   public int screenHeight;
   public ArrayList<String> shapeNames;
   public ImageView copiedImage;
   public AlertDialog.Builder dialogBuilder;
   public Bitmap tempBitmap;
   public DecimalFormat decimalFormat;
   public FragmentActivity activity2;
   @BindView(R.id.tvAmount)
   public TextView tvAmount;
   @BindView(R.id.tvAmountHardness)
   public TextView tvAmountHardness;
   @BindView(R.id.tvDraw)
   public TextView tvDraw;
   @BindView(R.id.tvEraser)
   public TextView tvEraser;
   @BindView(R.id.tvShape)
   public TextView tvShape;
   @BindView(R.id.tvText)
   public TextView tvText;
   @BindView(R.id.sbSize)
   public SeekBar sbSize;
   @BindView(R.id.sbHardness)
   public SeekBar sbHardness;

   static {
      ZERO_VALUE = 0;
   }

   /**
    * Removing copiedImage and adding it again places it last in rootImage, drawn above the drawing
    * views. addView rejects a view that still has a parent, so removal must come first. A mode of
    * 0 gives the cursor bitmap; any other value gives the blur brush, both sized by dimension.
    */
   public static void updateCopedImage(DrawImageFragment fragment, int i, int dimension) {
      fragment.rootImage.removeView(fragment.copiedImage);
      Bitmap createAlphaBitmap = i == 0 ? BlurEraserFragment.createCursorBitmap(dimension, fragment.activity2) : BlurEraserFragment.createBlurBrush(dimension, fragment.activity2);
      fragment.copiedImage.setImageBitmap(createAlphaBitmap);
      fragment.rootImage.addView(fragment.copiedImage);
   }
   /**
    * Returns a new bitmap of the same size and config, drawn with a paint alpha of 0 to 255; src
    * itself is not changed. The float is truncated, so 127.9 becomes 127, about half opacity.
    */
   public static Bitmap applyAlpha(Bitmap src, float alpha) {
      Bitmap alphaBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
      Canvas canvas = new Canvas(alphaBitmap);
      Paint paint = new Paint();
      paint.setAlpha((int) alpha);
      canvas.drawBitmap(src, 0.0f, 0.0f, paint);
      return alphaBitmap;
   }

   /**
    * The result keeps only the alpha of bitmap and takes tintColor for every pixel. The whole
    * canvas is filled with the colour, then DST_IN keeps that fill only as far as the source is
    * opaque. A source pixel at alpha 128 gives tintColor at half opacity, and a transparent pixel
    * stays transparent.
    */
   public static Bitmap tintBitmap(@ColorInt final int tintColor, final Bitmap bitmap) {
      final Bitmap resultBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
      final Canvas canvas = new Canvas(resultBmp);
      final Rect canvasRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

      final Paint maskPaint = new Paint();
      maskPaint.setAntiAlias(true);
      maskPaint.setColor(tintColor);

      // Draw mask.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      canvas.drawRect(canvasRect, maskPaint);

      // Use mask.
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      canvas.drawBitmap(bitmap, 0, 0, maskPaint);

      return resultBmp;
   }

   @Override
   public final void findViews() {
   }
   /**
    * activity2 is cached here; setupViews, the tint helpers and updateCopedImage all rely on it,
    * so they need onCreate to have run.
    */
   @Override
   public final void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity2 = getActivity();
   }

   /**
    * When the text tool's fragment, tagged "textDrawFragment", is showing, back closes it and
    * dismisses the keyboard instead of opening the discard dialog.
    */
   @Override
   public final void showDiscardDialog() {
      DrawTextFragment fragment = (DrawTextFragment) (getActivity().getSupportFragmentManager().findFragmentByTag("textDrawFragment"));
      if (fragment != null && fragment.isVisible()) {
         fragment.dismissKeyboardAndClose();
      } else {
         super.showDiscardDialog();
      }
   }
   @Override
   public final void setupViews() {
      // brushBitmaps must exist before io_initializeBrushes fills it further down.
      this.brushBitmaps = new ArrayList();
      this.decimalFormat = new DecimalFormat("0.#####");
      this.displayMetrics = activity2.getResources().getDisplayMetrics();
      this.screenWidth = this.displayMetrics.widthPixels;
      this.screenHeight = this.displayMetrics.heightPixels;

      // Unit 1 is dips: at density 3.0 the icon size is 210 px and the panel height 300 px.
      this.iconSize = (int) TypedValue.applyDimension(1, 70.0f, this.displayMetrics);
      this.panelHeight = (int) TypedValue.applyDimension(1, 100.0f, this.displayMetrics);
      this.drawAssetPaths = new ArrayList();
      // Every control gets the same listener type with its own index: 0 undo, 1 redo, 2 draw, 3
      // eraser, 4 text and 5 shape.
      this.btnUndo.setOnClickListener(new DrawActionClickListener(this, 0));
      this.btnRedo.setOnClickListener(new DrawActionClickListener(this, 1));
      this.copiedImage = (ImageView) activity2.findViewById(R.id.copedImage);
      this.drawingHelper = new BlurMaskView(getContext(), this.sourceBitmap, Boolean.FALSE);
      this.drawHelper = new ToolPanelListener(this);
      this.llDraw.setOnClickListener(new DrawActionClickListener(this, 2));
      this.llEraser.setOnClickListener(new DrawActionClickListener(this, 3));
      this.llText.setOnClickListener(new DrawActionClickListener(this, 4));
      this.llShape.setOnClickListener(new DrawActionClickListener(this, 5));
      this.sbSize.setOnSeekBarChangeListener(new EraserSizeSeekBarListener(this));
      this.sbHardness.setOnSeekBarChangeListener(new EraserHardnessSeekBarListener(this));
      this.drawAssetPaths.clear();
      ArrayList arrayAsset = null;
      int i2;
      int i3;
      try {
         // drawFolders must be filled here before io_initializeBrushes(0) indexes it. Each folder
         // under "draw" adds the path of its first file, so each folder must hold at least one
         // file. Listing errors are only logged.
         this.drawFolders = getContext().getAssets().list("draw");
         i2 = 0;
         while (true) {
            i3 = this.drawFolders.length;
            if (i2 >= i3) {
               break;
            }
            String str = "draw/" + this.drawFolders[i2];
            String[] files = getContext().getAssets().list(str);
            this.drawAssetPaths.add(str + "/" + files[0]);
            i2++;
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      ArrayList arrayAssets = new ArrayList();
      try {
         // If this listing fails, arrayAsset stays null, and shapeNames becomes null as well.
         String[] files2 = getContext().getAssets().list("shape/stroke");
         for (int i4 = 0; i4 < files2.length; i4++) {
            arrayAssets.add(files2[i4]);
         }
         arrayAsset = arrayAssets;
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.shapeNames = arrayAsset;

      // The drawing area is the screen height minus 106 dp, at full screen width. For example, a
      // 1920 px screen at density 3.0 gives 1920 − 318 = 1602 px.
      float height = (float) screenHeight;
      float dpAD = TypedValue.applyDimension(1, 106.0f, this.displayMetrics);
      int heightControlEdited = (int) (height - dpAD);
      int widthCrop = screenWidth;
      int heightCrop = heightControlEdited - 0;
      // One matrix is shared by the background and the brush view, so strokes line up with the
      // image under them.
      Matrix displayMatrix = kotlin.reflect.AppHelpers.fitMatrix(sourceBitmap, widthCrop, heightCrop);
      ZoomView viewBg = new ZoomView(getContext(), sourceBitmap);
      viewBg.setMatrixRoot(displayMatrix);
      // The background takes no touches. drawView is added after it, so it lies on top and
      // receives the drawing input.
      viewBg.setCanableTouch(false);
      this.drawView = new BrushView2(getContext(), this.sourceBitmap);
      // drawView is given the undo and redo mask views as its undoButton and redoButton.
      this.drawView.undoButton = this.maskUndo;
      this.drawView.redoButton = this.maskRedo;
      this.drawView.setCanvasMatrix(displayMatrix);
      this.drawView.setViewBg(viewBg);
      TypedValue.applyDimension(1, 15.0f, this.displayMetrics);
      kotlin.reflect.AppHelpers.matrixScale(displayMatrix);
      this.rootImage.addView(viewBg);
      this.rootImage.addView(this.drawView);
      // The brushes of the first "draw" folder are loaded as the default set.
      this.io_initializeBrushes(0);
      BrushView2 brushView2 = this.drawView;
      ArrayList<Bitmap> arrayList3 = new ArrayList<>();
      // drawView gets 10×10 copies of the brushes. The full-size originals stay in brushBitmaps
      // for createColoredBrushes.
      for (Iterator<Bitmap> iterator = this.brushBitmaps.iterator(); iterator.hasNext(); ) {
         arrayList3.add(Bitmap.createScaledBitmap(iterator.next(), 10, 10, false));
      }
      brushView2.setListBrush(arrayList3);

      // The first stroke shape becomes the default, matching index 0 below. This needs shapeNames
      // to hold at least one entry.
      try (InputStream shapeStream = getContext().getAssets().open("shape/stroke/" + this.shapeNames.get(0))) {
         this.drawView.setShapeBitmap(BitmapFactory.decodeStream(shapeStream));
      } catch (IOException e2) {
         e2.printStackTrace();
      }

      this.drawView.setIndexShape(0);
      // The draw tool starts out highlighted.
      IconTintHelper.applySelectTint(activity2, this.imvDraw);
      this.tvDraw.setTextColor(getResources().getColor(R.color.text_select_main));

      this.btnPreview.setOnTouchListener(new MultiTargetTouchListener(this, 1));
      this.circleSizePaint.setShow(false);
   }
   /**
    * Returns drawView to freehand drawing: the size goes back to 22, the eraser, text and shape
    * modes are cleared, all tool highlights are reset and only draw is highlighted again.
    */
   public final void selectDrawTool() {
      this.brushSize = 22;
      this.drawView.setErasering(false);
      this.drawView.setTexting(false);
      this.drawView.setIsShape(false);
      this.resetToolColors();
      IconTintHelper.applySelectTint(this.activity2, this.imvDraw);
      this.tvDraw.setTextColor(this.getResources().getColor(R.color.tint_select_main));
   }

   @OnClick({R.id.btnBack, R.id.btnDone})
   public void onViewClicked(View btn) {
      int id = btn.getId();
      if (id == R.id.btnBack) {
         this.exitEditMode();
         return;
      }
      if (id != R.id.btnDone) {
         return;
      }
      if (ActivityUtils.isActivityValid(this.getActivity())) {
         ((EditActivity) this.getActivity()).pushEditedBitmap(this.drawView.getResultBitmap());
         this.getActivity().getSupportFragmentManager().popBackStack();
         ((EditActivity) this.getActivity()).removeFragment(this);
      } else {
         Toast.makeText(this.getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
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
      return R.layout.qjactivity_draw_image;
   }

   @Override
   public final void onViewReady() {
   }

   /**
    * Loads the shape file s from "shape/stroke" when b is true, or from "shape/fill" when it is
    * false, and returns it recoloured to colour i through tintBitmap. Read errors are only logged.
    */
   public final Bitmap loadShapeBitmap(final int i, final String s, final boolean b) {
      Bitmap bitmap = null;
      if (b) {
         try (InputStream shapeStream = getContext().getAssets().open("shape/stroke/" + s)) {
            bitmap = BitmapFactory.decodeStream(shapeStream);
         } catch (IOException ex1) {
            ex1.printStackTrace();
         }
      } else {
         try (InputStream shapeStream = getContext().getAssets().open("shape/fill/" + s)) {
            bitmap = BitmapFactory.decodeStream(shapeStream);
         } catch (IOException ex2) {
            ex2.printStackTrace();
         }
      }
      return tintBitmap(i, bitmap);
   }
   /**
    * Builds one size×size ARGB_8888 bitmap per loaded brush in tintColor, keeping the brush's
    * alpha. With size 30 and three brushes, the result is three 30×30 coloured bitmaps in brush
    * order.
    */
   public final ArrayList<Bitmap> createColoredBrushes(final int size, @ColorInt final int tintColor) {
      final ArrayList brushes = new ArrayList();
      final Rect dstRect = new Rect(0, 0, size, size);
      final Paint mPaint = new Paint();
      mPaint.setAntiAlias(true);
      mPaint.setColor(tintColor);

      for (final Bitmap brush : this.brushBitmaps) {
         final Bitmap scaledBrush = Bitmap.createScaledBitmap(brush, size, size, false);
         final Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         final Canvas canvas = new Canvas(mask);

         // Draw mask.
         mPaint.setXfermode(null);
         // The shared paint still has DST_IN from the previous brush, so its xfermode is reset
         // above to make the fill draw normally again.
         canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
         canvas.drawRect(dstRect, mPaint);

         // Use mask to create colored brush.
         mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
         canvas.drawBitmap(scaledBrush, 0, 0, mPaint);

         brushes.add(mask);
      }
      return brushes;
   }
   /**
    * Sets all four tool icons and labels back to the normal colours; callers then highlight the
    * chosen tool.
    */
   public final void resetToolColors() {
      IconTintHelper.applyMainTint(this.activity2, this.imvDraw);
      IconTintHelper.applyMainTint(this.activity2, this.imvEraser);
      IconTintHelper.applyMainTint(this.activity2, this.imvText);
      IconTintHelper.applyMainTint(this.activity2, this.imvShape);
      this.tvDraw.setTextColor(this.activity2.getResources().getColor(R.color.text_main));
      this.tvEraser.setTextColor(this.activity2.getResources().getColor(R.color.text_main));
      this.tvText.setTextColor(this.activity2.getResources().getColor(R.color.text_main));
      this.tvShape.setTextColor(this.activity2.getResources().getColor(R.color.text_main));
   }
   /**
    * Replaces brushBitmaps with every file decoded from draw/<drawFolders[index]>, so index must
    * lie within drawFolders. An IOException stops loading, keeps the brushes decoded so far and is
    * only logged.
    */
   public final void io_initializeBrushes(int index) {
      this.brushBitmaps.clear();
      try {
         String str = "draw/" + this.drawFolders[index];
         String[] files = this.getContext().getAssets().list(str);
         for (int i = 0; i < files.length; i++) {
            try (InputStream brushStream = this.getContext().getAssets().open(str + "/" + files[i])) {
               this.brushBitmaps.add(BitmapFactory.decodeStream(brushStream));
            }
         }
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }
   /**
    * Opens a flower-wheel colour picker, starting at -1 (opaque white as an ARGB int) with density
    * 12. OK hands colorPickedListener to MergedCallbacks with 9, and Cancel uses
    * DismissClickListener with 4.
    */
   public final void showColorPicker(final OnColorPickedListener colorPickedListener) {
      final ColorPickerBuilder dialogBuilder = new ColorPickerBuilder(this.getContext());
      dialogBuilder.setTitle("Color Picker");
      dialogBuilder.initialColor(-1);
      dialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
      dialogBuilder.colorPickerView.setDensity(12);
      dialogBuilder.setOnColorSelectedListener(new FragmentRefreshAction(1));
      dialogBuilder.setPositiveButton("OK", new com.applovin.impl.sdk.ad.MergedCallbacks(colorPickedListener, 9));
      dialogBuilder.dialogBuilder.setNegativeButton("Cancel", new DismissClickListener(4));
      dialogBuilder.build().show();
   }

   public interface OnColorPickedListener {
      void onColorPicked(final int value);
   }
   /**
    * Linear position of x between min and max as a percentage. For example, x 15 with min 10 and
    * max 30 gives 25. When max equals min, the float division gives infinity or NaN.
    */
   public final float toPercent(final float x, final float min, final float max) {
      return (x - min) * 100.0f / (max - min);
   }
   /**
    * Passes the span max − min, the progress, a scale of 100 and the offset min to mapOntoRange.
    */
   public final float mapProgressToValue(final int progress, final float min, final float max) {
      return android.support.v4.media.ArithmeticHelpers.mapOntoRange(max - min, progress, 100.0F, min);
   }
}
