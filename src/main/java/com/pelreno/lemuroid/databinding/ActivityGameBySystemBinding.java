/*
 * Binds the per-system game list layout: a back control, a header, a recycler view and two
 * native-ad slots under a LinearLayout root. Only the one-argument inflate exists here, so the
 * root is always created detached and gets no parent layout params.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Binding of activity_game_by_system.xml (also the list screen of AllGameActivity). */
public final class ActivityGameBySystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout must declare a TextView or subclass under btnBack, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RecyclerView rvGameBySystem;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  private ActivityGameBySystemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RecyclerView rvGameBySystem, @NonNull TextView tvHeader,
      @NonNull LazyViewNativeAd viewNativeBottom, @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rvGameBySystem = rvGameBySystem;
    this.tvHeader = tvHeader;
    this.viewNativeBottom = viewNativeBottom;
    this.viewNativeTop = viewNativeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBySystemBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent-attaching overload here; callers that need a container's layout params
    // must inflate themselves and call bind.
    return bind(inflater.inflate(R.layout.activity_game_by_system, null, false));
  }

  @NonNull
  public static ActivityGameBySystemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: btnBack, rvGameBySystem, tvHeader, viewNativeBottom,
    // viewNativeTop. The first null stops the search; for example, a layout missing both tvHeader
    // and viewNativeTop reports tvHeader.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rvGameBySystem;
      RecyclerView rvGameBySystem = ViewBindings.findChildViewById(rootView, id);
      if (rvGameBySystem == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // There are two separate ad slots, and the bottom one is looked up before the top, so if
      // both are missing the bottom id is reported.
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

      return new ActivityGameBySystemBinding((LinearLayout) rootView, btnBack, rvGameBySystem,
          tvHeader, viewNativeBottom, viewNativeTop);
    }
    // Reached only through a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
