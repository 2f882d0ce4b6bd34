/*
 * Binds the sale_off_halloween layout. Each inflate goes through the shared inflateRoot and then
 * bind, and the superclass constructor looks up and checks every common view.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelreno.lemuroid.R;

/** Binding of sale_off_halloween; its views are those of SaleOffBinding. */
public final class SaleOffHalloweenBinding extends SaleOffBinding {
  /**
   * Private constructor: callers use bind or inflate.
   */
  private SaleOffHalloweenBinding(@NonNull View rootView) {
    super(rootView);
  }

  /**
   * Inflates with a null parent and without attaching, so the root has no LayoutParams yet.
   */
  @NonNull
  public static SaleOffHalloweenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaleOffHalloweenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return bind(inflateRoot(inflater, parent, attachToParent, R.layout.sale_off_halloween));
  }

  @NonNull
  public static SaleOffHalloweenBinding bind(@NonNull View rootView) {
    return new SaleOffHalloweenBinding(rootView);
  }
}
