/*
 * Binds the core-selection layout, whose LinearLayout root holds llCores, itself a LinearLayout,
 * and a native-ad view. Callers inflate it, optionally attaching it to a parent, or call bind on
 * an existing root. Every public path returns a binding whose fields are all non-null.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Hand-written binding of activity_change_core.xml, holding the views that code touches. */
public final class ActivityChangeCoreBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Held as a LinearLayout, so callers can add or remove children on it as a ViewGroup.
   */
  @NonNull public final LinearLayout llCores;
  @NonNull public final LazyViewNativeAd viewNativeAd;

  private ActivityChangeCoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCores, @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.llCores = llCores;
    this.viewNativeAd = viewNativeAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeCoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is returned detached, without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_core, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeCoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llCores;
      LinearLayout llCores = ViewBindings.findChildViewById(rootView, id);
      if (llCores == null) break missingId;
      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) break missingId;
      // The cast throws ClassCastException if the layout's root is not a LinearLayout, before any
      // binding is built.
      return new ActivityChangeCoreBinding((LinearLayout) rootView, llCores, viewNativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never hold a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
