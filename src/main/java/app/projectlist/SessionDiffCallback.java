package app.projectlist;

import app.heatmap.WifiSessionEntity;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Both methods cast their arguments to WifiSessionEntity, so the list may hold only that type.
 */
public final class SessionDiffCallback extends DiffUtil.ItemCallback {
	@Override
	public final boolean areItemsTheSame(Object old, Object nw) {
		return ((WifiSessionEntity)old).equals((WifiSessionEntity)nw);
	 }

	   @Override
	   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
	      return ((WifiSessionEntity)oldItem).id == ((WifiSessionEntity)newItem).id;
	   }
}
