/*
 * Wraps an already inflated layout_game_demo tree whose root ConstraintLayout holds two CardViews.
 * There is no inflate method here. bind checks both cards, casts the root, and exposes the root
 * twice, as getRoot and as cslFakeGame.
 */
package com.pelreno.lemuroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

/** Binding of layout_game_demo.xml, whose root is cslFakeGame (the include gives it another ID). */
public final class LayoutGameDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslFakeGame;

  @NonNull
  public final CardView cvFavorite;

  @NonNull
  public final CardView cvGame;

  private LayoutGameDemoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvFavorite,
      @NonNull CardView cvGame) {
    this.rootView = rootView;
    // findChildViewById never matches the root itself, so this handle is taken from the root
    // directly rather than looked up.
    this.cslFakeGame = rootView;
    this.cvFavorite = cvFavorite;
    this.cvGame = cvGame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up cvFavorite, then cvGame, and throws a NullPointerException naming the first one
   * missing. A root that is not a ConstraintLayout fails the cast.
   */
  @NonNull
  public static LayoutGameDemoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvFavorite;
      CardView cvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cvFavorite == null) {
        break missingId;
      }

      id = R.id.cvGame;
      CardView cvGame = ViewBindings.findChildViewById(rootView, id);
      if (cvGame == null) {
        break missingId;
      }

      return new LayoutGameDemoBinding((ConstraintLayout) rootView, cvFavorite, cvGame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
