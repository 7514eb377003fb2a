/*
 * Holds the name, date, status and thumbnail views of one project card, looked up once when the
 * holder is created so ProjectAdapter can refill them on each bind without searching the view tree
 * again.
 */
package app.projectlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.pelnolor.pro.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ProjectViewHolder extends ViewHolder {
   
	public final TextView nameText;

	public final TextView dateText;

	public final TextView statusText;
   
	public final ImageView thumbnailView;

    public ProjectViewHolder(View itemView) {
         super(itemView);
 		 this.nameText = itemView.findViewById(R.id.item_name);
 		 this.dateText = itemView.findViewById(R.id.item_date);
 		 this.statusText = itemView.findViewById(R.id.item_status);
 		 this.thumbnailView = itemView.findViewById(R.id.item_thumbnail);
   }
}
