// Stand-in for the maker's ads SDK binding of activity_native_full_screen (stubs/res/layout).
package fxc.dev.fox_ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fxc.dev.fox_ads.R;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

public final class ActivityNativeFullScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCloseFragment;

  @NonNull
  public final LazyViewNativeAd viewNativeAd;

  private ActivityNativeFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCloseFragment, @NonNull LazyViewNativeAd viewNativeAd) {
    this.rootView = rootView;
    this.ivCloseFragment = ivCloseFragment;
    this.viewNativeAd = viewNativeAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_native_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeFullScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivCloseFragment;
      ImageView ivCloseFragment = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseFragment == null) {
        break missingId;
      }

      id = R.id.viewNativeAd;
      LazyViewNativeAd viewNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAd == null) {
        break missingId;
      }

      return new ActivityNativeFullScreenBinding((FrameLayout) rootView, ivCloseFragment,
          viewNativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
