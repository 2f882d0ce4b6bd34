/*
 * Wraps the fragment_favorite layout. inflate builds the tree and bind finds two card containers,
 * a scroll view, the favorites list and four ad views by ID. bind also builds a nested
 * LayoutGameDemoBinding from the included demo layout. Lookups run in field order and stop at the
 * first absent view, which is reported by resource name in a NullPointerException. Instances come
 * only from bind, so every public field is set once and is non-null.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.NativeListLarge;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/**
 * UI binding definition for {@code fragment_favorite.xml}.
 */
public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvNativeBottom;

  @NonNull
  public final CardView cvNativeTop;

  /**
   * Holds a binding object rather than a view, so the included layout's own views are reached
   * through it; its root is the view found under the layout_game_demo ID.
   */
  @NonNull
  public final LayoutGameDemoBinding layoutGameDemo;

  @NonNull
  public final NestedScrollView netScrollView;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final NativeListLarge viewNativeAdListBottom;

  @NonNull
  public final NativeListLarge viewNativeAdListTop;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  private FragmentFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvNativeBottom, @NonNull CardView cvNativeTop,
      @NonNull LayoutGameDemoBinding layoutGameDemo, @NonNull NestedScrollView netScrollView,
      @NonNull RecyclerView rvFavorite, @NonNull NativeListLarge viewNativeAdListBottom,
      @NonNull NativeListLarge viewNativeAdListTop, @NonNull LazyViewNativeAd viewNativeBottom,
      @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.cvNativeBottom = cvNativeBottom;
    this.cvNativeTop = cvNativeTop;
    this.layoutGameDemo = layoutGameDemo;
    this.netScrollView = netScrollView;
    this.rvFavorite = rvFavorite;
    this.viewNativeAdListBottom = viewNativeAdListBottom;
    this.viewNativeAdListTop = viewNativeAdListTop;
    this.viewNativeBottom = viewNativeBottom;
    this.viewNativeTop = viewNativeTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching is done by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out here with id set to that view's ID, so the code after the
    // block reports the first missing view; the return inside the block is the only successful
    // exit.
    missingId: {
      id = R.id.cvNativeBottom;
      CardView cvNativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvNativeBottom == null) {
        break missingId;
      }

      id = R.id.cvNativeTop;
      CardView cvNativeTop = ViewBindings.findChildViewById(rootView, id);
      if (cvNativeTop == null) {
        break missingId;
      }

      // This ID is layout_game_demo, not the layoutGameDemo ID used by the home layout, so the
      // include in fragment_favorite.xml must carry exactly this ID for the lookup to succeed.
      id = R.id.layout_game_demo;
      View layoutGameDemo = ViewBindings.findChildViewById(rootView, id);
      if (layoutGameDemo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws propagates
      // straight out and the IDs after it here are not checked.
      LayoutGameDemoBinding binding_layoutGameDemo = LayoutGameDemoBinding.bind(layoutGameDemo);

      id = R.id.netScrollView;
      NestedScrollView netScrollView = ViewBindings.findChildViewById(rootView, id);
      if (netScrollView == null) {
        break missingId;
      }

      id = R.id.rvFavorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.viewNativeAdListBottom;
      NativeListLarge viewNativeAdListBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdListBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeAdListTop;
      NativeListLarge viewNativeAdListTop = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdListTop == null) {
        break missingId;
      }

      id = R.id.viewNativeBottom;
      LazyViewNativeAd viewNativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeTop;
      LazyViewNativeAd viewNativeTop = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeTop == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-ConstraintLayout root throws a
      // ClassCastException here rather than the missing-view error.
      return new FragmentFavoriteBinding((ConstraintLayout) rootView, cvNativeBottom, cvNativeTop,
          binding_layoutGameDemo, netScrollView, rvFavorite, viewNativeAdListBottom,
          viewNativeAdListTop, viewNativeBottom, viewNativeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
