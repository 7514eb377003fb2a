/*
 * Shows the details of one session. onCreateView reads the session id from the arguments, binds
 * the views, and wires five buttons and the completed switch to listeners that tell actions apart
 * by an index. It then launches a CoroutineTask in the fragment's lifecycle scope. The listeners
 * and the task get the fragment itself, so they can reach its public fields. updateStatus turns
 * the flags of uiState into a coloured status label.
 */
package info.pelnolor.pro.heatmap.ui.projectlist;

import app.coroutines.CoroutineTask;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import info.pelnolor.pro.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiSessionEntity;

import app.projectlist.ProjectDetailClickListener;
import app.projectlist.ProjectDetailCheckListener;

public final class ProjectDetailFragment extends Fragment {
    public long sessionId;
    public WifiSessionEntity uiState;
    public List<WifiChannelEntity> items = Collections.emptyList();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    public TextView textName, textStatus, textDate, textCount, textNotes;
    public SwitchMaterial switchCompleted;
    public LinearLayout layoutActions;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_project_detail, container, false);

        final BaseBundle args = getArguments();
        // With no arguments, or no "sessionId" key (getLong returns 0 for a missing key), the id
        // falls back to 0L.
        this.sessionId = args != null ? args.getLong("sessionId") : 0L;

        this.textName = layout.findViewById(R.id.textName);
        this.textStatus = layout.findViewById(R.id.textStatus);
        this.textDate = layout.findViewById(R.id.textDate);
        this.textCount = layout.findViewById(R.id.textCount);
        this.textNotes = layout.findViewById(R.id.textNotes);
        this.switchCompleted = layout.findViewById(R.id.switchCompleted);
        this.layoutActions = layout.findViewById(R.id.layoutActions);

        // Each listener gets the fragment and an index from 0 to 4 that picks its action, so the
        // index, not the listener class, decides what each button does.
        layout.findViewById(R.id.btnBack).setOnClickListener(new ProjectDetailClickListener(this, 0));
        layout.findViewById(R.id.btnContinue).setOnClickListener(new ProjectDetailClickListener(this, 1));
        layout.findViewById(R.id.btnViewMap).setOnClickListener(new ProjectDetailClickListener(this, 2));
        layout.findViewById(R.id.btnExport).setOnClickListener(new ProjectDetailClickListener(this, 3));
        layout.findViewById(R.id.btnDelete).setOnClickListener(new ProjectDetailClickListener(this, 4));

        this.switchCompleted.setOnCheckedChangeListener(new ProjectDetailCheckListener(this, 0));

        // The task gets the fragment, null and 15; it runs in the fragment's lifecycle scope, so
        // it is cancelled when the fragment is destroyed.
        final CoroutineTask task = new CoroutineTask(this, null, 15);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> task.run(c));
        return layout;
    }

    /**
     * Static and given the fragment, so callers outside the class can refresh the label; it does
     * nothing while uiState is still null. finished is checked before started, so a session with
     * both flags set shows as completed; one with neither shows as a draft.
     */
    public static final void updateStatus(final ProjectDetailFragment fragment) {
        final WifiSessionEntity s = fragment.uiState;
        if (s == null) return;

        if (s.finished) {
            fragment.textStatus.setText(fragment.getString(R.string.session_status_completed));
            fragment.textStatus.setTextColor(fragment.getResources().getColor(R.color.green, null));
        } else if (s.started) {
            fragment.textStatus.setText(fragment.getString(R.string.session_status_running));
            // The running colour is a fixed hex value rather than a colour resource, unlike the
            // other two states.
            fragment.textStatus.setTextColor(Color.parseColor("#F4933A"));
        } else {
            fragment.textStatus.setText(fragment.getString(R.string.session_status_draft));
            fragment.textStatus.setTextColor(fragment.getResources().getColor(R.color.outline, null));
        }
    }
}
