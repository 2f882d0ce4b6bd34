// Stand-in for the no-internet dialog library: told of each change of connectivity.
package com.foxcode.android.common.nointernet.callbacks;

public interface ConnectionCallback {
  void hasActiveConnection(boolean hasActiveConnection);
}
