/*
 * Binds the main layout, a FrameLayout root holding the bottom navigation bar and a search text
 * view. Only a parentless inflate is offered; bind resolves both ids and throws naming whichever
 * is missing first.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelreno.lemuroid.R;

/** Binding of activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding only holds this view; no menu or listener is set up here.
   */
  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final TextView tvSearch;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNav,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from its XML layout_ attributes.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast to FrameLayout matches the getRoot return type; a different root type throws
      // ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, bottomNav, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it propagates to whoever inflated the screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
