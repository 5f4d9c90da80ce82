/*
 * Binds each row to a ratio label, tints the selected row, picks an icon and records the row's
 * width-to-height ratio. Labels come in three kinds. The label "0" is a free crop with ratio 0.
 * Named presets take their ratio from the pixel size of their icon. Labels of the form "a:b" are
 * parsed into a divided by b. Tapping a row's button reports its adapter position through the
 * CropRatioListener given to the constructor, and the root view gets a separate click listener. A
 * ratios entry stays 0 until its position has been bound at least once.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import crop.CropRatioListener;
import sweet.selfie.transport.CropActivity;
import app.effect2.IconTintHelper;

/**
 * Lists the crop ratio choices from CropActivity.RATIO_LABELS. It fills ratios with each entry's
 * width/height as the entry gets bound.
 */
public final class CropRatioAdapter extends RecyclerView.Adapter {
    /**
     * Cast back to CropRatioListener when a button is tapped.
     */
    public RatioSelectListener listener;
    /**
     * Taken from the parent in onCreateViewHolder and used during binding, so it is null until the
     * first holder has been created.
     */
    public Context context;
    /**
     * 25 dp converted to pixels, for example 75 px at density 3.0. Only the free-crop row uses it,
     * to size its button.
     */
    public int itemSize;

    /**
     * The position drawn with the select tint and colour. Nothing in this class changes it, so a
     * caller must set it and refresh the list.
     */
    public int selectedIndex = 0;

    /**
     * Width divided by height for each position, indexed the same way as RATIO_LABELS.
     */
    public float[] ratios;

    /**
     * Empty interface; only its type is used, for the listener field.
     */
    public interface RatioSelectListener {
    }

    public CropRatioAdapter(CropRatioListener listener) {
        this.listener = listener;
        // one entry per crop ratio item
        ratios = new float[15];
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.qjitem_ratio, parent, false);
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        return new RatioViewHolder(view);
    }

    /**
     * Draws a drawable resource at its intrinsic size into an ARGB bitmap. The drawable needs a
     * positive intrinsic width and height, because createBitmap rejects sizes of zero or less.
     */
    public static Bitmap loadRatioIcon(final int resource, Context context) {
        Drawable d = ContextCompat.getDrawable(context, resource);
        // Before Lollipop the drawable is wrapped and mutated, so any change to it stays on this
        // instance and does not reach other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            d = DrawableCompat.wrap(d).mutate();
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        d.setBounds(0, 0, c.getWidth(), c.getHeight());
        d.draw(c);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RatioViewHolder ratioViewHolder = (RatioViewHolder) holder;
        // The position indexes RATIO_LABELS directly, so that array needs at least as many entries
        // as getItemCount returns.
        String item = CropActivity.RATIO_LABELS[position];
        if (selectedIndex == position) {
            IconTintHelper.applySelectTint(context, ratioViewHolder.ratioIcon);
            ratioViewHolder.ratioLabel.setTextColor(ContextCompat.getColor(context, R.color.text_select_main));
        } else {
            IconTintHelper.applyMainTint(context, ratioViewHolder.ratioIcon);
            ratioViewHolder.ratioLabel.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        }
        // The label is set first so that the free-crop branch can overwrite it with "Free".
        ratioViewHolder.ratioLabel.setText(item);
        if (item.equals("0")) {
            Bitmap icon;
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            // This branch writes ratio 0 to index 0, whatever the position, and shows "Free"
            // instead of "0".
            ratios[0] = 0;
            ratioViewHolder.ratioLabel.setText("Free");
            ratioViewHolder.ratioButton.getLayoutParams().height = itemSize;
            ratioViewHolder.ratioButton.getLayoutParams().width = itemSize;
            icon = loadRatioIcon(R.drawable.qjic_crop_free_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
        } else if (item.equalsIgnoreCase("Portrait")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_portrait_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            // The ratio comes from the icon's pixel size; a 90 by 160 px icon gives 0.5625.
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equalsIgnoreCase("Story")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_story_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equalsIgnoreCase("Facebook")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_facebook_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equalsIgnoreCase("Pinterest")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_pinterest_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equalsIgnoreCase("Twitter")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_twitter_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equalsIgnoreCase("Youtube")) {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            Bitmap icon;
            icon = loadRatioIcon(R.drawable.qjic_crop_youtube_newpic, context);
            ratioViewHolder.ratioIcon.setImageBitmap(icon);
            ratios[position] = (float) icon.getWidth() / icon.getHeight();
        } else if (item.equals("0")) {
            Log.v("Alex","vo elase");
        } else {
            ratioViewHolder.ratioButton.setVisibility(RecyclerView.GONE);
            ratioViewHolder.ratioIcon.setVisibility(View.VISIBLE);
            // Finds the first ':'. With none, splitIndex stays 0, the prefix is empty and
            // Float.parseFloat throws NumberFormatException.
            int splitIndex = 0;
            for (int i = 0; i < item.toCharArray().length; i++) {
                if (item.toCharArray()[i] == ':') {
                    splitIndex = i;
                    break;
                }
            }
            float num1 = Float.parseFloat(item.substring(0, splitIndex));
            float num2 = Float.parseFloat(item.substring(splitIndex + 1, item.length()));
            // For "16:9" the colon is at index 2, giving 16 / 9 ≈ 1.778. For "3:2" the result is
            // 1.5.
            ratios[position] = num1 / num2;

            Bitmap icon;
            // Only these eight labels get an icon here. Any other "a:b" label keeps whatever image
            // the reused holder showed before.
            if (item.equalsIgnoreCase("1:1")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_11_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("2:1")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_12_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("3:2")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_32_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("2:3")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_23_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("4:3")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_43_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("3:4")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_34_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("7:5")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_75_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            } else if (item.equalsIgnoreCase("5:7")) {
                icon = loadRatioIcon(R.drawable.qjic_crop_57_newpic, context);
                ratioViewHolder.ratioIcon.setImageBitmap(icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 15, matching the ratios array. CropActivity.RATIO_LABELS needs at least this many
        // entries.
        return 15;
    }

    /**
     * Looks up the row's views once and wires up their click listeners.
     */
    public final class RatioViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public Button ratioButton;
        public ImageButton ratioIcon;
        public TextView ratioLabel;

        public RatioViewHolder(View itemView) {

            super(itemView);
            ratioButton = itemView.findViewById(R.id.btn);
            rootView = itemView.findViewById(R.id.root);
            ratioIcon = itemView.findViewById(R.id.imvRatio);
            ratioLabel = itemView.findViewById(R.id.textRatio);

            // getAdapterPosition is read when the tap happens, so it follows later moves. It is
            // NO_POSITION (-1) if the row is being removed.
            ratioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CropRatioListener) getOuter().listener).onRatioSelected(getAdapterPosition());
                }
            });

            rootView.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 19));
        }

        /**
         * Lets the anonymous click listener reach the enclosing adapter's listener field.
         */
        CropRatioAdapter getOuter() {
            return CropRatioAdapter.this;
        }
    }
}
