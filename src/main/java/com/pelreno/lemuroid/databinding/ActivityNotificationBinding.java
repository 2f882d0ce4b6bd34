/*
 * Binds the notification layout under a ConstraintLayout root: one button, two text views and a
 * native-ad view. Both inflate overloads route into bind, the single place where views are
 * resolved. It checks them one by one and throws NullPointerException with the first missing id's
 * name, so a returned binding always has all four views.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/**
 * Views of activity_notification.
 */
public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a Button while the two views beside it are TextViews, so the layout must use those
   * exact widget types or subclasses under these ids.
   */
  @NonNull
  public final Button btnAllowNoti;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvMaybeLater;

  @NonNull
  public final LazyViewNativeAd viewNativeAd;

  /**
   * The argument order matches the field order; bind passes views in the same order it resolves
   * them.
   */
  private ActivityNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAllowNoti, @NonNull TextView tvContinue, @NonNull TextView tvMaybeLater,
      @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.btnAllowNoti = btnAllowNoti;
    this.tvContinue = tvContinue;
    this.tvMaybeLater = tvMaybeLater;
    this.viewNativeAd = viewNativeAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps bind working on the inflated root rather than on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go btnAllowNoti, tvContinue, tvMaybeLater, viewNativeAd; a layout lacking
      // tvContinue and viewNativeAd reports only tvContinue.
      id = R.id.btnAllowNoti;
      Button btnAllowNoti = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowNoti == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvMaybeLater;
      TextView tvMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvMaybeLater == null) {
        break missingId;
      }

      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) {
        break missingId;
      }

      return new ActivityNotificationBinding((ConstraintLayout) rootView, btnAllowNoti, tvContinue,
          tvMaybeLater, viewNativeAd);
    }
    // Built only after a break, when id still holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
