/*
 * Binds the language-picker layout: a done button and a radio group under a LinearLayout root.
 * inflate, with or without a parent, feeds bind, which resolves both views by id and throws if
 * either is absent, so every binding returned is complete.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

/**
 * Views of activity_language.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  /**
   * Only the group is bound; individual options are reached through it, since bind resolves no
   * per-option ids.
   */
  @NonNull
  public final RadioGroup rgLanguage;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull RadioGroup rgLanguage) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.rgLanguage = rgLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        // Leaving the block here skips rgLanguage, so its absence would not be reported in the
        // same error.
        break missingId;
      }

      id = R.id.rgLanguage;
      RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguage == null) {
        break missingId;
      }

      return new ActivityLanguageBinding((LinearLayout) rootView, btnDone, rgLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name, in the form package:id/btnDone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
