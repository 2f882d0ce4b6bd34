/*
 * Turns an inflated activity_subscription tree into typed handles for twelve views below a
 * LinearLayout root. Either inflate method builds the tree and passes it to bind, or a caller that
 * already has a tree calls bind directly. bind looks up each ID once, in field order, and either
 * returns a binding holding all the views or throws for the first one that is absent. The binding
 * keeps no state beyond these final references, so it is tied to the one view tree it was built
 * from.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelreno.lemuroid.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Typed handles for the views in activity_subscription that SubscriptionActivity touches. */
public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsIndicator diInformation;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPremiumAccess;

  @NonNull
  public final LinearLayout llNoPayment;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProduct;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvFreeDesc;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermOfUse;

  @NonNull
  public final ViewPager2 vpInfo;

  /**
   * Private, so bind is the only way to build one, and bind passes only views it has already
   * found.
   */
  private ActivitySubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull DotsIndicator diInformation,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivPremiumAccess,
      @NonNull LinearLayout llNoPayment,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvProduct,
      @NonNull TextView tvContinue,
      @NonNull TextView tvFreeDesc,
      @NonNull TextView tvLoading,
      @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTermOfUse,
      @NonNull ViewPager2 vpInfo) {
    this.rootView = rootView;
    this.diInformation = diInformation;
    this.ivClose = ivClose;
    this.ivPremiumAccess = ivPremiumAccess;
    this.llNoPayment = llNoPayment;
    this.progressBar = progressBar;
    this.rvProduct = rvProduct;
    this.tvContinue = tvContinue;
    this.tvFreeDesc = tvFreeDesc;
    this.tvLoading = tvLoading;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermOfUse = tvTermOfUse;
    this.vpInfo = vpInfo;
  }

  /**
   * Returns the same object that was passed to bind, now typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater drops the
   * root's layout_* attributes, so the root has no LayoutParams until something adds it to a
   * parent.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and then adds the root by hand. Inflating with true
   * would return parent instead of the layout's root, and bind needs that root. A given parent
   * still supplies the LayoutParams. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each ID in field order. id is set before every search, so when a
   * lookup returns null the break leaves the block with the missing view's ID still in id. The
   * final cast requires rootView itself to be a LinearLayout.
   */
  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.diInformation;
      DotsIndicator diInformation = ViewBindings.findChildViewById(rootView, id);
      if (diInformation == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPremiumAccess;
      ImageView ivPremiumAccess = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumAccess == null) {
        break missingId;
      }

      id = R.id.llNoPayment;
      LinearLayout llNoPayment = ViewBindings.findChildViewById(rootView, id);
      if (llNoPayment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProduct;
      RecyclerView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvFreeDesc;
      TextView tvFreeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDesc == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermOfUse;
      TextView tvTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      id = R.id.vpInfo;
      ViewPager2 vpInfo = ViewBindings.findChildViewById(rootView, id);
      if (vpInfo == null) {
        break missingId;
      }

      return new ActivitySubscriptionBinding((LinearLayout) rootView, diInformation, ivClose,
          ivPremiumAccess, llNoPayment, progressBar, rvProduct, tvContinue, tvFreeDesc, tvLoading,
          tvPrivacyPolicy, tvTermOfUse, vpInfo);
    }
    // Example: if every view is present except tvLoading, the first eight lookups succeed, the
    // ninth breaks out, and the message names that ID in getResourceName's package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
