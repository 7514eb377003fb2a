package app.list;

import android.view.View;

import app.coroutines.FragmentCallback;

// Calling back listener with position
public final class ItemClickListener implements View.OnClickListener {
	public final NetworkAdapter owner;
	public final int position;

	public ItemClickListener(NetworkAdapter networkAdapter, int position) {
		this.owner = networkAdapter;
		// The position is captured at bind time. If the list shifts without a rebind, the callback
		// receives the old index.
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		FragmentCallback callback = this.owner.listener;
        callback.invoke(this.position);
	}
}
