package I1;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.ui.detail.DetailFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import wifi.AccessPointFilter;
import wifi.WifiNetwork;

/**
 * Screen fillers run in a fragment's view scope, chosen by kind: 6 shows the network at the
 * detail fragment's networkIndex in its view, refreshed with every scan.
 */
public final class CoroutineTask extends SuspendLambda implements Function2<Object, Object, Object> {
    private static final int[] WIDTH_MHZ = {20, 40, 80, 160, 160, 320};

    public final Object fragment;
    public final View view;
    public final int kind;
    public int label;

    public CoroutineTask(Object fragment, View view, Continuation completion, int kind) {
        super(2, completion);
        this.fragment = fragment;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CoroutineTask(fragment, view, completion, kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CoroutineTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                DetailFragment df = (DetailFragment) fragment;
                FlowCollector collector = (networks, cont) -> {
                    showNetwork(df, (List) networks);
                    return Unit.INSTANCE;
                };
                label = 1;
                if (((MainActivity) df.requireActivity()).getViewModel().networks.collect(collector, this)
                        == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    private void showNetwork(DetailFragment df, List networks) {
        TextView name = view.findViewById(R.id.tv_net_ssid);
        if (df.networkIndex < 0 || df.networkIndex >= networks.size()) {
            name.setText(df.getString(R.string.net_detail_missing));
            return;
        }
        WifiNetwork n = (WifiNetwork) networks.get(df.networkIndex);
        name.setText(n.ssid.isEmpty() ? df.getString(R.string.list_hidden_network) : n.ssid);
        ((TextView) view.findViewById(R.id.tv_net_bssid)).setText(df.getString(R.string.net_detail_bssid, n.bssid));
        String vendor = n.getVendor();
        ((TextView) view.findViewById(R.id.tv_net_vendor)).setText(df.getString(R.string.net_detail_vendor,
                vendor.isEmpty() ? "?" : vendor));
        ((TextView) view.findViewById(R.id.tv_net_channel)).setText(df.getString(R.string.net_detail_channel,
                n.getChannel(), n.frequency, n.getBand().label,
                WIDTH_MHZ[Math.min(Math.max(n.channelWidth, 0), WIDTH_MHZ.length - 1)]));
        ((TextView) view.findViewById(R.id.tv_net_signal)).setText(df.getString(R.string.net_detail_signal,
                n.level, n.level == 0 ? 0 : AccessPointFilter.toQualityPercent(n.level)));
        ((TextView) view.findViewById(R.id.tv_net_security)).setText(df.getString(R.string.net_detail_security,
                n.getSecurity(), n.capabilities));
        ((TextView) view.findViewById(R.id.tv_net_interference)).setText(df.getString(R.string.net_detail_interference,
                n.interference));
    }
}
