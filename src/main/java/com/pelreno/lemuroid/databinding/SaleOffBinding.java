/*
 * Common base for the four holiday sale bindings. A subclass's bind passes the root to the
 * constructor, which resolves seven views in field order through find and throws on the first
 * absent one. inflateRoot gives the subclasses the shared inflate-then-attach step, so each
 * subclass only has to name its layout.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

/**
 * The shape the four holiday sale bindings share: each layout includes sale_off_content, which
 * holds the views SaleOffHolidayActivity looks up.
 */
public abstract class SaleOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvDialogSaleOff;

  @NonNull
  public final TextView tvCloseDialog;

  @NonNull
  public final TextView tvFake;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinus;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvSecond;

  /**
   * Package-private, so only the subclasses in this package construct it. The cast requires a
   * LinearLayout root.
   */
  SaleOffBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    cvDialogSaleOff = find(rootView, R.id.cvDialogSaleOff);
    tvCloseDialog = find(rootView, R.id.tvCloseDialog);
    tvFake = find(rootView, R.id.tvFake);
    tvHour = find(rootView, R.id.tvHour);
    tvMinus = find(rootView, R.id.tvMinus);
    tvRealPrice = find(rootView, R.id.tvRealPrice);
    tvSecond = find(rootView, R.id.tvSecond);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and attaches by hand so that the layout's own root, not parent, is returned.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  static View inflateRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, int layout) {
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return root;
  }

  /**
   * T is inferred from the field being assigned. A view of another type therefore fails with
   * ClassCastException at that assignment in the constructor, not here.
   */
  @NonNull
  private static <T extends View> T find(@NonNull View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
