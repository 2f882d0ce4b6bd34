/*
 * Binds the play-demo layout, a LinearLayout root with two native-ad views, one named top and one
 * bottom. There is only a parentless inflate; bind looks up both ad views and throws if either is
 * absent.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Binding of activity_play_demo.xml. */
public final class ActivityPlayDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both ad fields share the type LazyViewNativeAd; only their ids tell them apart.
   */
  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  private ActivityPlayDemoBinding(@NonNull LinearLayout rootView,
      @NonNull LazyViewNativeAd viewNativeBottom, @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.viewNativeBottom = viewNativeBottom;
    this.viewNativeTop = viewNativeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Callers that need to attach to a container must inflate the layout themselves and pass the
    // root to bind.
    return bind(inflater.inflate(R.layout.activity_play_demo, null, false));
  }

  @NonNull
  public static ActivityPlayDemoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Bottom is checked before top, so with both missing the error names viewNativeBottom.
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

      // A root that is not a LinearLayout fails this cast even when both ads were found.
      return new ActivityPlayDemoBinding((LinearLayout) rootView, viewNativeBottom, viewNativeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
