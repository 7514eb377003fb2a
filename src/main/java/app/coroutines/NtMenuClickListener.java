/*
 * Click handler for the network tools menu: each instance is bound to a menu position and, on
 * click, navigates from NtMenuFragment along the matching action. Positions 0 to 6 map to ping,
 * traceroute, DNS, port scan, whois, LAN scan and SSL, and any other position opens network info.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import info.pelnolor.pro.networktools.ui.NtMenuFragment;

public final class NtMenuClickListener implements View.OnClickListener {
    /**
     * Menu position; values outside 0 to 6 fall back to the network info action.
     */
    public final int index;
    public final NtMenuFragment fragment;

    public NtMenuClickListener(NtMenuFragment ntMenuFragment, int index) {
        this.index = index;
        this.fragment = ntMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        int nav = 0;
        NavController navController;
        switch (this.index) {
            // Every branch looks up the controller from the fragment at click time, so the
            // fragment must be inside a navigation host when clicked.
            case 0: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_ping; break;
            case 1: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_traceroute; break;
            case 2: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_dns; break;
            case 3: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_port_scan; break;
            case 4: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_whois; break;
            case 5: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_lan_scan; break;
            case 6: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_ssl; break;
            default: navController = NavHostFragment.findNavController(this.fragment);
                        nav = R.id.action_network_info; break;
        }
        // Navigates with no arguments and default options; an action unknown at the current
        // destination makes navigate throw IllegalArgumentException, which is not caught here.
        navController.navigate(nav, null, null);
    }
}
