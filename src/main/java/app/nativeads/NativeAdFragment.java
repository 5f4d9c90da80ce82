/*
 * Shows a native ad in a card. onCreate reads layout ids and flags from the arguments and falls
 * back to default layouts. onCreateView inflates the layout, finds the ad views and asks
 * AdDispatcher to load a native ad into the banner container. With configured networks it starts
 * at the first one and passes a NativeChainListener that holds the whole list; with none it
 * requests "am" directly. bindAd fills the card from an Ads model instead, hides the banner and
 * opens a store page or web link on click.
 */
package app.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bramerel.frame.model.Ads;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.sweet.camera.selfie.R;

import java.util.List;

import ads.AdConfig;
import ads.AdDispatcher;
import ads.NativeChainListener;

/**
 * A simple {@link Fragment} subclass.
 */
public final class NativeAdFragment extends Fragment {
    public static final int placeholder = 0;
    /**
     * Stores both layout ids; onCreate later swaps any id of zero or less for the defaults.
     * layoutBg 0 leaves the card color unchanged.
     */
    public static NativeAdFragment newInstance (int layoutId, int nativeLayout) {
        NativeAdFragment fragment = new NativeAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", layoutId);
        bundle.putInt("layoutBg", 0);
        bundle.putString("adsLink", "ads.json");
        bundle.putInt("nativeLayout", nativeLayout);
        bundle.putBoolean("showAction", false);
        bundle.putBoolean("showMyAd", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read only when keepRatio is true, and counted once for each side of the media area.
     */
    public int horizontalPadding;
    public int layoutId;
    public int nativeLayout;
    public int backgroundColor;

    public View adContainer;
    public FrameLayout bannerContainer;
    public CardView cardView;
    public NativeAdView nativeAdView;
    public MediaView mediaView;
    public ImageView coverImage;
    public com.facebook.ads.MediaView facebookMediaView;
    public String adsLink = null;
    public FragmentActivity activity;
    public boolean showAction;
    public boolean showMyAd = true;

    /**
     * When true, onCreateView sets the media area to a 16:9 height based on the screen width less
     * the padding.
     */
    public boolean keepRatio = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for onCreateView's ad loading and screen metrics, so the fragment must be
        // attached by then.
        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutId = bundle.getInt("layoutId", 0);
            nativeLayout = bundle.getInt("nativeLayout", 0);
            // getInt returns 0 for a missing key, so an absent or non-positive id falls back to
            // the default layout.
            if (layoutId <= 0) {
                layoutId = R.layout.layout_native_ads;
            }
            if (nativeLayout <= 0) {
                nativeLayout = R.layout.layout_inner_native_default;
            }
            backgroundColor = bundle.getInt("layoutBg", 0);
            adsLink = bundle.getString("adsLink");
            showAction = bundle.getBoolean("showAction", false);
            showMyAd = bundle.getBoolean("showMyAd", true);
        }
        else {
            // Without arguments, backgroundColor stays 0, adsLink stays null, and showAction and
            // showMyAd keep their field defaults.
            layoutId = R.layout.layout_native_ads;
            nativeLayout = R.layout.layout_inner_native_default;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        adContainer = view.findViewById(R.id.fmlNativeAds);
        bannerContainer = view.findViewById(R.id.bannerAds);
        cardView = view.findViewById(R.id.rootView);
        nativeAdView = view.findViewById(R.id.tnaRoot);
        mediaView = view.findViewById(R.id.ad_media);
        coverImage = view.findViewById(R.id.imvCover);
        facebookMediaView = view.findViewById(R.id.native_ad_media);
        // A color of 0 means no tint, so a fully transparent color cannot be set this way.
        if (backgroundColor != 0) {
            cardView.setCardBackgroundColor(backgroundColor);
        }
        // Some layouts have no Facebook media view, so it is hidden only when present.
        if (facebookMediaView != null) {
            facebookMediaView.setVisibility(View.GONE);
        }

        NativeAdCallback callback = new NativeAdCallback(this);
        List<String> networks = AdConfig.getInstance().ads;
        if (networks != null && networks.size() > 0) {
            // try the first configured network, the chain listener falls through the rest
            AdDispatcher.loadNativeAd(activity, networks.get(0), bannerContainer, nativeLayout,
                    new NativeChainListener(nativeLayout, activity, bannerContainer, callback, networks, showAction));
        } else {
            // Without a network list, only "am" is requested with the plain callback, so no other
            // network is tried.
            AdDispatcher.loadNativeAd(activity, "am", bannerContainer, nativeLayout, callback);
        }

        View adsMediaLayout = view.findViewById(R.id.rlt_ads_mediaview);
        if (adsMediaLayout != null && keepRatio) {
            // Padding is counted twice, once for each side of the screen.
            float padding = horizontalPadding * 2;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width less padding, times 9/16 in float; a 1080-pixel screen with padding 16 gives
            // (1080 - 32) * 9 / 16 = 589.5, and the cast below truncates it to 589.
            float h = (displayMetrics.widthPixels - padding) * 9/16f;

            ViewGroup.LayoutParams params = adsMediaLayout.getLayoutParams();
            params.height = (int) h;
            adsMediaLayout.setLayoutParams(params);
            adsMediaLayout.requestLayout();
        }

        return view;
    }

    public void openMarket(String packageName) {
        // The market scheme is tried first; if no app handles it, the Play Store web page for the
        // same package opens instead.
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivityLogged(this, myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivityLogged(this, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void openWebLink(String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivityLogged(this, i);
    }

    /**
     * Hides the banner, shows the card and fills it from the ad model; it uses views found in
     * onCreateView, so it must run after that.
     */
    public void bindAd(final Ads ad) {
        bannerContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        ImageView appIcon = cardView.findViewById(R.id.ad_app_icon);
        TextView headline = cardView.findViewById(R.id.ad_headline);
        TextView body = cardView.findViewById(R.id.ad_body);
        // For these ads the media view stays hidden and the cover image shows the ad's cover link
        // instead.
        mediaView.setVisibility(View.GONE);
        TextView sponsor = cardView.findViewById(R.id.ad_sponsor);
        LinearLayout advertiserView = cardView.findViewById(R.id.advertiserView);
        View viewClick2 = cardView.findViewById(R.id.onClickItem);
        Button action = cardView.findViewById(R.id.ad_call_to_action);

        View root = cardView.findViewById(R.id.rlt_ads_label);
        // The label block exists only in some layouts, so it is shown only when found.
        if (root != null)
            root.setVisibility(View.VISIBLE);

        // Picasso loads both images asynchronously with no callback; the text fields are set right
        // away.
        Picasso.get().load(ad.getIconLink()).into(appIcon, null);
        Picasso.get().load(ad.getCoverLink()).into(coverImage, null);
        headline.setText(ad.getAppName());
        body.setText(ad.getDescription());
        coverImage.setVisibility(View.VISIBLE);
        sponsor.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.GONE);

        // All three click targets use one rule: a non-empty package name opens the store, and
        // otherwise the ad's link opens as a view intent.
        cardView.setOnClickListener(view -> {
            if (ad.getPackageName() != null && !ad.getPackageName().isEmpty()) {
                openMarket(ad.getPackageName());
            } else {
                openWebLink(ad.getLink());
            }
        });
        // The extra click area and the action button are optional in the layout and are wired only
        // when present.
        if (viewClick2 != null) {
            viewClick2.setOnClickListener(view -> {
                if (ad.getPackageName() != null && !ad.getPackageName().isEmpty()) {
                    openMarket(ad.getPackageName());
                } else {
                    openWebLink(ad.getLink());
                }
            });
        }
        if (action != null) {
            action.setText(ad.getActionText());
            action.setOnClickListener(view -> {
                if (ad.getPackageName() != null && !ad.getPackageName().isEmpty()) {
                    openMarket(ad.getPackageName());
                } else {
                    openWebLink(ad.getLink());
                }
            });
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored. An
     * ActivityNotFoundException from startActivity reaches the caller, and openMarket relies on
     * this for its fallback.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
