/*
 * Turns the fragment_setting_new layout into one object that holds typed references to its
 * ConstraintLayout root and 27 child views, so callers reach each view through a field instead of
 * repeated lookups. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or hand an already inflated root straight to bind. bind looks up every
 * child id in a fixed order and only then calls the private constructor, so an instance exists
 * only when all views were found. A missing view, or a root that is not a ConstraintLayout, makes
 * bind throw instead of returning a partial object.
 */
package com.pelreno.lemuroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreno.lemuroid.R;

import fxc.dev.fox_ads.nativeAd.NativeListLargeSetting;
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd;

public final class FragmentSettingNewBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the exact view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null, because bind passes each one to the constructor
   * only after a null check and nothing reassigns it afterwards.
   */
  @NonNull
  public final Button btnLanguage;

  @NonNull
  public final CardView cvNativeAdBottom;

  @NonNull
  public final LinearLayout llAdvanceSetting;

  @NonNull
  public final LinearLayout llBIOS;

  @NonNull
  public final LinearLayout llChangeCore;

  @NonNull
  public final LinearLayout llGeneral;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llMiscellaneous;

  @NonNull
  public final LinearLayout llRoms;

  @NonNull
  public final SwitchCompat switchAutoSaveState;

  @NonNull
  public final SwitchCompat switchDeleteMode;

  @NonNull
  public final SwitchCompat switchHDMode;

  @NonNull
  public final TextView tvAutoSaveState;

  @NonNull
  public final TextView tvDeleteMode;

  @NonNull
  public final TextView tvDisplayFilter;

  /**
   * Declared as Button, not TextView, so callers get the Button type here; the same holds for
   * tvRescan, tvStopScan and tvVibrateState.
   */
  @NonNull
  public final Button tvDisplayFilterValue;

  @NonNull
  public final TextView tvGeneralTitle;

  @NonNull
  public final TextView tvHDMode;

  @NonNull
  public final TextView tvInputTitle;

  @NonNull
  public final Button tvRescan;

  @NonNull
  public final TextView tvRomsTitle;

  @NonNull
  public final Button tvStopScan;

  @NonNull
  public final TextView tvVibrate;

  @NonNull
  public final Button tvVibrateState;

  /**
   * The three ad fields use the types LazyViewNativeAd, NativeListLargeSetting and FrameLayout, so
   * the layout must put views of those classes or their subclasses under these ids, or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final LazyViewNativeAd viewNativeAdBottom;

  @NonNull
  public final NativeListLargeSetting viewNativeAdListBottom;

  @NonNull
  public final FrameLayout viewNativeAdPremium;

  /**
   * Private, so bind is the only way to build an instance; it stores the 28 arguments unchanged in
   * matching fields, matched by position, so any change to the parameter order needs the same
   * change in bind's call.
   */
  private FragmentSettingNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLanguage,
      @NonNull CardView cvNativeAdBottom, @NonNull LinearLayout llAdvanceSetting,
      @NonNull LinearLayout llBIOS, @NonNull LinearLayout llChangeCore,
      @NonNull LinearLayout llGeneral, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llMiscellaneous, @NonNull LinearLayout llRoms,
      @NonNull SwitchCompat switchAutoSaveState, @NonNull SwitchCompat switchDeleteMode,
      @NonNull SwitchCompat switchHDMode, @NonNull TextView tvAutoSaveState,
      @NonNull TextView tvDeleteMode, @NonNull TextView tvDisplayFilter,
      @NonNull Button tvDisplayFilterValue, @NonNull TextView tvGeneralTitle,
      @NonNull TextView tvHDMode, @NonNull TextView tvInputTitle, @NonNull Button tvRescan,
      @NonNull TextView tvRomsTitle, @NonNull Button tvStopScan, @NonNull TextView tvVibrate,
      @NonNull Button tvVibrateState, @NonNull LazyViewNativeAd viewNativeAdBottom,
      @NonNull NativeListLargeSetting viewNativeAdListBottom,
      @NonNull FrameLayout viewNativeAdPremium) {
    this.rootView = rootView;
    this.btnLanguage = btnLanguage;
    this.cvNativeAdBottom = cvNativeAdBottom;
    this.llAdvanceSetting = llAdvanceSetting;
    this.llBIOS = llBIOS;
    this.llChangeCore = llChangeCore;
    this.llGeneral = llGeneral;
    this.llInput = llInput;
    this.llMiscellaneous = llMiscellaneous;
    this.llRoms = llRoms;
    this.switchAutoSaveState = switchAutoSaveState;
    this.switchDeleteMode = switchDeleteMode;
    this.switchHDMode = switchHDMode;
    this.tvAutoSaveState = tvAutoSaveState;
    this.tvDeleteMode = tvDeleteMode;
    this.tvDisplayFilter = tvDisplayFilter;
    this.tvDisplayFilterValue = tvDisplayFilterValue;
    this.tvGeneralTitle = tvGeneralTitle;
    this.tvHDMode = tvHDMode;
    this.tvInputTitle = tvInputTitle;
    this.tvRescan = tvRescan;
    this.tvRomsTitle = tvRomsTitle;
    this.tvStopScan = tvStopScan;
    this.tvVibrate = tvVibrate;
    this.tvVibrateState = tvVibrateState;
    this.viewNativeAdBottom = viewNativeAdBottom;
    this.viewNativeAdListBottom = viewNativeAdListBottom;
    this.viewNativeAdPremium = viewNativeAdPremium;
  }

  /**
   * Returns the same root object on every call, the ConstraintLayout passed to bind, narrowing the
   * ViewBinding return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that passes no parent, so the root is neither attached anywhere nor given layout
   * params from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false so the parent only supplies layout params, then adds
   * the root by hand when attachToParent is true. Inflating with attach set to true would return
   * the parent rather than the layout root, which bind could not cast. Passing attachToParent true
   * with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child still throws even though the root
    // has already been attached to parent.
    return bind(root);
  }

  /**
   * Each child is found by id and stored in a typed local, and the lookup yields null when no view
   * under rootView carries that id. Each assignment also casts to the local's type, so a view of
   * the wrong class fails there with a ClassCastException rather than later at use.
   */
  @NonNull
  public static FragmentSettingNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the listed order and stop at the first miss, so when several views are absent
    // only the earliest is reported; for example, with llBIOS and tvRescan both missing, the error
    // names llBIOS.
    missingId: {
      id = R.id.btnLanguage;
      Button btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.cvNativeAdBottom;
      CardView cvNativeAdBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvNativeAdBottom == null) {
        break missingId;
      }

      id = R.id.llAdvanceSetting;
      LinearLayout llAdvanceSetting = ViewBindings.findChildViewById(rootView, id);
      if (llAdvanceSetting == null) {
        break missingId;
      }

      id = R.id.llBIOS;
      LinearLayout llBIOS = ViewBindings.findChildViewById(rootView, id);
      if (llBIOS == null) {
        break missingId;
      }

      id = R.id.llChangeCore;
      LinearLayout llChangeCore = ViewBindings.findChildViewById(rootView, id);
      if (llChangeCore == null) {
        break missingId;
      }

      id = R.id.llGeneral;
      LinearLayout llGeneral = ViewBindings.findChildViewById(rootView, id);
      if (llGeneral == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.llMiscellaneous;
      LinearLayout llMiscellaneous = ViewBindings.findChildViewById(rootView, id);
      if (llMiscellaneous == null) {
        break missingId;
      }

      id = R.id.llRoms;
      LinearLayout llRoms = ViewBindings.findChildViewById(rootView, id);
      if (llRoms == null) {
        break missingId;
      }

      id = R.id.switchAutoSaveState;
      SwitchCompat switchAutoSaveState = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoSaveState == null) {
        break missingId;
      }

      id = R.id.switchDeleteMode;
      SwitchCompat switchDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDeleteMode == null) {
        break missingId;
      }

      id = R.id.switchHDMode;
      SwitchCompat switchHDMode = ViewBindings.findChildViewById(rootView, id);
      if (switchHDMode == null) {
        break missingId;
      }

      id = R.id.tvAutoSaveState;
      TextView tvAutoSaveState = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoSaveState == null) {
        break missingId;
      }

      id = R.id.tvDeleteMode;
      TextView tvDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteMode == null) {
        break missingId;
      }

      id = R.id.tvDisplayFilter;
      TextView tvDisplayFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayFilter == null) {
        break missingId;
      }

      id = R.id.tvDisplayFilterValue;
      Button tvDisplayFilterValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayFilterValue == null) {
        break missingId;
      }

      id = R.id.tvGeneralTitle;
      TextView tvGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralTitle == null) {
        break missingId;
      }

      id = R.id.tvHDMode;
      TextView tvHDMode = ViewBindings.findChildViewById(rootView, id);
      if (tvHDMode == null) {
        break missingId;
      }

      id = R.id.tvInputTitle;
      TextView tvInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTitle == null) {
        break missingId;
      }

      id = R.id.tvRescan;
      Button tvRescan = ViewBindings.findChildViewById(rootView, id);
      if (tvRescan == null) {
        break missingId;
      }

      id = R.id.tvRomsTitle;
      TextView tvRomsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRomsTitle == null) {
        break missingId;
      }

      id = R.id.tvStopScan;
      Button tvStopScan = ViewBindings.findChildViewById(rootView, id);
      if (tvStopScan == null) {
        break missingId;
      }

      id = R.id.tvVibrate;
      TextView tvVibrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrate == null) {
        break missingId;
      }

      id = R.id.tvVibrateState;
      Button tvVibrateState = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrateState == null) {
        break missingId;
      }

      id = R.id.viewNativeAdBottom;
      LazyViewNativeAd viewNativeAdBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeAdListBottom;
      NativeListLargeSetting viewNativeAdListBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdListBottom == null) {
        break missingId;
      }

      id = R.id.viewNativeAdPremium;
      FrameLayout viewNativeAdPremium = ViewBindings.findChildViewById(rootView, id);
      if (viewNativeAdPremium == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the cast requires rootView itself to be a
      // ConstraintLayout, and any other root class throws a ClassCastException here in place of
      // the normal return.
      return new FragmentSettingNewBinding((ConstraintLayout) rootView, btnLanguage,
          cvNativeAdBottom, llAdvanceSetting, llBIOS, llChangeCore, llGeneral, llInput,
          llMiscellaneous, llRoms, switchAutoSaveState, switchDeleteMode, switchHDMode,
          tvAutoSaveState, tvDeleteMode, tvDisplayFilter, tvDisplayFilterValue, tvGeneralTitle,
          tvHDMode, tvInputTitle, tvRescan, tvRomsTitle, tvStopScan, tvVibrate, tvVibrateState,
          viewNativeAdBottom, viewNativeAdListBottom, viewNativeAdPremium);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName
    // renders it in package:type/entry form, one ending in :id/llBIOS in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no catch; the message is the fixed prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
