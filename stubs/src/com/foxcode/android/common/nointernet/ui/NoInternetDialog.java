// Stand-in for the no-internet dialog library: watches connectivity with a ConnectivityManager
// network callback while the lifecycle is started, and shows a plain dialog while offline.
package com.foxcode.android.common.nointernet.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.foxcode.android.common.nointernet.callbacks.ConnectionCallback;

public class NoInternetDialog {
  private final Activity activity;
  private final DialogProperties properties;
  private final Handler main = new Handler(Looper.getMainLooper());
  @Nullable private AlertDialog dialog;
  @Nullable private Boolean connected;
  @Nullable private DialogInterface.OnDismissListener onDismissListener;

  private NoInternetDialog(Activity activity, Lifecycle lifecycle, DialogProperties properties) {
    this.activity = activity;
    this.properties = properties;
    ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
    ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(@NonNull Network network) {
        main.post(() -> onConnection(true));
      }

      @Override
      public void onLost(@NonNull Network network) {
        main.post(() -> onConnection(false));
      }
    };
    lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
      if (event == Lifecycle.Event.ON_START) {
        manager.registerDefaultNetworkCallback(callback);
        NetworkInfo info = manager.getActiveNetworkInfo();
        onConnection(info != null && info.isConnected());
      } else if (event == Lifecycle.Event.ON_STOP) {
        manager.unregisterNetworkCallback(callback);
      } else if (event == Lifecycle.Event.ON_DESTROY && dialog != null) {
        dialog.dismiss();
      }
    });
  }

  private void onConnection(boolean isConnected) {
    if (connected == null || connected != isConnected) {
      connected = isConnected;
      if (properties.getConnectionCallback() != null) {
        properties.getConnectionCallback().hasActiveConnection(isConnected);
      }
    }
    if (isConnected) {
      if (dialog != null) dialog.dismiss();
      return;
    }
    if (activity.isFinishing()) return;
    if (dialog == null) {
      dialog = new AlertDialog.Builder(activity)
          .setTitle(properties.getNoInternetConnectionTitle())
          .setMessage(properties.getNoInternetConnectionMessage())
          .setPositiveButton(properties.getWifiOnButtonText(),
              (d, which) -> activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
          .setNegativeButton(properties.getMobileDataOnButtonText(),
              (d, which) -> activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)))
          .setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(d);
          })
          .create();
    }
    if (!dialog.isShowing()) dialog.show();
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    onDismissListener = listener;
  }

  public static class Builder {
    private final Activity activity;
    private final Lifecycle lifecycle;
    private final DialogProperties dialogProperties = new DialogProperties();

    public Builder(@NonNull Activity activity, @NonNull Lifecycle lifecycle) {
      this.activity = activity;
      this.lifecycle = lifecycle;
    }

    @NonNull
    public DialogProperties getDialogProperties() {
      return dialogProperties;
    }

    @NonNull
    public NoInternetDialog build() {
      return new NoInternetDialog(activity, lifecycle, dialogProperties);
    }
  }

  public static class DialogProperties {
    private String noInternetConnectionTitle;
    private String noInternetConnectionMessage;
    private String wifiOnButtonText;
    private String mobileDataOnButtonText;
    @Nullable private ConnectionCallback connectionCallback;

    public String getNoInternetConnectionTitle() {
      return noInternetConnectionTitle;
    }

    public void setNoInternetConnectionTitle(String title) {
      noInternetConnectionTitle = title;
    }

    public String getNoInternetConnectionMessage() {
      return noInternetConnectionMessage;
    }

    public void setNoInternetConnectionMessage(String message) {
      noInternetConnectionMessage = message;
    }

    public String getWifiOnButtonText() {
      return wifiOnButtonText;
    }

    public void setWifiOnButtonText(String text) {
      wifiOnButtonText = text;
    }

    public String getMobileDataOnButtonText() {
      return mobileDataOnButtonText;
    }

    public void setMobileDataOnButtonText(String text) {
      mobileDataOnButtonText = text;
    }

    @Nullable
    public ConnectionCallback getConnectionCallback() {
      return connectionCallback;
    }

    public void setConnectionCallback(@Nullable ConnectionCallback callback) {
      connectionCallback = callback;
    }
  }
}
