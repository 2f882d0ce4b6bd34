/*
 * Binds the fragment_system layout, a ConstraintLayout root with ten child views: two
 * MaterialButtons, a RecyclerView, a LinearLayout and top and bottom ad containers. Both inflate
 * methods build the view tree and finish in bind, which checks each id in turn and constructs the
 * object only when all ten exist. Otherwise bind throws, naming the first missing id.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.NativeListLarge;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

public final class FragmentSystemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and are set once by the private constructor from bind's non-null
   * lookups, so callers can use them without null checks.
   */
  @NonNull
  public final MaterialButton btnDownloadGame;

  @NonNull
  public final MaterialButton btnImportGame;

  @NonNull
  public final CardView cvNativeBottom;

  @NonNull
  public final CardView cvNativeTop;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvSystem;

  /**
   * Top and bottom ad slots each pair a NativeListLarge with a LazyViewNativeAd and have their own
   * CardView; the class of each view under these ids must match the field type or bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final NativeListLarge viewNativeAdListBottom;

  @NonNull
  public final NativeListLarge viewNativeAdListTop;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  private FragmentSystemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDownloadGame, @NonNull MaterialButton btnImportGame,
      @NonNull CardView cvNativeBottom, @NonNull CardView cvNativeTop, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView rvSystem, @NonNull NativeListLarge viewNativeAdListBottom,
      @NonNull NativeListLarge viewNativeAdListTop, @NonNull LazyViewNativeAd viewNativeBottom,
      @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.btnDownloadGame = btnDownloadGame;
    this.btnImportGame = btnImportGame;
    this.cvNativeBottom = cvNativeBottom;
    this.cvNativeTop = cvNativeTop;
    this.llEmpty = llEmpty;
    this.rvSystem = rvSystem;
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

  /**
   * Passes a null parent and false, leaving the root unattached and without parent layout params.
   */
  @NonNull
  public static FragmentSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached and then added by hand, so bind receives the layout's
   * own root rather than parent; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten ids in declaration order, and the first lookup that returns null ends the
   * block; with both rvSystem and viewNativeTop absent, only rvSystem is reported.
   */
  @NonNull
  public static FragmentSystemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnDownloadGame;
      MaterialButton btnDownloadGame = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadGame == null) {
        break missingId;
      }

      id = R.id.btnImportGame;
      MaterialButton btnImportGame = ViewBindings.findChildViewById(rootView, id);
      if (btnImportGame == null) {
        break missingId;
      }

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

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvSystem;
      RecyclerView rvSystem = ViewBindings.findChildViewById(rootView, id);
      if (rvSystem == null) {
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

      // Casting rootView to ConstraintLayout means bind accepts only this layout's root type; any
      // other root class throws a ClassCastException here.
      return new FragmentSystemBinding((ConstraintLayout) rootView, btnDownloadGame, btnImportGame,
          cvNativeBottom, cvNativeTop, llEmpty, rvSystem, viewNativeAdListBottom,
          viewNativeAdListTop, viewNativeBottom, viewNativeTop);
    }
    // id still holds the last id tried, which is the missing one; its resource name, ending in
    // :id/rvSystem in the example above, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
