// Stand-in for the maker's ads SDK list view on the settings screen: the same list as NativeListLarge.
package fxc.dev.fox_ads.nativeAd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeListLargeSetting extends NativeListLarge {
  public NativeListLargeSetting(@NonNull Context context) {
    super(context);
  }

  public NativeListLargeSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
