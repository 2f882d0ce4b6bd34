/*
 * Binds the layout_medium_native_ad_c layout, whose root is a Google Mobile Ads NativeAdView, to
 * typed references for its ten child views: TextViews, a MediaView, a RatingBar and a CardView.
 * Callers inflate through inflate, which always ends in bind, or pass an inflated root to bind
 * directly. bind confirms each child in a fixed order and constructs the object only after all ten
 * are found, otherwise throwing with the missing id.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelreno.lemuroid.R;

public final class LayoutMediumNativeAdCBinding implements ViewBinding {
  /**
   * The NativeAdView root itself, returned unchanged by getRoot; the child fields below are views
   * found under it.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  /**
   * adMedia is a MediaView and adStars a RatingBar while the other ad fields are TextViews, so the
   * view in the layout under each id must be of the matching class or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adPrice;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TextView tvAd;

  private LayoutMediumNativeAdCBinding(@NonNull NativeAdView rootView,
      @NonNull TextView adAdvertiser, @NonNull TextView adBody, @NonNull TextView adCallToAction,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia, @NonNull TextView adPrice,
      @NonNull RatingBar adStars, @NonNull TextView adStore, @NonNull CardView cardView2,
      @NonNull TextView tvAd) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adPrice = adPrice;
    this.adStars = adStars;
    this.adStore = adStore;
    this.cardView2 = cardView2;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediumNativeAdCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and added to parent only when attachToParent is true,
   * so bind gets the NativeAdView and not the parent; a null parent with attachToParent true
   * throws a NullPointerException.
   */
  @NonNull
  public static LayoutMediumNativeAdCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_medium_native_ad_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Layout ids are snake_case, such as ad_advertiser, while fields are camelCase, such as
   * adAdvertiser; a failed lookup reports the layout id, not the field name.
   */
  @NonNull
  public static LayoutMediumNativeAdCBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Checks run in field order from ad_advertiser to tv_ad; with ad_media and ad_store both
    // absent, the error names ad_media only.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_price;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView adStore = ViewBindings.findChildViewById(rootView, id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      // Requires rootView to be a NativeAdView; any other root class throws a ClassCastException
      // here instead of returning.
      return new LayoutMediumNativeAdCBinding((NativeAdView) rootView, adAdvertiser, adBody,
          adCallToAction, adHeadline, adMedia, adPrice, adStars, adStore, cardView2, tvAd);
    }
    // The name comes from rootView's Resources as a package:type/entry string, one ending in
    // :id/ad_media in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
