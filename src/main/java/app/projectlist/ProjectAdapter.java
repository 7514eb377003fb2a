/*
 * Shows projects as cards in a RecyclerView: ListAdapter diffs list updates with the shared
 * SessionDiffs callback, and each bind fills a ProjectViewHolder from one WifiSessionEntity. The
 * row gets a title, the first timestamp, a status chosen from the finished and started flags, and
 * a thumbnail fetched through thumbnailLoader by session id. Taps go to an AdapterClickListener
 * and long presses to a SessionLongClickListener, which hands the session to selectionListener.
 */
package app.projectlist;

import app.coroutines.ResultMapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import info.pelnolor.pro.R;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.heatmap.WifiSessionEntity;

import app.heatmap2.AdapterClickListener;

public final class ProjectAdapter extends ListAdapter {

	public final ProjectListActions actions;

	public final ResultMapper selectionListener;

	/**
	 * Pattern day.month.year hour:minute, built once with the default locale and reused on every
	 * bind.
	 */
	public final SimpleDateFormat dateFormat;

	/**
	 * Invoked with the session id as a Long and must return a Bitmap or null, so it needs a
	 * ProjectListActions whose mode is not 0.
	 */
	public final ProjectListActions thumbnailLoader;

    public ProjectAdapter(ProjectListActions actions, ResultMapper selectionListener, ProjectListActions thumbnailLoader) {
        super(SessionDiffs.diffCallback);
        this.actions = actions;
        this.selectionListener = selectionListener;
        this.thumbnailLoader = thumbnailLoader;
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_card, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
    	ProjectViewHolder projectHolder = (ProjectViewHolder)holder;
    	
        ImageView thumbnail = projectHolder.thumbnailView;
        View itemView = projectHolder.itemView;
        TextView statusText = projectHolder.statusText;
    	WifiSessionEntity session = (WifiSessionEntity) getCurrentList().get(position);
    	
    	long utimeFirst = session.utimeFirst;
        long sessionId = session.id;
        
        String title = session.title;
        
        // Untitled projects fall back to their id
        if (title == null || title.length() == 0) {
            title = "Project #" + sessionId;
      }
        
       	projectHolder.nameText.setText(title);
       	String dateLabel;
       	
        TextView dateText = projectHolder.dateText;
        
        // utimeFirst is in seconds
        if (utimeFirst > 0L) {
            Date date = new Date(utimeFirst * 1000);
            dateLabel = dateFormat.format(date);
       }
        else {
            // Zero or negative times give an empty label, which also clears text left over from a
            // recycled row.
            dateLabel = "";
        }
        
        dateText.setText(dateLabel);
        
        Context context = itemView.getContext();
        
        // finished is checked first, so a session with both flags set shows as finished.
        if (session.finished) {
            statusText.setText(context.getString(R.string.status_finished));
            statusText.setTextColor(Color.parseColor("#4CAF50"));
       }
     
        else {
        	if (session.started) {
                statusText.setText(context.getString(R.string.status_in_process));
                statusText.setTextColor(Color.parseColor("#F4933A"));
        	}
        	else {
        		statusText.setText(context.getString(R.string.status_empty));
            statusText.setTextColor(Color.parseColor("#8A939B"));
        	}
         }
          
         Bitmap bitmap = (Bitmap)this.thumbnailLoader.invoke(sessionId);
         if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        }
        else {
            // The placeholder keeps a recycled holder from showing the previous row's image.
            thumbnail.setImageResource(android.R.drawable.ic_menu_gallery);
        }

        // New listeners on each bind carry this row's session instead of one from an earlier use
        // of the view.
        itemView.setOnClickListener(new AdapterClickListener(this, session, 1));
        itemView.setOnLongClickListener(new SessionLongClickListener(this, session));
    }
}
