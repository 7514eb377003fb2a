package info.pelnolor.pro.networktools.ui;

import app.coroutines.NtMenuClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Menu of network tools. Every button gets the same listener class and differs only by the index
 * it passes, 0 through 7.
 */
public final class NtMenuFragment extends Fragment {
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(2131493006, container, false);
      view.findViewById(2131296401).setOnClickListener(new NtMenuClickListener(this, 0));
      view.findViewById(2131296415).setOnClickListener(new NtMenuClickListener(this, 1));
      view.findViewById(2131296391).setOnClickListener(new NtMenuClickListener(this, 2));
      view.findViewById(2131296403).setOnClickListener(new NtMenuClickListener(this, 3));
      view.findViewById(2131296417).setOnClickListener(new NtMenuClickListener(this, 4));
      view.findViewById(2131296395).setOnClickListener(new NtMenuClickListener(this, 5));
      view.findViewById(2131296410).setOnClickListener(new NtMenuClickListener(this, 6));
      view.findViewById(2131296396).setOnClickListener(new NtMenuClickListener(this, 7));
      return view;
   }
}
