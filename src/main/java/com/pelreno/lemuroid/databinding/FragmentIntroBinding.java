/*
 * Binds fragment_intro's inflated tree to typed handles for thirteen views under a LinearLayout
 * root. These include paired top and bottom controls (ivDot/ivDotBottom,
 * progressBar/progressBarBottom, tvNext/tvNextBottom), header and body texts, a swipe hint and a
 * native ad slot. inflate creates the tree and hands it to bind. bind resolves every ID once and
 * either builds the binding or throws, naming the first absent view. Nothing is cached, so a newly
 * inflated tree needs its own bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/**
 * Views of fragment_intro that the intro pages touch.
 */
public final class FragmentIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cslControlBottom;

  @NonNull
  public final ConstraintLayout cslControlTop;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivDotBottom;

  @NonNull
  public final ImageView ivOnboardingHeader;

  @NonNull
  public final LinearLayout llSwipeToNext;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarBottom;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNextBottom;

  /**
   * The native ad slot. BaseScreensTest reaches it through IntroFragment's binding and reads the
   * ad it shows from its first child.
   */
  @NonNull
  public final LazyViewNativeAd viewNativeAd;

  /**
   * Private: every instance comes from bind, which has already checked that none of these views is
   * null.
   */
  private FragmentIntroBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cslControlBottom, @NonNull ConstraintLayout cslControlTop,
      @NonNull ImageView ivDot, @NonNull ImageView ivDotBottom,
      @NonNull ImageView ivOnboardingHeader, @NonNull LinearLayout llSwipeToNext,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarBottom,
      @NonNull TextView tvBody, @NonNull TextView tvHeader, @NonNull TextView tvNext,
      @NonNull TextView tvNextBottom, @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.cslControlBottom = cslControlBottom;
    this.cslControlTop = cslControlTop;
    this.ivDot = ivDot;
    this.ivDotBottom = ivDotBottom;
    this.ivOnboardingHeader = ivOnboardingHeader;
    this.llSwipeToNext = llSwipeToNext;
    this.progressBar = progressBar;
    this.progressBarBottom = progressBarBottom;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
    this.tvNext = tvNext;
    this.tvNextBottom = tvNextBottom;
    this.viewNativeAd = viewNativeAd;
  }

  /**
   * Returns the root passed to bind, cast to LinearLayout there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach: the root gets no parent-derived LayoutParams until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the root itself when asked. Inflating with attach set would
   * return parent instead of the fragment_intro root that bind must receive. attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its ID in id, so breaking out of the labelled block on a null result
   * leaves that ID for the error message below, and later views are not searched.
   * ViewBindings.findChildViewById searches the root's descendants, never the root itself.
   */
  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cslControlBottom;
      ConstraintLayout cslControlBottom = ViewBindings.findChildViewById(rootView, id);
      if (cslControlBottom == null) {
        break missingId;
      }

      id = R.id.cslControlTop;
      ConstraintLayout cslControlTop = ViewBindings.findChildViewById(rootView, id);
      if (cslControlTop == null) {
        break missingId;
      }

      id = R.id.ivDot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ivDotBottom;
      ImageView ivDotBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivDotBottom == null) {
        break missingId;
      }

      id = R.id.ivOnboardingHeader;
      ImageView ivOnboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivOnboardingHeader == null) {
        break missingId;
      }

      id = R.id.llSwipeToNext;
      LinearLayout llSwipeToNext = ViewBindings.findChildViewById(rootView, id);
      if (llSwipeToNext == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarBottom;
      ProgressBar progressBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBottom == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvNextBottom;
      TextView tvNextBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvNextBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentIntroBinding((LinearLayout) rootView, cslControlBottom, cslControlTop,
          ivDot, ivDotBottom, ivOnboardingHeader, llSwipeToNext, progressBar, progressBarBottom,
          tvBody, tvHeader, tvNext, tvNextBottom, viewNativeAd);
    }
    // Example: a layout lacking llSwipeToNext fails at the sixth lookup, and the
    // NullPointerException message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
