/*
 * Wraps the fragment_home_new layout: three ConstraintLayout sections, two cards, an empty-state
 * block, two lists, a scroll view, several labels and buttons, and four ad views. inflate creates
 * the tree and hands it to bind. bind makes twenty ID lookups in field order, builds a nested
 * LayoutGameDemoBinding from one of them, and passes the results to the private constructor. The
 * first absent ID ends the lookups and is reported by resource name in a NullPointerException, so
 * any returned binding has all twenty public fields set.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.NativeListLarge;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

/**
 * UI binding definition for {@code fragment_home_new.xml}.
 */
public final class FragmentHomeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslDiscoverGame;

  @NonNull
  public final ConstraintLayout cslGameDemo;

  @NonNull
  public final ConstraintLayout cslRecentGame;

  @NonNull
  public final CardView cvNativeBottom;

  @NonNull
  public final CardView cvNativeTop;

  /**
   * Binding for the included demo layout, built from the view with ID layoutGameDemo; that
   * layout's views are reached through this object rather than as fields here.
   */
  @NonNull
  public final LayoutGameDemoBinding layoutGameDemo;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvDiscover;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Typed as Button, so the element with this ID in the layout must be a Button or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Button tvMoreDiscover;

  @NonNull
  public final Button tvMoreRecent;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvYourGame;

  @NonNull
  public final NativeListLarge viewNativeAdListBottom;

  @NonNull
  public final NativeListLarge viewNativeAdListTop;

  @NonNull
  public final LazyViewNativeAd viewNativeBottom;

  @NonNull
  public final LazyViewNativeAd viewNativeTop;

  /**
   * Only bind calls this, after every lookup returned non-null; several parameters share a type,
   * such as five TextViews and two RecyclerViews, so swapping arguments in the call compiles but
   * binds the wrong views.
   */
  private FragmentHomeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslDiscoverGame, @NonNull ConstraintLayout cslGameDemo,
      @NonNull ConstraintLayout cslRecentGame, @NonNull CardView cvNativeBottom,
      @NonNull CardView cvNativeTop, @NonNull LayoutGameDemoBinding layoutGameDemo,
      @NonNull LinearLayout llEmpty, @NonNull RecyclerView rvDiscover,
      @NonNull RecyclerView rvRecent, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvEmpty, @NonNull Button tvMoreDiscover, @NonNull Button tvMoreRecent,
      @NonNull TextView tvRecent, @NonNull TextView tvSelect, @NonNull TextView tvYourGame,
      @NonNull NativeListLarge viewNativeAdListBottom, @NonNull NativeListLarge viewNativeAdListTop,
      @NonNull LazyViewNativeAd viewNativeBottom, @NonNull LazyViewNativeAd viewNativeTop) {
    this.rootView = rootView;
    this.cslDiscoverGame = cslDiscoverGame;
    this.cslGameDemo = cslGameDemo;
    this.cslRecentGame = cslRecentGame;
    this.cvNativeBottom = cvNativeBottom;
    this.cvNativeTop = cvNativeTop;
    this.layoutGameDemo = layoutGameDemo;
    this.llEmpty = llEmpty;
    this.rvDiscover = rvDiscover;
    this.rvRecent = rvRecent;
    this.scrollView = scrollView;
    this.tvEmpty = tvEmpty;
    this.tvMoreDiscover = tvMoreDiscover;
    this.tvMoreRecent = tvMoreRecent;
    this.tvRecent = tvRecent;
    this.tvSelect = tvSelect;
    this.tvYourGame = tvYourGame;
    this.viewNativeAdListBottom = viewNativeAdListBottom;
    this.viewNativeAdListTop = viewNativeAdListTop;
    this.viewNativeBottom = viewNativeBottom;
    this.viewNativeTop = viewNativeTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the returned root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes layout params here; when attachToParent is
    // true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Traced case: if every view exists except llEmpty, the break leaves id at R.id.llEmpty, the
    // message names llEmpty, and the thirteen lookups after it are skipped.
    missingId: {
      id = R.id.cslDiscoverGame;
      ConstraintLayout cslDiscoverGame = ViewBindings.findChildViewById(rootView, id);
      if (cslDiscoverGame == null) {
        break missingId;
      }

      id = R.id.cslGameDemo;
      ConstraintLayout cslGameDemo = ViewBindings.findChildViewById(rootView, id);
      if (cslGameDemo == null) {
        break missingId;
      }

      id = R.id.cslRecentGame;
      ConstraintLayout cslRecentGame = ViewBindings.findChildViewById(rootView, id);
      if (cslRecentGame == null) {
        break missingId;
      }

      id = R.id.cvNativeBottom;
      CardView cvNativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvNativeBottom == null) {
        break missingId;
      }

      id = R.id.cvNativeTop;
      CardView cvNativeTop = ViewBindings.findChildViewById(rootView, id);
      if (cvNativeTop == null) {
        break missingId;
      }

      id = R.id.layoutGameDemo;
      View layoutGameDemo = ViewBindings.findChildViewById(rootView, id);
      if (layoutGameDemo == null) {
        break missingId;
      }
      // Built before the remaining lookups, so any exception from the nested bind propagates out
      // before rvDiscover and the later IDs are checked.
      LayoutGameDemoBinding binding_layoutGameDemo = LayoutGameDemoBinding.bind(layoutGameDemo);

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvDiscover;
      RecyclerView rvDiscover = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscover == null) {
        break missingId;
      }

      id = R.id.rvRecent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvMoreDiscover;
      // The lookup's type comes from the variable, so a non-Button view with this ID throws a
      // ClassCastException rather than reporting the ID as missing.
      Button tvMoreDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDiscover == null) {
        break missingId;
      }

      id = R.id.tvMoreRecent;
      Button tvMoreRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreRecent == null) {
        break missingId;
      }

      id = R.id.tvRecent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvYourGame;
      TextView tvYourGame = ViewBindings.findChildViewById(rootView, id);
      if (tvYourGame == null) {
        break missingId;
      }

      id = R.id.viewNativeAdListBottom;
      NativeListLarge viewNativeAdListBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdListBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeAdListTop;
      NativeListLarge viewNativeAdListTop = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdListTop == null) {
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

      // Reached only after all twenty lookups succeed; the unchecked cast needs the layout's root
      // element to be a ConstraintLayout.
      return new FragmentHomeNewBinding((ConstraintLayout) rootView, cslDiscoverGame, cslGameDemo,
          cslRecentGame, cvNativeBottom, cvNativeTop, binding_layoutGameDemo, llEmpty, rvDiscover,
          rvRecent, scrollView, tvEmpty, tvMoreDiscover, tvMoreRecent, tvRecent, tvSelect,
          tvYourGame, viewNativeAdListBottom, viewNativeAdListTop, viewNativeBottom, viewNativeTop);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
