/*
 * Binds the BIOS screen layout, where a text view and a native-ad view sit under a LinearLayout
 * root. Both inflate paths end in bind, which finds each view by id in a fixed order and either
 * returns a complete binding or throws naming the first missing id.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Hand-written binding of activity_bios.xml, holding the views that code touches. */
public final class ActivityBiosBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvBios;
  @NonNull public final LazyViewNativeAd viewNativeAd;

  private ActivityBiosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBios, @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.tvBios = tvBios;
    this.viewNativeAd = viewNativeAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_bios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvBios;
      TextView tvBios = ViewBindings.findChildViewById(rootView, id);
      // If tvBios is missing, the ad view is never looked up, so only the first absent id is
      // reported.
      if (tvBios == null) break missingId;
      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) break missingId;
      return new ActivityBiosBinding((LinearLayout) rootView, tvBios, viewNativeAd);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
