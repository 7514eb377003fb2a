package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.FragmentCallback;

// Calling back listener with position
public final class ItemClickListener implements View.OnClickListener {
	public final NetworkAdapter owner;
	public final RecyclerView.ViewHolder holder;

	public ItemClickListener(NetworkAdapter adapter, RecyclerView.ViewHolder holder) {
		this.owner = adapter;
		// The position is read at click time: a sort or filter moves rows without rebinding them.
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		FragmentCallback callback = this.owner.listener;
        callback.invoke(this.holder.getAdapterPosition());
	}
}
