/*
 * Inflates or wraps the advanced-settings layout and resolves its two switches and native-ad view
 * into final fields, so callers touch views without repeated lookups. The one-argument inflate
 * delegates to the three-argument one, which always ends in bind. bind is the only place fields
 * are resolved, and it fails fast if any required view is absent.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Hand-written binding of activity_advanced_setting.xml, holding the views that code touches. */
public final class ActivityAdvancedSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, and typed as LinearLayout because bind casts the
   * root to that type.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final SwitchCompat switchLowLatencyAudio;
  @NonNull public final SwitchCompat switchRumble;
  @NonNull public final LazyViewNativeAd viewNativeAd;

  /**
   * Private, so instances come only from bind after every view has been found non-null.
   */
  private ActivityAdvancedSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchLowLatencyAudio, @NonNull SwitchCompat switchRumble,
      @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.switchLowLatencyAudio = switchLowLatencyAudio;
    this.switchRumble = switchRumble;
    this.viewNativeAd = viewNativeAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root without
    // adding it; the root is added below only on request.
    View root = inflater.inflate(R.layout.activity_advanced_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancedSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when a break leaves the block, id still names the
    // view that was not found.
    missingId: {
      id = R.id.switchLowLatencyAudio;
      SwitchCompat switchLowLatencyAudio = ViewBindings.findChildViewById(rootView, id);
      if (switchLowLatencyAudio == null) break missingId;
      id = R.id.switchRumble;
      SwitchCompat switchRumble = ViewBindings.findChildViewById(rootView, id);
      if (switchRumble == null) break missingId;
      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) break missingId;
      return new ActivityAdvancedSettingBinding((LinearLayout) rootView, switchLowLatencyAudio,
          switchRumble, viewNativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
