/*
 * Shows a one-time diagnosis of the current Wi-Fi connection. onViewCreated reads the network list
 * and the connection once from MainActivity's view model, then finds the connected network by its
 * index in that list. It fills five rows: signal, band traffic, security, link speed and channel
 * overlap. For each row, a status from 0 to 2 is picked from thresholds, and applyStatus sets that
 * row's icon, title and description. Nothing is observed afterwards, so the screen keeps the
 * values it had when the view was created.
 */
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

public final class DiagnosticsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_diagnostics, container, false);
		Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		// Both values are read once with getValue. networks is only touched after connectionInfo
		// is known to be non-null, so a null list is tolerated only while there is no connection.
		List<WifiNetwork> networks = ((MainActivity) requireActivity()).getViewModel().networks.getValue();
		ConnectionInfo connectionInfo = ((MainActivity) requireActivity()).getViewModel().connection.getValue();
		View noConnectionView = view.findViewById(R.id.tv_no_connection);
		Intrinsics.checkNotNullExpressionValue(noConnectionView, "findViewById(...)");
		TextView noConnectionText = (TextView) noConnectionView;

		// Guards networks.get below: with no connection or an index outside the network list, only the
		// no-connection text is made visible and every row keeps its layout defaults.
		if (connectionInfo == null || connectionInfo.networkIndex >= networks.size() || connectionInfo.networkIndex < 0) {
			noConnectionText.setVisibility(View.VISIBLE);
			return;
		}


		WifiNetwork wifiNetwork = networks.get(connectionInfo.networkIndex);

		View ssidBssidView = view.findViewById(R.id.tv_diag_conn_ssid_bssid);
		Intrinsics.checkNotNullExpressionValue(ssidBssidView, "findViewById(...)");
		((TextView) ssidBssidView).setText(wifiNetwork.ssid + "  " + wifiNetwork.bssid);
		
		View signalIconView = view.findViewById(R.id.tv_diag_signal_icon);
		Intrinsics.checkNotNullExpressionValue(signalIconView, "findViewById(...)");
		TextView signalIcon = (TextView) signalIconView;

		View signalTitleView = view.findViewById(R.id.tv_diag_signal_title);
		Intrinsics.checkNotNullExpressionValue(signalTitleView, "findViewById(...)");
		TextView signalTitle = (TextView) signalTitleView;

		View signalDescView = view.findViewById(R.id.tv_diag_signal_desc);
		Intrinsics.checkNotNullExpressionValue(signalDescView, "findViewById(...)");
		TextView signalDesc = (TextView) signalDescView;
		// The formatted level is the title in every signal case; only the description and status
		// change.
		String signalLevelText = getString(R.string.diag_signal_level, wifiNetwork.level);
		Intrinsics.checkNotNullExpressionValue(signalLevelText, "getString(...)");
		// Thresholds are checked from strongest to weakest, so the first match wins. For example,
		// -60 fails -50 but passes -65 and gives good with status 0, -70 gives fair with status 1,
		// and -80 gives poor with status 2.
		if (wifiNetwork.level >= -50) {
			applyStatus(signalIcon, signalTitle, signalDesc, 0, signalLevelText, getString(R.string.diag_signal_excellent));
		} else {
			if (wifiNetwork.level >= -65) {
				applyStatus(signalIcon, signalTitle, signalDesc, 0, signalLevelText, getString(R.string.diag_signal_good));
			} else {
				if (wifiNetwork.level >= -75) {
					applyStatus(signalIcon, signalTitle, signalDesc, 1, signalLevelText, getString(R.string.diag_signal_fair));
				} else {
					applyStatus(signalIcon, signalTitle, signalDesc, 2, signalLevelText, getString(R.string.diag_signal_poor));
				}
			}
		}

		View bandIconView = view.findViewById(R.id.tv_diag_band_icon);
		Intrinsics.checkNotNullExpressionValue(bandIconView, "findViewById(...)");
		TextView bandIcon = (TextView) bandIconView;

		View bandTitleView = view.findViewById(R.id.tv_diag_band_title);
		Intrinsics.checkNotNullExpressionValue(bandTitleView, "findViewById(...)");
		TextView bandTitle = (TextView) bandTitleView;
		View bandDescView = view.findViewById(R.id.tv_diag_band_desc);
		Intrinsics.checkNotNullExpressionValue(bandDescView, "findViewById(...)");
		TextView bandDesc = (TextView) bandDescView;
		// A load of 20 or less is low (status 0), 21 to 50 is medium (status 1), and above 50 is
		// high (status 2). For example, 35 gives medium.
		int channelLoad = wifiNetwork.interference;
		if (channelLoad <= 20) {
			applyStatus(bandIcon, bandTitle, bandDesc, 0, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_low));
		} else {
			if (channelLoad <= 50) {
				applyStatus(bandIcon, bandTitle, bandDesc, 1, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_medium));
			} else {
				applyStatus(bandIcon, bandTitle, bandDesc, 2, getString(R.string.diag_band_traffic_title, wifiNetwork.getChannel(), Integer.valueOf(wifiNetwork.interference)), getString(R.string.diag_band_traffic_high));
			}
		}
		
		View securityIconView = view.findViewById(R.id.tv_diag_security_icon);
		Intrinsics.checkNotNullExpressionValue(securityIconView, "findViewById(...)");
		TextView securityIcon = (TextView) securityIconView;

		View securityTitleView = view.findViewById(R.id.tv_diag_security_title);
		Intrinsics.checkNotNullExpressionValue(securityTitleView, "findViewById(...)");
		TextView securityTitle = (TextView) securityTitleView;
		View securityDescView = view.findViewById(R.id.tv_diag_security_desc);
		Intrinsics.checkNotNullExpressionValue(securityDescView, "findViewById(...)");
		TextView securityDesc = (TextView) securityDescView;
		// isOpen is tested before the security string, so an open network never reaches the WEP
		// comparison.
		if (wifiNetwork.isOpen()) {
			String openTitle = getString(R.string.diag_security_open_title);
			Intrinsics.checkNotNullExpressionValue(openTitle, "getString(...)");
			applyStatus(securityIcon, securityTitle, securityDesc, 2, openTitle, getString(R.string.diag_security_open_solution));
		} else {
			// The comparison is exact and case-sensitive, and getSecurity must not return null for
			// a network that is not open.
			if (wifiNetwork.getSecurity().equals("WEP")) {
				applyStatus(securityIcon, securityTitle, securityDesc, 1, getString(R.string.diag_security_wep_title), getString(R.string.diag_security_wep_solution));
			} else {
				applyStatus(securityIcon, securityTitle, securityDesc, 0, getString(R.string.diag_security_secure_title, wifiNetwork.getSecurity()), getString(R.string.diag_security_secure_solution));
			}
		}

		View speedIconView = view.findViewById(R.id.tv_diag_speed_icon);
		Intrinsics.checkNotNullExpressionValue(speedIconView, "findViewById(...)");
		TextView speedIcon = (TextView) speedIconView;

		View speedTitleView = view.findViewById(R.id.tv_diag_speed_title);
		Intrinsics.checkNotNullExpressionValue(speedTitleView, "findViewById(...)");
		TextView speedTitle = (TextView) speedTitleView;
		View speedDescView = view.findViewById(R.id.tv_diag_speed_desc);
		Intrinsics.checkNotNullExpressionValue(speedDescView, "findViewById(...)");
		TextView speedDesc = (TextView) speedDescView;
		int linkSpeed = connectionInfo.linkSpeed;
		// A speed of 120 gives status 0, 70 gives status 1, and 20 gives status 2.
		if (linkSpeed >= 100) {
			applyStatus(speedIcon, speedTitle, speedDesc, 0, getString(R.string.diag_speed_title, Integer.valueOf(linkSpeed)), getString(R.string.diag_speed_excellent));
		} else {
			if (linkSpeed >= 50) {
				applyStatus(speedIcon, speedTitle, speedDesc, 1, getString(R.string.diag_speed_title, Integer.valueOf(linkSpeed)), getString(R.string.diag_speed_good));
			} else {
				if (linkSpeed > 0) {
					applyStatus(speedIcon, speedTitle, speedDesc, 2, getString(R.string.diag_speed_title, Integer.valueOf(linkSpeed)), getString(R.string.diag_speed_fair));
				} else {
					// A speed of zero or below is treated as unknown and shown with the middle
					// status instead of a number.
					applyStatus(speedIcon, speedTitle, speedDesc, 1, getString(R.string.diag_speed_unknown), getString(R.string.diag_speed_unknown_desc));
				}
			}
		}

		View overlapIconView = view.findViewById(R.id.tv_diag_overlap_icon);
		Intrinsics.checkNotNullExpressionValue(overlapIconView, "findViewById(...)");
		TextView overlapIcon = (TextView) overlapIconView;

		View overlapTitleView = view.findViewById(R.id.tv_diag_overlap_title);
		Intrinsics.checkNotNullExpressionValue(overlapTitleView, "findViewById(...)");
		TextView overlapTitle = (TextView) overlapTitleView;
		View overlapDescView = view.findViewById(R.id.tv_diag_overlap_desc);
		Intrinsics.checkNotNullExpressionValue(overlapDescView, "findViewById(...)");
		TextView overlapDesc = (TextView) overlapDescView;
		WifiBand networkBand = wifiNetwork.getBand();
		// Only BAND_2_4GHZ is rated as itself; every other band value is rated against BAND_5GHZ.
		WifiBand rankedBand = WifiBand.BAND_2_4GHZ;
		if (networkBand != rankedBand) {
			rankedBand = WifiBand.BAND_5GHZ;
		}
		// ratedChannels is walked twice, once for the best score and again for the suggestion
		// list, so it must support a second iteration.
		Iterable ratedChannels = AccessPointFilter.rateChannels(networks, rankedBand, true, wifiNetwork.bssid);

		// Pick the channel with the highest score
		Iterator iterator = ratedChannels.iterator();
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
					// The comparison is strict, so on a tie the earlier channel stays best. For
					// example, scores 3, 7, 7 keep the first 7.
					if (bestScore < score) {
						best = next;
						bestScore = score;
					}
				} while (iterator.hasNext());
			}
		}
		ChannelInfo bestChannel = (ChannelInfo) best;
		// There are three outcomes. With no rated channel, the overlap row is not changed. When
		// the best channel differs from the current one, the row gets status 1 with suggestions.
		// When they match, it gets status 0.
		if (bestChannel == null || bestChannel.channel != wifiNetwork.getChannel()) {
			if (bestChannel != null) {
				// The suggestions are the first three entries of ratedChannels sorted by
				// SortComparator(3), joined with ", ". The limit of -1 means joinToString applies
				// no truncation.
				applyStatus(overlapIcon, overlapTitle, overlapDesc, 1, getString(R.string.diag_overlap_title, wifiNetwork.getChannel()), getString(R.string.diag_overlap_dense_solution, CollectionsKt.joinToString(CollectionsKt.take(CollectionsKt.sortedWith(ratedChannels, new SortComparator(3)), 3), ", ", "", "", -1, "...", new ResultMapper(2))));
			}
		} else {
			applyStatus(overlapIcon, overlapTitle, overlapDesc, 0, getString(R.string.diag_overlap_title, wifiNetwork.getChannel()), getString(R.string.diag_overlap_clear_solution));
		}
	}

	/**
	 * Status 0, 1 and 2 each set a fixed icon text and colour. Any other value leaves the icon as
	 * it was but still sets the title and description.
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
