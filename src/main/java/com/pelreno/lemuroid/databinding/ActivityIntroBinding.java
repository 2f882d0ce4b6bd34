/*
 * Wraps the intro layout, whose root view is the ViewPager2 itself, so binding needs no child
 * lookups. Both inflate overloads end in bind, which only casts.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelreno.lemuroid.R;

/**
 * Views of activity_intro: its root is the pager itself.
 */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The pager doubles as the root, so one field serves both getRoot and callers.
   */
  private ActivityIntroBinding(@NonNull ViewPager2 viewPager) {
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return viewPager;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // No missing-view check is possible here; a different root type fails the cast with
    // ClassCastException instead of the NullPointerException the other bindings throw.
    return new ActivityIntroBinding((ViewPager2) rootView);
  }
}
