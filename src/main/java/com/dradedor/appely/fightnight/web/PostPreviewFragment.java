/*
 * Lists the stored posts filed under one term. The arguments give the term id, the term type and
 * the action bar title; the term is loaded from the database, its posts are fetched for that type,
 * and they are shown in a list through TermListAdapter with the text preview row layout.
 */
package com.dradedor.appely.fightnight.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.adapters.TermListAdapter;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.TermEntry;

import java.util.ArrayList;

public class PostPreviewFragment extends Fragment {

	private ListView listView;
	DatabaseHelper repository;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_wp_post_preview,
				container, false);

		// A missing "id_term" reads as 0 and missing string arguments as null, so the caller must
		// supply all three.
		Long id = this.getArguments().getLong("id_term");
		String type = this.getArguments().getString("term_type");
		String title = this.getArguments().getString("action_bar_title");
		
		MainActivity activity = (MainActivity) this.getActivity();
		
		repository = new DatabaseHelper(this.getActivity());
		
		TermEntry term = repository.getTerm(id);
		
		// The type argument is passed unchanged to the query, and the raw list it returns goes
		// straight to the adapter.
		ArrayList posts = repository.getPostsByTerm(term,type);
		
		// The title comes from the arguments, not from the loaded term's name.
		activity.getSupportActionBar().setTitle(title);
		activity.setActivityTitle(title);
		
		listView = (ListView) view.findViewById(R.id.listPreview);
		
		TermListAdapter adapter = new TermListAdapter(activity, R.layout.post_text_preview_row, posts);
		listView.setAdapter(adapter);
		
		return view;
	}
}
