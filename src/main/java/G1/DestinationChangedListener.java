/*
 * Keeps a title TextView in step with the NavController by rewriting it on every destination
 * change.
 */
package G1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

/** Shows the label of the current navigation destination in the activity's title view. */
public final class DestinationChangedListener implements NavController.OnDestinationChangedListener {
    public final TextView title;
    public final Activity activity;

    public DestinationChangedListener(TextView title, Activity activity) {
        this.title = title;
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // A destination without a label leaves the title empty, since TextView shows null as empty
        // text.
        this.title.setText(destination.getLabel());
    }
}
