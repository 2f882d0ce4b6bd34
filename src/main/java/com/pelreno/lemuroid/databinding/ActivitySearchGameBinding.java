/*
 * Binds the game search layout: a back text view, an image view, a results recycler view, a search
 * field, and top and bottom native-ad views under a LinearLayout root. Only a parentless inflate
 * exists. bind resolves all six children in a fixed order and stops at the first missing one,
 * throwing NullPointerException with its resource name.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/** Binding of activity_search_game.xml. */
public final class ActivitySearchGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView rvSearchResult;

  /**
   * This is the AndroidX SearchView, not android.widget.SearchView; the layout must use the
   * matching class under svSearch, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  /**
   * Private; the seven arguments arrive from bind in declaration order.
   */
  private ActivitySearchGameBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull ImageView ivEmpty, @NonNull RecyclerView rvSearchResult, @NonNull SearchView svSearch,
      @NonNull LazyViewNativeAd viewNativeBottom, @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivEmpty = ivEmpty;
    this.rvSearchResult = rvSearchResult;
    this.svSearch = svSearch;
    this.viewNativeBottom = viewNativeBottom;
    this.viewNativeTop = viewNativeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached with no parent, so the root gets no container-derived layout
    // params.
    return bind(inflater.inflate(R.layout.activity_search_game, null, false));
  }

  @NonNull
  public static ActivitySearchGameBinding bind(@NonNull View rootView) {
    int id;
    // There are six lookups, in the order btnBack, ivEmpty, rvSearchResult, svSearch,
    // viewNativeBottom, viewNativeTop. For example, with svSearch and btnBack both missing,
    // btnBack is reported since it is checked first.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rvSearchResult;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.svSearch;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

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

      // Constructed only once all six views are non-null; the root cast assumes a LinearLayout
      // root.
      return new ActivitySearchGameBinding((LinearLayout) rootView, btnBack, ivEmpty,
          rvSearchResult, svSearch, viewNativeBottom, viewNativeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception propagates from inflate too, since inflate calls bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
