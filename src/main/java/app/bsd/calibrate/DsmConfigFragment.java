package app.bsd.calibrate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.ids.ViewIds;
import app.network.NetworkConfig;

import com.github.belsavel.base.BaseFragment;
import com.github.recyclerviewutils.CommonAdapter;
import com.github.recyclerviewutils.CommonViewHolder;
import com.evreza.app.model.DsmConfigInfo;
import com.evreza.totoro.R;

import e.q;

import f.z;

import h.r;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of switchable items. Names (R.array.dsm_item), ids (R.array.dsm_item_id) and switch states
 * are matched by index, so all three must line up. The default state list has 11 entries.
 */
public final class DsmConfigFragment extends BaseFragment {
    private final e.e_2 itemNames$delegate;
    private final e.e_2 switchStates$delegate;
    private final e.e_2 itemIds$delegate;
    private final e.e_2 adapter$delegate;
    /**
     * Called by the back label, the back key and child screens. When null, back does nothing.
     */
    private e.w.c.a<q> onFinishCallback;
    /**
     * Index of the item whose detail screen was last opened; -1 until one is opened.
     */
    private int selectedIndex;

    private final String[] getItemNames() {
        return (String[]) this.itemNames$delegate.getValue();
    }

    private final ArrayList<Boolean> getSwitchStates() {
        return (ArrayList<Boolean>) this.switchStates$delegate.getValue();
    }

    private final String[] getItemIds() {
        return (String[]) this.itemIds$delegate.getValue();
    }

    private final CommonAdapter<Boolean> getAdapter() {
        return (CommonAdapter<Boolean>) this.adapter$delegate.getValue();
    }

    public final void setOnFinish(e.w.c.a<q> onFinish) {
        this.onFinishCallback = onFinish;
    }

    /**
     * Fetches one item's state and stores it at the same index in switchStates. The id is inserted
     * into the JSON unquoted, so each dsm_item_id entry must be numeric text: "3" gives
     * {"Type":3}. Non-200 responses, non-zero result codes and failed calls leave the old state in
     * place.
     */
    private final void loadDsmItem(final int index)
    {
        String id = this.getItemIds()[index];
        z.a builder = new z.a(null, 1, null);
        builder.f(z.h);
        builder.a("Ver", "0");
        builder.a("Token", NetworkConfig.getCachedToken().getToken());
        builder.a("Params", "{\"Type\":" + id + "}");
        final z body = builder.e();
        NetworkConfig.getServer2().getDsmInfo(body).v(new h.d_2<DsmConfigInfo>() {
            @Override
            public void b(h.b<DsmConfigInfo> call, r<DsmConfigInfo> response) {
                if (response.b() == 200) {
                    DsmConfigInfo body = response.a();
                    DsmConfigInfo dsmConfig = body;
                    if (dsmConfig.getResCode() == 0) {
                        DsmConfigInfo.DsmConfig resData = dsmConfig.getResData();
                        // set throws when index is past the end of the default list, so
                        // dsm_item_id may not have more entries than it.
                        DsmConfigFragment.this.getSwitchStates().set(index, resData.getEnable());
                        DsmConfigFragment.this.getAdapter().g();
                    }
                }

            }

            @Override
            public void a(h.b<DsmConfigInfo> call, Throwable t) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dsm_config;
    }

    @Override
    public void X(Bundle bundle) {
        super.X(bundle);
        RecyclerView recyclerView = (RecyclerView)this.getRootView().findViewById(ViewIds.rvItem);
        recyclerView.setAdapter(this.getAdapter());
        TextView backView = (TextView)this.getRootView().findViewById(ViewIds.tvBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it)
            {
                e.w.c.a<q> onFinish = DsmConfigFragment.this.onFinishCallback;
                if (onFinish != null) {
                    onFinish.a();
                }
            }
        });
        TextView rightView = (TextView)this.getRootView().findViewById(ViewIds.tvRight);
        rightView.setVisibility(8);
        TextView titleView = (TextView)this.getRootView().findViewById(ViewIds.tvTitle);
        titleView.setText(R.string.dsm_config_set);
        recyclerView = (RecyclerView)this.getRootView().findViewById(ViewIds.rvItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.n()));
        this.getAdapter().setOnItemClickListener(new ItemSelectListener(this));
        // One request per id, all sent at once. Replies may arrive in any order, because each one
        // writes only its own index.
        int count = this.getItemIds().length;
        for (int i = 0; i < count; i++) {
           this.loadDsmItem(i);
        }

