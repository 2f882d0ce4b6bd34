/*
 * Wraps the activity_time_zone layout so callers reach its views through typed fields instead of
 * repeated ID lookups. inflate builds the view tree and hands it to bind. bind finds the done
 * button, the time-zone list, the label and four ad views by ID, then passes them to the private
 * constructor. bind either fills every field or throws, so a returned instance never holds a null
 * view.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.NativeListLarge;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/**
 * UI binding definition for {@code activity_time_zone.xml}.
 */
public final class ActivityTimeZoneBinding implements ViewBinding {
  /**
   * Root of the inflated tree, assigned by the unchecked cast in bind, so a layout whose top
   * element is not a ConstraintLayout fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final RecyclerView rvTimeZone;

  @NonNull
  public final TextView tvTimeZone;

  @NonNull
  public final NativeListLarge viewNativeAdListBottom;

  @NonNull
  public final NativeListLarge viewNativeAdListTop;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  private ActivityTimeZoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDone,
      @NonNull RecyclerView rvTimeZone, @NonNull TextView tvTimeZone,
      @NonNull NativeListLarge viewNativeAdListBottom, @NonNull NativeListLarge viewNativeAdListTop,
      @NonNull LazyViewNativeAd viewNativeBottom, @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.rvTimeZone = rvTimeZone;
    this.tvTimeZone = tvTimeZone;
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
  public static ActivityTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets the inflater still use parent to build
    // layout params, while attaching happens only when asked; parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_time_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeZoneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and leaves id holding the first ID not
    // found, in the order listed; for example, with btnDone present and rvTimeZone absent, the
    // message names rvTimeZone and the five later IDs are never looked up.
    missingId: {
      id = R.id.btnDone;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when no view has the ID; a view with the ID but a different type fails the
      // assignment with a ClassCastException instead.
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.rvTimeZone;
      RecyclerView rvTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeZone == null) {
        break missingId;
      }

      id = R.id.tvTimeZone;
      TextView tvTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeZone == null) {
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

      // Reached only when all seven lookups returned a view.
      return new ActivityTimeZoneBinding((ConstraintLayout) rootView, btnDone, rvTimeZone,
          tvTimeZone, viewNativeAdListBottom, viewNativeAdListTop, viewNativeBottom,
          viewNativeTop);
    }
    // getResourceName gives the full name, for example "com.pelreno.lemuroid:id/btnDone", so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
