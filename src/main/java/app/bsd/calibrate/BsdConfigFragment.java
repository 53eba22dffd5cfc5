/*
 * Shows and edits one BSD parameter set, chosen by the BSD_INDEX argument, as four fields: camera
 * resolution, algorithm start speed, and minimum and maximum warning speeds. onCreate sets the
 * title and per-set defaults and wires every click handler. It then posts a multipart form with
 * version and cached token to the set's get endpoint, and fills the fields from the reply. Wheel
 * pickers write their choice back as field text, and confirm reads that text back, serializes it
 * with Gson and posts it to the matching set endpoint. Resolution is the only value also kept in a
 * field, resolutionIndex, and the host supplies onCancel and onFinish through the setters.
 */
package app.bsd.calibrate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.belsavel.base.BaseFragment;
import com.google.gson.Gson;
import com.evreza.app.model.BsdConfigInfo;
import com.evreza.app.model.SimpleInfo;
import com.evreza.app.ui.view.WheelPickerDialog;

import app.ui.ids.ViewIds;
import app.network.NetworkConfig;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public final class BsdConfigFragment extends BaseFragment {
  /**
   * Position in resolutions of the resolution shown; this index, not the label, is what gets sent.
   * It is set by the resolution picker, by the reset handler (to 0) and by the loaded config.
   */
  private int resolutionIndex;

  /**
   * Selects which of five parameter sets this screen edits. 0 uses the plain get/set endpoints,
   * and 1 to 4 use the forward, back, left-forward and right-forward ones. It is read once from
   * the arguments, defaulting to 0.
   */
  private int bsdIndex;

  /**
   * Cleared, when not null, by clearViewCache after the view is destroyed.
   */
  private HashMap viewCache;

  private final int layoutId;

  /**
   * Labels shown for each resolution index; the order of the array defines the index values
   * exchanged with the server.
   */
  private final String[] resolutions;

  /**
   * Host callbacks, both optional: onCancel runs from the back and cancel buttons, and onFinish
   * runs only after a successful save. onDestroy drops both.
   */
  private Function0<Unit> onCancel;

  private Function0<Unit> onFinish;

  /**
   * Shared factory; newInstance is how the BSD_INDEX argument read in onCreate gets set.
   */
  public static final BsdConfigFragment.Factory factory = new BsdConfigFragment.Factory(null);

  @Override
  @SuppressLint({"SetTextI18n"})
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the title is left unset and bsdIndex stays 0, so the endpoints of set 0
    // are still used below.
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      this.bsdIndex = arguments.getInt("BSD_INDEX", 0);
      ((TextView)this.getRootView().findViewById(ViewIds.tvTitle)).setText(this.titleIds[this.bsdIndex]);
      // Sets 1 to 4 have no start-speed setting, so that row is hidden and the warning speeds
      // start at 30 and 60. The hidden start-speed field is still parsed and sent on confirm.
      switch (this.bsdIndex) {
        case 1:
        case 2:
        case 3:
        case 4:
          RelativeLayout startSpeedLayout = this.getRootView().findViewById(ViewIds.rlBsdStartSpeed);
          startSpeedLayout.setVisibility(View.GONE);
          TextView speedView = this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
          speedView.setText("30");
          speedView = (TextView)this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
          speedView.setText("60");
      }
    }

    ((TextView)this.getRootView().findViewById(ViewIds.tvBack)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Function0<Unit> callback = BsdConfigFragment.this.onCancel;
        if (callback != null) {
          callback.invoke();
        }

      }
    }));
    ((Button)this.getRootView().findViewById(ViewIds.btCancel)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Function0<Unit> callback = BsdConfigFragment.this.onCancel;
        if (callback != null) {
          callback.invoke();
        }

      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvBsdStartSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The field text must parse as an int, because Integer.parseInt throws otherwise. indexOf
        // then finds its position in the options: text 3 gives index 3, and a value not in the
        // list gives -1.
        Integer[] speeds = new Integer[]{0, 1, 2, 3, 4, 5};
        FragmentActivity activity = BsdConfigFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        picker.setSelectedIndex(ArraysKt.indexOf(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("BSD算法启动车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            // The choice is kept only as the field's text, and confirm reads it back from there.
            TextView selectedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
            selectedView.setText(String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvMinWarningSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Steps of 5 up to 30; the default 30 for sets 1 to 4 selects index 6.
        Integer[] speeds = new Integer[]{0, 5, 10, 15, 20, 25, 30};
        FragmentActivity activity = BsdConfigFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
        picker.setSelectedIndex(ArraysKt.indexOf(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("最低预警车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            TextView selectedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            selectedView.setText(String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Options from 40 to 200. The default 60 for sets 1 to 4 selects index 2, and the reset
        // value 40 for set 0 selects index 0.
        Integer[] speeds = new Integer[]{40, 50, 60, 70, 80, 90, 100, 200};
        FragmentActivity activity = BsdConfigFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
       picker.setSelectedIndex(ArraysKt.indexOf(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("最高预警车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            TextView selectedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            selectedView.setText(String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((Button)this.getRootView().findViewById(ViewIds.btConfirm)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // All three speeds come from the field text, so they hold whatever the pickers, the
        // defaults or the loaded config last wrote there.
        TextView speedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        int bsdStartSpeed = Integer.parseInt(speedView.getText().toString());
        speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
        int minWarningSpeed = Integer.parseInt(speedView.getText().toString());
        speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
        int maxWarningSpeed = Integer.parseInt(speedView.getText().toString());
        // Only set 0 checks the order. A start speed of 5 with a minimum warning speed of 0 shows
        // the toast and sends nothing, while 0 and 0 passes.
        if (BsdConfigFragment.this.bsdIndex == 0 && minWarningSpeed < bsdStartSpeed) {
          Toast.makeText(BsdConfigFragment.this.getActivity(), "BSD算法启动车速必须小于等于最低预警车速", Toast.LENGTH_LONG).show();
        } else {
          // resolutionIndex is passed as the first BsdConfig value, and the JSON string becomes
          // the Params part next to Ver and Token.
          String config = (new Gson()).toJson(new BsdConfigInfo.BsdConfig(BsdConfigFragment.this.resolutionIndex, bsdStartSpeed, minWarningSpeed, maxWarningSpeed));
          MultipartBody.Builder builder = new MultipartBody.Builder();
          builder.setType(MultipartBody.FORM);
          builder.addFormDataPart("Ver", "0");
          // The token is read from NetworkConfig at click time, so a token cached after the screen
          // opened is used.
          builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
          builder.addFormDataPart("Params", config);
          MultipartBody body = builder.build();
          Call<SimpleInfo> request;
          // Uses the same index-to-endpoint mapping as the load in onCreate: bsdIndex 2 posts to
          // setBackBsdConfig, and any index other than 1 to 4 uses setBsdConfig.
          switch (BsdConfigFragment.this.bsdIndex) {
            case 1:
              request = NetworkConfig.getServer().setForwardBsdConfig(body);
              break;
            case 2:
              request = NetworkConfig.getServer().setBackBsdConfig(body);
              break;
            case 3:
              request = NetworkConfig.getServer().setLeftForwardBsdConfig(body);
              break;
            case 4:
              request = NetworkConfig.getServer().setRightForwardBsdConfig(body);
              break;
            default:
              request = NetworkConfig.getServer().setBsdConfig(body);
          }

          // Retrofit runs this asynchronously, so the callbacks arrive after the click handler has
          // returned.
          request.enqueue(new Callback<SimpleInfo>() {
            @Override
            public void onFailure(Call<SimpleInfo> call, Throwable t) {
              BsdConfigFragment.this.showToast("失败,请检查连接是否断开");
            }

            @Override
            public void onResponse(Call<SimpleInfo> call, Response<SimpleInfo> response) {
              // Success needs both HTTP 200 and resCode 0. Any other status or code ends, like a
              // transport failure, in the same toast without running onFinish.
              if (response.code() == 200) {
                SimpleInfo result = response.body();
                if (result.getResCode() == 0) {
                  Function0<Unit> callback = BsdConfigFragment.this.onFinish;
                  if (callback != null) {
                    callback.invoke();
                  }

                  return;
                }
              }

              BsdConfigFragment.this.showToast("失败,请检查连接是否断开");
            }
          });
        }

      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvCameraResolution)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        FragmentActivity activity = BsdConfigFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        String[] options = BsdConfigFragment.this.resolutions;
        final WheelPickerDialog picker = new WheelPickerDialog(activity, options);
        // Unlike the speed pickers, this one starts from resolutionIndex instead of parsing the
        // field text.
        picker.setSelectedIndex(BsdConfigFragment.this.resolutionIndex);
        picker.setTitle("摄像头分辨率选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            // The index is stored as well as the label because confirm sends the index.
            BsdConfigFragment.this.resolutionIndex = picker.getSelectedIndex();
            TextView resolutionView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
            resolutionView.setText((CharSequence)picker.getSelectedItem());
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    // Resets the form to its default values
    ((TextView)this.getRootView().findViewById(ViewIds.tvRight)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        BsdConfigFragment.this.resolutionIndex = 0;
        TextView resolutionView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
        resolutionView.setText(BsdConfigFragment.this.resolutions[BsdConfigFragment.this.resolutionIndex]);
        TextView speedView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        speedView.setText("0");
        String maxSpeed;
        // Defaults depend on the set: 1 to 4 get 30 and 60, while set 0 and any other index get 0
        // and 40. Both branches leave speedView on the maximum field for the shared setText below.
        switch (BsdConfigFragment.this.bsdIndex) {
          case 1:
          case 2:
          case 3:
          case 4:
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            speedView.setText("30");
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            maxSpeed = "60";
            break;
          case 0:
          default:
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            speedView.setText("0");
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            maxSpeed = "40";
        }

       speedView.setText(maxSpeed);
      }
    }));
    // Loads the current values once the handlers are in place. This request carries only Ver and
    // Token, with no Params.
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    builder.addFormDataPart("Ver", "0");
    builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
    MultipartBody body = builder.build();
    Call<BsdConfigInfo> request;
    switch (this.bsdIndex) {
      case 1:
        request = NetworkConfig.getServer().getForwardBsdConfig(body);
        break;
      case 2:
        request = NetworkConfig.getServer().getBackBsdConfig(body);
        break;
      case 3:
        request = NetworkConfig.getServer().getLeftForwardBsdConfig(body);
        break;
      case 4:
        request = NetworkConfig.getServer().getRightForwardBsdConfig(body);
        break;
      default:
        request = NetworkConfig.getServer().getBsdConfig(body);
    }

    request.enqueue(new Callback<BsdConfigInfo>() {
      @Override
      public void onFailure(Call<BsdConfigInfo> call, Throwable t) {
        BsdConfigFragment.this.showToast("获取信息失败,请检查连接是否断开");
      }

      @Override
      public void onResponse(Call<BsdConfigInfo> call, Response<BsdConfigInfo> response) {
        // Fields are filled only for HTTP 200, resCode 0 and non-null resData. Otherwise the
        // layout or per-set defaults stay and a toast is shown.
        if (response.code() == 200) {
          BsdConfigInfo config = response.body();
          if (config.getResCode() == 0 && config.getResData() != null) {
            BsdConfigInfo.BsdConfig data = config.getResData();
            // The server's resolution is used directly as an index into resolutions, so it must be
            // within 0 to 5.
            BsdConfigFragment.this.resolutionIndex = data.getResolution();
            TextView fieldView = BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
            fieldView.setText(BsdConfigFragment.this.resolutions[BsdConfigFragment.this.resolutionIndex]);
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
            fieldView.setText(String.valueOf(data.getBsdStartSpeed()));
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            fieldView.setText(String.valueOf(data.getMinWarningSpeed()));
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            fieldView.setText(String.valueOf(data.getMaxWarningSpeed()));
            return;
          }
        }

        BsdConfigFragment.this.showToast("获取信息失败,请检查连接是否断开");
      }
    });
  }

  @Override
  public void onDestroy() {
    // Drops the host callbacks so this fragment no longer holds them.
    this.onFinish = null;
    this.onCancel = null;
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super so the cache is emptied once the view is torn down.
    this.clearViewCache();
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  @Override
  public int getLayoutId() {
    return this.layoutId;
  }

  /**
   * Intrinsics.checkNotNullParameter rejects null, so a callback can be replaced here but is
   * cleared only by onDestroy.
   */
  public final void setOnCancel(Function0<Unit> onCancel) {
    Intrinsics.checkNotNullParameter(onCancel, "onCancel");
    this.onCancel = onCancel;
  }

  public final void setOnFinish(Function0<Unit> onFinish) {
    Intrinsics.checkNotNullParameter(onFinish, "onFinish");
    this.onFinish = onFinish;
  }

  /**
   * layoutId and the resolution labels are fixed per instance; the labels' order sets the
   * resolution index values.
   */
  public BsdConfigFragment() {
    this.layoutId = com.evreza.totoro.R.layout.fragment_bsd_config;
    this.resolutions = new String[]{"无", "CIF", "HD1", "D1", "720P", "1080P"};
  }

  /**
   * Title resource for each bsdIndex from 0 to 4, indexed directly in onCreate.
   */
  private final int[] titleIds = new int[]{com.evreza.totoro.R.string.right_back_bsd_params_title, com.evreza.totoro.R.string.forward_bsd_params_title, com.evreza.totoro.R.string.back_bsd_params_title, com.evreza.totoro.R.string.left_forward_bsd_params_title, com.evreza.totoro.R.string.right_forward_bsd_params_title};

  public static final class Factory {
    /**
     * Stores bsdIndex under BSD_INDEX in the arguments, so it is kept when the fragment is
     * re-created; the value is not range-checked here.
     */
    public final BsdConfigFragment newInstance(int bsdIndex) {
      BsdConfigFragment fragment = new BsdConfigFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("BSD_INDEX", bsdIndex);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Factory() {
    }

    /**
     * Public entry used by the static factory field; the marker is ignored and the call goes to
     * the private constructor.
     */
    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