        this.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // 4 is KEYCODE_BACK. It is consumed and routed to onFinishCallback; all other keys
                // pass on.
                if (keyCode == 4) {
                    e.w.c.a<q> onFinish = DsmConfigFragment.this.onFinishCallback;
                    if (onFinish != null) {
                        onFinish.a();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void e0() {
        super.e0();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * The arrays, the state list and the adapter are all created on first use, not here.
     */
    public DsmConfigFragment() {
        final class ItemNamesInitializer extends e.w.d.j implements e.w.c.a<String[]> {
            ItemNamesInitializer() {
                super(0);
            }

            @Override
            public final String[] a() {
                return DsmConfigFragment.this.y().getStringArray(R.array.dsm_item);
            }
        }
        this.itemNames$delegate = e.f_2.a(new ItemNamesInitializer());
        this.switchStates$delegate = e.f_2.a(DefaultSwitchStatesSupplier.INSTANCE);
        final class ItemIdsInitializer extends e.w.d.j implements e.w.c.a<String[]> {
            ItemIdsInitializer() {
                super(0);
            }

            @Override
            public final String[] a() {
                return DsmConfigFragment.this.y().getStringArray(R.array.dsm_item_id);
            }
        }
        this.itemIds$delegate = e.f_2.a(new ItemIdsInitializer());
        this.selectedIndex = -1;
        final class AdapterInitializer extends e.w.d.j implements e.w.c.a<CommonAdapter<Boolean>> {
            AdapterInitializer() {
                super(0);
            }

            @Override
            public final CommonAdapter<Boolean> a() {
                // The adapter is given the switchStates list itself, so writing into that list
                // changes what the rows show when redrawn.
                return new CommonAdapter(DsmConfigFragment.this.n(), R.layout.item_dsm_config, DsmConfigFragment.this.getSwitchStates()) {
                    @Override
                    public void convert(CommonViewHolder holder, Object bean, int position) {
                        this.bindItem(holder, (Boolean) bean, position);
                    }

                    public void bindItem(CommonViewHolder holder, boolean bean, int position) {
                        View itemView = holder.getItemView();
                        TextView itemText = (TextView)itemView.findViewById(ViewIds.tvItem);
                        // The name is looked up by position rather than taken from bean, so names
                        // and states must stay index-aligned.
                        itemText.setText(DsmConfigFragment.this.getItemNames()[position]);
                        TextView switchText = (TextView)itemView.findViewById(ViewIds.tvSwitch);
                        switchText.setText(bean ? "已开启" : "已关闭");
                    }
                };
            }
        }
        this.adapter$delegate = e.f_2.a(new AdapterInitializer());
    }

    // Accessors for the listener classes of this screen.
    public static final String[] getItemNamesOf(DsmConfigFragment fragment) {
        return fragment.getItemNames();
    }

    public static final void fetchItem(DsmConfigFragment fragment, int index) {
        fragment.loadDsmItem(index);
    }

    public static final int getSelectedIndexOf(DsmConfigFragment fragment) {
        return fragment.selectedIndex;
    }

    public static final e.w.c.a<q> getOnFinishOf(DsmConfigFragment fragment) {
        return fragment.onFinishCallback;
    }

    public static final void setSelectedIndexOf(DsmConfigFragment fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
    }

    private HashMap viewCache;
}
