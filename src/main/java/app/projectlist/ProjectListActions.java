/*
 * Serves as a Kotlin Function1 for the project list fragment, with mode picking one of two
 * behaviors. With mode 0 it takes a WifiSessionEntity and navigates to the project detail screen
 * with its id; otherwise it takes a Long session id and returns that session's thumbnail bitmap or
 * null. Thumbnails are looked up in the fragment's LruCache first, then decoded from a
 * thumb/th-<id>.png file.
 */
package app.projectlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.LruCache;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.HeatMapActivity;
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectListFragment;

import java.io.File;

import app.heatmap.WifiSessionEntity;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ProjectListActions implements Function1{
	
	public final int mode ;
	
	public final ProjectListFragment fragment;
	
	public ProjectListActions(ProjectListFragment fragment , int mode) {
		super();
		this.mode = mode;
		this.fragment=fragment;
	}

	// Mode 0 opens the project detail for a session; otherwise loads the session's thumbnail
	@Override
	public final Object invoke(Object arg) {
        switch (mode) {
        case 0:
        	WifiSessionEntity session = (WifiSessionEntity)arg;
		    long sessionId = session.id;
	        Bundle args = new Bundle();
	        args.putLong("sessionId", sessionId);
	        NavHostFragment.findNavController(fragment).navigate(R.id.projectDetailFragment, args, null);
	        return Unit.INSTANCE;
        default:
	    	Long key = (Long)arg;
            long thumbSessionId = key;
            LruCache<Long, Bitmap> cache = fragment.cache;
            
            Bitmap bitmap = cache.get(key);
            // Missing or undecodable files are not cached, so the file is checked again on the
            // next call; for example, id 7 reads thumb/th-7.png under the activity's files
            // directory.
            if (bitmap == null) {
               File thumbFile = new File(((HeatMapActivity)fragment.requireActivity()).getFilesDir(), "thumb/th-" + thumbSessionId + ".png");
               bitmap = thumbFile.exists() ? BitmapFactory.decodeFile(thumbFile.getAbsolutePath()) : null;
               if (bitmap != null) {
                  cache.put(key, bitmap);
               }
            }
            
            return bitmap;
        }
	}
}
