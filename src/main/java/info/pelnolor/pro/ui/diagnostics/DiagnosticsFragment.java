package info.pelnolor.pro.ui.diagnostics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.coroutines.ResultMapper;

import app.wifi.report.ConnectionInfo;

import androidx.fragment.app.Fragment;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import rating.ChannelInfo;

import sorting.SortComparator;

import wifi.AccessPointFilter;
import wifi.WifiBand;
import wifi.WifiNetwork;

/**
 * Fills five diagnostic rows (signal, channel traffic, security, link speed, channel overlap) from
 * the view model's current values, read once when the view is created.
 */
public final class DiagnosticsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View inflate = inflater.inflate(R.layout.fragment_diagnostics, container, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
		return inflate;
	}

	@Override
	public void onViewCreated(View itemView, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(itemView, "view");
		List list = (List) ((MainActivity) requireActivity()).getViewModel().networks.getValue();
		ConnectionInfo connectionInfo = (ConnectionInfo) ((MainActivity) requireActivity()).getViewModel().connection.getValue();
		View findViewById = itemView.findViewById(R.id.tv_no_connection);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
		TextView textView = (TextView) findViewById;

		// Guards list.get below: with no connection or an index outside the network list, only the
		// no-connection text is made visible and every row keeps its layout defaults.
		if (connectionInfo == null || connectionInfo.networkIndex >= list.size() || connectionInfo.networkIndex < 0) {
			textView.setVisibility(0);
			return;
		}


		WifiNetwork wifiNetwork = (WifiNetwork) list.get(connectionInfo.networkIndex);

		View findViewById2 = itemView.findViewById(R.id.tv_diag_conn_ssid_bssid);
		Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
		((TextView) findViewById2).setText(wifiNetwork.ssid + "  " + wifiNetwork.bssid);
		
		View findViewById3 = itemView.findViewById(R.id.tv_diag_signal_icon);
		Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
		TextView textView2 = (TextView) findViewById3;

		View findViewById4 = itemView.findViewById(R.id.tv_diag_signal_title);
		Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
		TextView textView3 = (TextView) findViewById4;

		View findViewById5 = itemView.findViewById(R.id.tv_diag_signal_desc);
		Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
		TextView textView4 = (TextView) findViewById5;
		String text = getString(R.string.diag_signal_level, wifiNetwork.level);
		Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
		// RSSI bands in dBm: -50 and up is excellent, -65 to -51 good, -75 to -66 fair (warning),
		// below -75 poor (fail). For example, -70 gives fair.
		if (wifiNetwork.level >= -50) {
			applyStatus(textView2, textView3, textView4, 0, text, getString(R.string.diag_signal_excellent));
		} else {
			if (wifiNetwork.level >= -65) {
				applyStatus(textView2, textView3, textView4, 0, text, getString(R.string.diag_signal_good));
			} else {
				if (wifiNetwork.level >= -75) {
					applyStatus(textView2, textView3, textView4, 1, text, getString(R.string.diag_signal_fair));
				} else {
					applyStatus(textView2, textView3, textView4, 2, text, getString(R.string.diag_signal_poor));
				}
			}
		}

		View findViewById6 = itemView.findViewById(R.id.tv_diag_band_icon);
		Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
		TextView textView5 = (TextView) findViewById6;

		View findViewById7 = itemView.findViewById(R.id.tv_diag_band_title);
		Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
		TextView textView6 = (TextView) findViewById7;
		View findViewById8 = itemView.findViewById(R.id.tv_diag_band_desc);
		Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
		TextView textView7 = (TextView) findViewById8;
		int i4 = wifiNetwork.interference;
		// Channel load bands: 0 to 20 low (ok), 21 to 50 medium (warning), above 50 high (fail).
		if (i4 <= 20) {
			applyStatus(textView5, textView6, textView7, 0, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_low));
		} else {
			if (i4 <= 50) {
				applyStatus(textView5, textView6, textView7, 1, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_medium));
			} else {
				applyStatus(textView5, textView6, textView7, 2, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_high));
			}
		}
		
		View findViewById9 = itemView.findViewById(R.id.tv_diag_security_icon);
		Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
		TextView textView8 = (TextView) findViewById9;

		View findViewById10 = itemView.findViewById(R.id.tv_diag_security_title);
		Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
		TextView textView9 = (TextView) findViewById10;
		View findViewById11 = itemView.findViewById(R.id.tv_diag_security_desc);
		Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
		TextView textView10 = (TextView) findViewById11;
		// Open is checked first. WEP is matched by exact, case-sensitive string, and any other
		// security value counts as secure and is shown by name in the title.
		if (wifiNetwork.isOpen()) {
			String text2 = getString(R.string.diag_security_open_title);
			Intrinsics.checkNotNullExpressionValue(text2, "getString(...)");
			applyStatus(textView8, textView9, textView10, 2, text2, getString(R.string.diag_security_open_solution));
		} else {
			if (wifiNetwork.getSecurity().equals("WEP")) {
				applyStatus(textView8, textView9, textView10, 1, getString(R.string.diag_security_wep_title), getString(R.string.diag_security_wep_solution));
			} else {
				applyStatus(textView8, textView9, textView10, 0, getString(R.string.diag_security_secure_title, wifiNetwork.getSecurity()), getString(R.string.diag_security_secure_solution));
			}
		}

		View findViewById12 = itemView.findViewById(R.id.tv_diag_speed_icon);
		Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
		TextView textView11 = (TextView) findViewById12;

		View findViewById13 = itemView.findViewById(R.id.tv_diag_speed_title);
		Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
		TextView textView12 = (TextView) findViewById13;
		View findViewById14 = itemView.findViewById(R.id.tv_diag_speed_desc);
		Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
		TextView textView13 = (TextView) findViewById14;
		// Link speed bands: 100 and up ok, 50 to 99 warning, 1 to 49 fail. Zero or negative is
		// reported as unknown with a warning, not a fail.
		int i5 = connectionInfo.linkSpeed;
		if (i5 >= 100) {
			applyStatus(textView11, textView12, textView13, 0, getString(R.string.diag_speed_title, Integer.valueOf(i5)), getString(R.string.diag_speed_excellent));
		} else {
			if (i5 >= 50) {
				applyStatus(textView11, textView12, textView13, 1, getString(R.string.diag_speed_title, Integer.valueOf(i5)), getString(R.string.diag_speed_good));
			} else {
				if (i5 > 0) {
					applyStatus(textView11, textView12, textView13, 2, getString(R.string.diag_speed_title, Integer.valueOf(i5)), getString(R.string.diag_speed_fair));
				} else {
					applyStatus(textView11, textView12, textView13, 1, getString(R.string.diag_speed_unknown), getString(R.string.diag_speed_unknown_desc));
				}
			}
		}

		View findViewById15 = itemView.findViewById(R.id.tv_diag_overlap_icon);
		Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
		TextView textView14 = (TextView) findViewById15;

		View findViewById16 = itemView.findViewById(R.id.tv_diag_overlap_title);
		Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(...)");
		TextView textView15 = (TextView) findViewById16;
		View findViewById17 = itemView.findViewById(R.id.tv_diag_overlap_desc);
		Intrinsics.checkNotNullExpressionValue(findViewById17, "findViewById(...)");
		TextView textView16 = (TextView) findViewById17;
		// Every band other than 2.4 GHz is ranked as 5 GHz.
		WifiBand wifiBandB = wifiNetwork.getBand();
		WifiBand wifiBand = WifiBand.BAND_2_4GHZ;
		if (wifiBandB != wifiBand) {
			wifiBand = WifiBand.BAND_5GHZ;
		}
		wifiNetwork.getChannel();
		Iterable listC = AccessPointFilter.rateChannels(list, wifiBand, true, wifiNetwork.bssid);

		// Pick the channel with the highest score
		Iterator iterator = listC.iterator();
		Object best;
		if (!iterator.hasNext()) {
			best = null;
		} else {
			best = iterator.next();
			if (iterator.hasNext()) {
				int bestScore = ((ChannelInfo) best).score;
				do {
					Object next = iterator.next();
					int score = ((ChannelInfo) next).score;
					if (bestScore < score) {
						best = next;
						bestScore = score;
					}
				} while (iterator.hasNext());
			}
		}
		ChannelInfo channelInfo = (ChannelInfo) best;
		// When the best channel is the current one the row is ok. When it differs, a warning lists
		// alternatives. When nothing was ranked, the overlap row is left untouched.
		if (channelInfo == null || channelInfo.channel != wifiNetwork.getChannel()) {
			if (channelInfo != null) {
				// At most three entries of the sorted ranking are joined with ", " into the
				// suggestion text.
				applyStatus(textView14, textView15, textView16, 1, getString(R.string.diag_overlap_title, wifiNetwork.getChannel()), getString(R.string.diag_overlap_dense_solution, CollectionsKt.joinToString(CollectionsKt.take(CollectionsKt.sortedWith(listC, new SortComparator(3)), 3), ", ", "", "", -1, "...", new ResultMapper(2))));
			}
		} else {
			applyStatus(textView14, textView15, textView16, 0, getString(R.string.diag_overlap_title, wifiNetwork.getChannel()), getString(R.string.diag_overlap_clear_solution));
		}
	}

	/**
	 * status 0 sets the ok icon and colour, 1 the warning, 2 the fail. Any other value leaves the
	 * icon as it was, but title and description are still set.
	 */
	public static void applyStatus(TextView iconView, TextView titleView, TextView descView, int status, String title, String description) {
		if (status != 0) {
			if (status != 1) {
				if (status == 2) {
					iconView.setText("\u274C");
					iconView.setTextColor(Color.parseColor("#F44336"));
				}
			} else {
				iconView.setText("\u26A0\uFE0F");
				iconView.setTextColor(Color.parseColor("#FFC107"));
				
			}
		} else {
			iconView.setText("\u2705");
			iconView.setTextColor(Color.parseColor("#4CAF50"));
		}
		titleView.setText(title);
		descView.setText(description);
	}
}
