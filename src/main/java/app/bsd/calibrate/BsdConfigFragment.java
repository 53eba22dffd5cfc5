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

import e.q;

import f.z;

import h.r;

import java.util.HashMap;

public final class BsdConfigFragment extends BaseFragment {
  private int resolutionIndex;

  private int bsdIndex;

  private HashMap viewCache2;

  private final int layoutId;

  private final String[] resolutions;

  private e.w.c.a<q> onCancel;

  private e.w.c.a<q> onFinish;

  public static final BsdConfigFragment.Factory factory = new BsdConfigFragment.Factory(null);

  @Override
  @SuppressLint({"SetTextI18n"})
  public void X(Bundle savedInstanceState) {
    super.X(savedInstanceState);
    Bundle arguments = this.l();
    if (arguments != null) {
      this.bsdIndex = arguments.getInt("BSD_INDEX", 0);
      ((TextView)this.getRootView().findViewById(ViewIds.tvTitle)).setText(this.titleIds[this.bsdIndex]);
      switch (this.bsdIndex) {
        case 1:
        case 2:
        case 3:
        case 4:
          RelativeLayout startSpeedLayout = (RelativeLayout)this.getRootView().findViewById(ViewIds.rlBsdStartSpeed);
          e.w.d.i.d(startSpeedLayout, "content.rlBsdStartSpeed");
          startSpeedLayout.setVisibility(8);
          TextView speedView = (TextView)this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
          e.w.d.i.d(speedView, "content.tvMinWarningSpeed");
          speedView.setText((CharSequence)"30");
          speedView = (TextView)this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
          e.w.d.i.d(speedView, "content.tvMaxWarningSpeed");
          speedView.setText((CharSequence)"60");
      }
    }

    ((TextView)this.getRootView().findViewById(ViewIds.tvBack)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        e.w.c.a<q> callback = ((BsdConfigFragment)BsdConfigFragment.this).onCancel;
        if (callback != null) {
          callback.a();
        }

      }
    }));
    ((Button)this.getRootView().findViewById(ViewIds.btCancel)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        e.w.c.a<q> callback = ((BsdConfigFragment)BsdConfigFragment.this).onCancel;
        if (callback != null) {
          callback.a();
        }

      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvBsdStartSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        Integer[] speeds = new Integer[]{0, 1, 2, 3, 4, 5};
        FragmentActivity activity = BsdConfigFragment.this.f();
        e.w.d.i.c(activity);
        e.w.d.i.d(activity, "activity!!");
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        e.w.d.i.d(speedView, "content.tvBsdStartSpeed");
        picker.setSelectedIndex(e.r.d_2.l(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("BSD算法启动车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            TextView selectedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
            e.w.d.i.d(selectedView, "content.tvBsdStartSpeed");
            selectedView.setText((CharSequence)String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvMinWarningSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        Integer[] speeds = new Integer[]{0, 5, 10, 15, 20, 25, 30};
        FragmentActivity activity = BsdConfigFragment.this.f();
        e.w.d.i.c(activity);
        e.w.d.i.d(activity, "activity!!");
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
        e.w.d.i.d(speedView, "content.tvMinWarningSpeed");
        picker.setSelectedIndex(e.r.d_2.l(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("最低预警车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            TextView selectedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            e.w.d.i.d(selectedView, "content.tvMinWarningSpeed");
            selectedView.setText((CharSequence)String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((TextView)this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        Integer[] speeds = new Integer[]{40, 50, 60, 70, 80, 90, 100, 200};
        FragmentActivity activity = BsdConfigFragment.this.f();
        e.w.d.i.c(activity);
        e.w.d.i.d(activity, "activity!!");
        final WheelPickerDialog picker = new WheelPickerDialog(activity, speeds);
        TextView speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
        e.w.d.i.d(speedView, "content.tvMaxWarningSpeed");
       picker.setSelectedIndex(e.r.d_2.l(speeds, Integer.parseInt(speedView.getText().toString())));
        picker.setTitle("最高预警车速选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            TextView selectedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            e.w.d.i.d(selectedView, "content.tvMaxWarningSpeed");
            selectedView.setText((CharSequence)String.valueOf(((Number)picker.getSelectedItem()).intValue()));
            picker.dismiss();
          }
        }));
        picker.show();
      }
    }));
    ((Button)this.getRootView().findViewById(ViewIds.btConfirm)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TextView speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        e.w.d.i.d(speedView, "content.tvBsdStartSpeed");
        int bsdStartSpeed = Integer.parseInt(speedView.getText().toString());
        speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
        e.w.d.i.d(speedView, "content.tvMinWarningSpeed");
        int minWarningSpeed = Integer.parseInt(speedView.getText().toString());
        speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
        e.w.d.i.d(speedView, "content.tvMaxWarningSpeed");
        int maxWarningSpeed = Integer.parseInt(speedView.getText().toString());
        if (((BsdConfigFragment)BsdConfigFragment.this).bsdIndex == 0 && minWarningSpeed < bsdStartSpeed) {
          Toast toast = Toast.makeText(BsdConfigFragment.this.f(), (CharSequence)"BSD算法启动车速必须小于等于最低预警车速", 1);
          toast.show();
          e.w.d.i.b(toast, "Toast\n        .makeText…         show()\n        }");
        } else {
          String config = (new Gson()).toJson(new BsdConfigInfo.BsdConfig(((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex, bsdStartSpeed, minWarningSpeed, maxWarningSpeed));
          z.a builder = new z.a(null, 1, null);
          builder.f(z.h);
          builder.a("Ver", "0");
          builder.a("Token", NetworkConfig.INSTANCE.getCachedToken().getToken());
          e.w.d.i.d(config, "config");
          builder.a("Params", config);
          z body = builder.e();
          h.b<SimpleInfo> request;
          switch (((BsdConfigFragment)BsdConfigFragment.this).bsdIndex) {
            case 1:
              request = NetworkConfig.INSTANCE.getServer().setForwardBsdConfig(body);
              break;
            case 2:
              request = NetworkConfig.INSTANCE.getServer().setBackBsdConfig(body);
              break;
            case 3:
              request = NetworkConfig.INSTANCE.getServer().setLeftForwardBsdConfig(body);
              break;
            case 4:
              request = NetworkConfig.INSTANCE.getServer().setRightForwardBsdConfig(body);
              break;
            default:
              request = NetworkConfig.INSTANCE.getServer().setBsdConfig(body);
          }

          request.v(new h.d_2<SimpleInfo>() {
            @Override
            public void a(h.b<SimpleInfo> call, Throwable t) {
              e.w.d.i.e(call, "call");
              e.w.d.i.e(t, "t");
              BsdConfigFragment.this.showToast("失败,请检查连接是否断开");
            }

            @Override
            public void b(h.b<SimpleInfo> call, r<SimpleInfo> response) {
              e.w.d.i.e(call, "call");
              e.w.d.i.e(response, "response");
              if (response.b() == 200) {
                Object result = response.a();
                e.w.d.i.c(result);
                if (((SimpleInfo)result).getResCode() == 0) {
                  e.w.c.a<q> callback = ((BsdConfigFragment)BsdConfigFragment.this).onFinish;
                  if (callback != null) {
                    callback.a();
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
      public final void onClick(View it) {
        FragmentActivity activity = BsdConfigFragment.this.f();
        e.w.d.i.c(activity);
        e.w.d.i.d(activity, "activity!!");
        String[] options = ((BsdConfigFragment)BsdConfigFragment.this).resolutions;
        final WheelPickerDialog picker = new WheelPickerDialog(activity, options);
        picker.setSelectedIndex(((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex);
        picker.setTitle("摄像头分辨率选择");
        picker.setOnConfirmListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            ((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex = picker.getSelectedIndex();
            TextView resolutionView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
            e.w.d.i.d(resolutionView, "content.tvCameraResolution");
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
      public final void onClick(View it) {
        ((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex = 0;
        TextView resolutionView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
        e.w.d.i.d(resolutionView, "content.tvCameraResolution");
        resolutionView.setText((CharSequence)((BsdConfigFragment)BsdConfigFragment.this).resolutions[((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex]);
        TextView speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
        e.w.d.i.d(speedView, "content.tvBsdStartSpeed");
        speedView.setText((CharSequence)"0");
        String maxSpeed;
        switch (((BsdConfigFragment)BsdConfigFragment.this).bsdIndex) {
          case 1:
          case 2:
          case 3:
          case 4:
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            e.w.d.i.d(speedView, "content.tvMinWarningSpeed");
            speedView.setText((CharSequence)"30");
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            e.w.d.i.d(speedView, "content.tvMaxWarningSpeed");
            maxSpeed = "60";
            break;
          case 0:
          default:
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            e.w.d.i.d(speedView, "content.tvMinWarningSpeed");
            speedView.setText((CharSequence)"0");
            speedView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            e.w.d.i.d(speedView, "content.tvMaxWarningSpeed");
            maxSpeed = "40";
        }

       speedView.setText((CharSequence)maxSpeed);
      }
    }));
    z.a builder = new z.a(null, 1, null);
    builder.f(z.h);
    builder.a("Ver", "0");
    builder.a("Token", NetworkConfig.INSTANCE.getCachedToken().getToken());
    z body = builder.e();
    h.b<BsdConfigInfo> request;
    switch (this.bsdIndex) {
      case 1:
        request = NetworkConfig.INSTANCE.getServer().getForwardBsdConfig(body);
        break;
      case 2:
        request = NetworkConfig.INSTANCE.getServer().getBackBsdConfig(body);
        break;
      case 3:
        request = NetworkConfig.INSTANCE.getServer().getLeftForwardBsdConfig(body);
        break;
      case 4:
        request = NetworkConfig.INSTANCE.getServer().getRightForwardBsdConfig(body);
        break;
      default:
        request = NetworkConfig.INSTANCE.getServer().getBsdConfig(body);
    }

    request.v(new h.d_2<BsdConfigInfo>() {
      @Override
      public void a(h.b<BsdConfigInfo> call, Throwable t) {
        e.w.d.i.e(call, "call");
        e.w.d.i.e(t, "t");
        BsdConfigFragment.this.showToast("获取信息失败,请检查连接是否断开");
      }

      @Override
      public void b(h.b<BsdConfigInfo> call, r<BsdConfigInfo> response) {
        e.w.d.i.e(call, "call");
        e.w.d.i.e(response, "response");
        if (response.b() == 200) {
          Object result = response.a();
          e.w.d.i.c(result);
          e.w.d.i.d(result, "response.body()!!");
          BsdConfigInfo config = (BsdConfigInfo)result;
          if (config.getResCode() == 0 && config.getResData() != null) {
            BsdConfigInfo.BsdConfig data = config.getResData();
            BsdConfigFragment.this.resolutionIndex = data.getResolution();
            TextView fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvCameraResolution);
            e.w.d.i.d(fieldView, "content.tvCameraResolution");
            fieldView.setText((CharSequence)((BsdConfigFragment)BsdConfigFragment.this).resolutions[((BsdConfigFragment)BsdConfigFragment.this).resolutionIndex]);
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvBsdStartSpeed);
            e.w.d.i.d(fieldView, "content.tvBsdStartSpeed");
            fieldView.setText((CharSequence)String.valueOf(data.getBsdStartSpeed()));
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMinWarningSpeed);
            e.w.d.i.d(fieldView, "content.tvMinWarningSpeed");
            fieldView.setText((CharSequence)String.valueOf(data.getMinWarningSpeed()));
            fieldView = (TextView)BsdConfigFragment.this.getRootView().findViewById(ViewIds.tvMaxWarningSpeed);
            e.w.d.i.d(fieldView, "content.tvMaxWarningSpeed");
            fieldView.setText((CharSequence)String.valueOf(data.getMaxWarningSpeed()));
            return;
          }
        }

        BsdConfigFragment.this.showToast("获取信息失败,请检查连接是否断开");
      }
    });
  }

  @Override
  public void c0() {
    this.onFinish = null;
    this.onCancel = null;
    super.c0();
  }

  @Override
  public void e0() {
    super.e0();
    this.clearViewCache();
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache2 != null) {
      this.viewCache2.clear();
    }

  }

  @Override
  public int getLayoutId() {
    return this.layoutId;
  }

  public final void setOnCancel(e.w.c.a<q> onCancel) {
    e.w.d.i.e(onCancel, "onCancel");
    this.onCancel = onCancel;
  }

  public final void setOnFinish(e.w.c.a<q> onFinish) {
    e.w.d.i.e(onFinish, "onFinish");
    this.onFinish = onFinish;
  }

  public BsdConfigFragment() {
    this.layoutId = com.evreza.totoro.R.layout.fragment_bsd_config;
    this.resolutions = new String[]{"无", "CIF", "HD1", "D1", "720P", "1080P"};
  }

  private final int[] titleIds = new int[]{com.evreza.totoro.R.string.right_back_bsd_params_title, com.evreza.totoro.R.string.forward_bsd_params_title, com.evreza.totoro.R.string.back_bsd_params_title, com.evreza.totoro.R.string.left_forward_bsd_params_title, com.evreza.totoro.R.string.right_forward_bsd_params_title};

  public static final class Factory {
    public final BsdConfigFragment newInstance(int bsdIndex) {
      BsdConfigFragment fragment = new BsdConfigFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("BSD_INDEX", bsdIndex);
      fragment.Y0(bundle);
      return fragment;
    }

    private Factory() {
    }

    public Factory(e.w.d.g_2 marker) {
      this();
    }
  }
}
