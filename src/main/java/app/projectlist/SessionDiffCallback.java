package app.projectlist;

import app.heatmap.WifiSessionEntity;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Both methods cast their arguments to WifiSessionEntity, so the list may hold only that type. The
 * id tells whether two rows are the same project; equals whether its row shows the same.
 */
public final class SessionDiffCallback extends DiffUtil.ItemCallback {
	@Override
	public final boolean areItemsTheSame(Object oldItem, Object newItem) {
		return ((WifiSessionEntity)oldItem).id == ((WifiSessionEntity)newItem).id;
	 }

	   @Override
	   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
	      return ((WifiSessionEntity)oldItem).equals(newItem);
	   }
}
