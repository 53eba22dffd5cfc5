/*
 * Shows a list of named settings, each with an on or off label, and lets the user open one in a
 * child fragment and come back. Names, ids, states and the adapter are lazy: they are built on
 * first use in onCreate rather than in the constructor, because they need the fragment's resources
 * and context. onCreate fetches every item's state from the server, and each reply sets the state
 * at that position and redraws the list. ItemSelectListener and the listeners it creates swap
 * between the list and the detail view through the static accessors at the bottom. selectedIndex
 * records which item is open so that its state can be fetched again on return.
 */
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

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public final class DsmConfigFragment extends BaseFragment {
    /**
     * Item labels come from the dsm_item array and are indexed by list position, like the ids and
     * states.
     */
    private final Lazy itemNamesLazy;
    /**
     * Backs the adapter, so its eleven entries set the row count. The names array needs at least
     * as many entries, since bindItem reads it by position.
     */
    private final Lazy switchStatesLazy;
    /**
     * Ids come from the dsm_item_id array and are sent as the Type of each fetch. onCreate fetches
     * one item per id, so this array must be no longer than the state list, because set at a
     * larger index throws.
     */
    private final Lazy itemIdsLazy;
    private final Lazy adapterLazy;
    /**
     * Run by the back button and the back key to leave the screen; while it is null, leaving does
     * nothing.
     */
    private Function0<Unit> onFinishCallback;
    /**
     * Stays -1 until an item is opened; SpeedInputLambda refetches only when it is not -1.
     */
    private int selectedIndex;

    private final String[] getItemNames() {
        return (String[]) this.itemNamesLazy.getValue();
    }

    private final ArrayList<Boolean> getSwitchStates() {
        return (ArrayList<Boolean>) this.switchStatesLazy.getValue();
    }

    private final String[] getItemIds() {
        return (String[]) this.itemIdsLazy.getValue();
    }

    private final CommonAdapter<Boolean> getAdapter() {
        return (CommonAdapter<Boolean>) this.adapterLazy.getValue();
    }

    public final void setOnFinish(Function0<Unit> onFinish) {
        this.onFinishCallback = onFinish;
    }

    /**
     * Fetches one item's state by posting the version, the cached token and a Params JSON whose
     * Type is the raw id text; for example, id 5 gives {"Type":5}. Only a 200 reply with result
     * code 0 changes anything. Other replies and failures leave the default state shown.
     */
    private final void loadDsmItem(final int index)
    {
        String id = this.getItemIds()[index];
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        builder.addFormDataPart("Params", "{\"Type\":" + id + "}");
        final MultipartBody body = builder.build();
        NetworkConfig.getServer().getDsmInfo(body).enqueue(new Callback<DsmConfigInfo>() {
            @Override
            public void onResponse(Call<DsmConfigInfo> call, Response<DsmConfigInfo> response) {
                if (response.code() == 200) {
                    DsmConfigInfo dsmConfig = response.body();
                    if (dsmConfig.getResCode() == 0) {
                        DsmConfigInfo.DsmConfig resData = dsmConfig.getResData();
                        // Replies arrive asynchronously and in any order; writing by the captured
                        // index keeps each state at its own row.
                        DsmConfigFragment.this.getSwitchStates().set(index, resData.getEnable());
                        DsmConfigFragment.this.getAdapter().notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<DsmConfigInfo> call, Throwable t) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dsm_config;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RecyclerView recyclerView = this.getRootView().findViewById(ViewIds.rvItem);
        recyclerView.setAdapter(this.getAdapter());
        // Back here leaves the screen through onFinishCallback. The callback is read at click
        // time, so a later setOnFinish still applies.
        TextView backView = this.getRootView().findViewById(ViewIds.tvBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it)
            {
                Function0<Unit> onFinish = DsmConfigFragment.this.onFinishCallback;
                if (onFinish != null) {
                    onFinish.invoke();
                }
            }
        });
        TextView rightView = this.getRootView().findViewById(ViewIds.tvRight);
        // The list view has no right-button action; ItemSelectListener shows the button only while
        // a detail child is open.
        rightView.setVisibility(View.GONE);
        TextView titleView = this.getRootView().findViewById(ViewIds.tvTitle);
        titleView.setText(R.string.dsm_config_set);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.getAdapter().setOnItemClickListener(new ItemSelectListener(this));
        // One request per id is sent, all at once; rows show default states until their replies
        // land.
        int count = this.getItemIds().length;
        for (int i = 0; i < count; i++) {
           this.loadDsmItem(i);
        }

        this.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // The back key's down and up are consumed, and the up is routed to
                // onFinishCallback; all other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Function0<Unit> onFinish = DsmConfigFragment.this.onFinishCallback;
                    if (onFinish != null && event.getAction() == KeyEvent.ACTION_UP) {
                        onFinish.invoke();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Only builds the lazy holders. Nothing reads resources or context here, since the first
     * getter call comes from onCreate.
     */
    public DsmConfigFragment() {
        final class ItemNamesInitializer extends Lambda<String[]> implements Function0<String[]> {
            ItemNamesInitializer() {
                super(0);
            }

            @Override
            public final String[] invoke() {
                return DsmConfigFragment.this.getResources().getStringArray(R.array.dsm_item);
            }
        }
        this.itemNamesLazy = LazyKt.lazy(new ItemNamesInitializer());
        this.switchStatesLazy = LazyKt.lazy(DefaultSwitchStatesSupplier.INSTANCE);
        final class ItemIdsInitializer extends Lambda<String[]> implements Function0<String[]> {
            ItemIdsInitializer() {
                super(0);
            }

            @Override
            public final String[] invoke() {
                return DsmConfigFragment.this.getResources().getStringArray(R.array.dsm_item_id);
            }
        }
        this.itemIdsLazy = LazyKt.lazy(new ItemIdsInitializer());
        this.selectedIndex = -1;
        final class AdapterInitializer extends Lambda<CommonAdapter<Boolean>> implements Function0<CommonAdapter<Boolean>> {
            AdapterInitializer() {
                super(0);
            }

            @Override
            public final CommonAdapter<Boolean> invoke() {
                // Rows use item_dsm_config, showing the item name by position and an on or off
                // label taken from the state.
                return new CommonAdapter(DsmConfigFragment.this.getContext(), R.layout.item_dsm_config, DsmConfigFragment.this.getSwitchStates()) {
                    @Override
                    public void convert(CommonViewHolder holder, Object bean, int position) {
                        this.bindItem(holder, (Boolean) bean, position);
                    }

                    public void bindItem(CommonViewHolder holder, boolean bean, int position) {
                        View itemView = holder.getItemView();
                        TextView itemText = itemView.findViewById(ViewIds.tvItem);
                        itemText.setText(DsmConfigFragment.this.getItemNames()[position]);
                        TextView switchText = itemView.findViewById(ViewIds.tvSwitch);
                        switchText.setText(bean ? "已开启" : "已关闭");
                    }
                };
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterInitializer());
    }

    // Accessors for the listener classes of this screen.
    public static final String[] getItemNamesOf(DsmConfigFragment fragment) {
        return fragment.getItemNames();
    }

    /**
     * Refetches one item; used when returning from its detail view.
     */
    public static final void fetchItem(DsmConfigFragment fragment, int index) {
        fragment.loadDsmItem(index);
    }

    public static final int getSelectedIndexOf(DsmConfigFragment fragment) {
        return fragment.selectedIndex;
    }

    public static final Function0<Unit> getOnFinishOf(DsmConfigFragment fragment) {
        return fragment.onFinishCallback;
    }

    public static final void setSelectedIndexOf(DsmConfigFragment fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
    }

    private HashMap viewCache;
}
