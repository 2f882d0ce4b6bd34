// Stand-in for the maker's ads SDK list view: a FrameLayout holding a RecyclerView of native ads.
package fxc.dev.fox_ads.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NativeListLarge extends FrameLayout {
  @NonNull
  private final RecyclerView recyclerView;

  public NativeListLarge(@NonNull Context context) {
    this(context, null);
  }

  public NativeListLarge(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    recyclerView = new RecyclerView(context);
    addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  @NonNull
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  @Nullable
  public RecyclerView.Adapter<?> getAdapter() {
    return recyclerView.getAdapter();
  }

  public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
    recyclerView.setAdapter(adapter);
  }

  @Nullable
  public RecyclerView.LayoutManager getLayoutManager() {
    return recyclerView.getLayoutManager();
  }

  public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
    recyclerView.setLayoutManager(layoutManager);
  }
}
