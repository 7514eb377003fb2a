/*
 * Inflates the tools menu and gives each of its eight buttons its own NtMenuClickListener, holding
 * the fragment and an index from 0 to 7 in the order ping, traceroute, DNS, port scan, whois, LAN
 * scan, SSL and network info.
 */
package info.pelnolor.pro.networktools.ui;

import info.pelnolor.pro.R;
import app.coroutines.NtMenuClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class NtMenuFragment extends Fragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.fragment_nt_menu, container, false);
      view.findViewById(R.id.btn_ping).setOnClickListener(new NtMenuClickListener(this, 0));
      view.findViewById(R.id.btn_traceroute).setOnClickListener(new NtMenuClickListener(this, 1));
      view.findViewById(R.id.btn_dns).setOnClickListener(new NtMenuClickListener(this, 2));
      view.findViewById(R.id.btn_port_scan).setOnClickListener(new NtMenuClickListener(this, 3));
      view.findViewById(R.id.btn_whois).setOnClickListener(new NtMenuClickListener(this, 4));
      view.findViewById(R.id.btn_lan_scan).setOnClickListener(new NtMenuClickListener(this, 5));
      view.findViewById(R.id.btn_ssl).setOnClickListener(new NtMenuClickListener(this, 6));
      view.findViewById(R.id.btn_network_info).setOnClickListener(new NtMenuClickListener(this, 7));
      return view;
   }
}
