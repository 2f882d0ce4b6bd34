/*
 * Wraps the item_native_list_large layout, whose CardView root contains one LazyViewNativeAd with
 * the id lazyNativeAd. Both inflate methods end in bind, which builds the binding only if that
 * child exists and otherwise throws a NullPointerException naming the id.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

public final class ItemNativeListLargeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LazyViewNativeAd lazyNativeAd;

  private ItemNativeListLargeBinding(@NonNull CardView rootView,
      @NonNull LazyViewNativeAd lazyNativeAd) {
    this.rootView = rootView;
    this.lazyNativeAd = lazyNativeAd;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeListLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null; the root is added after inflation so
   * that bind still receives the CardView itself.
   */
  @NonNull
  public static ItemNativeListLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_native_list_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeListLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lazyNativeAd;
      LazyViewNativeAd lazyNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (lazyNativeAd == null) {
        break missingId;
      }

      // rootView must be the CardView of this layout; another root class fails this cast with a
      // ClassCastException.
      return new ItemNativeListLargeBinding((CardView) rootView, lazyNativeAd);
    }
    // Reached only when lazyNativeAd is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
