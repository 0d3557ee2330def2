package com.dradedor.appely.fightnight.web;

import android.os.Bundle;
import android.support.v4.app.m;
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

public class PostPreviewFragment extends m {

	private ListView listView;
	DatabaseHelper repository;
	
	@Override
	public View a(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_wp_post_preview,
				container, false);

		Long id = this.g().getLong("id_term");
		String type = this.g().getString("term_type");
		String title = this.g().getString("action_bar_title");
		
		MainActivity activity = (MainActivity) this.h();
		
		repository = new DatabaseHelper(this.h());
		
		TermEntry term = repository.getTerm(id);
		
		ArrayList posts = repository.getPostsByTerm(term,type);
		
		activity.g().a(title);
		activity.setActivityTitle(title);
		
		listView = (ListView) view.findViewById(R.id.listPreview);
		
		TermListAdapter adapter = new TermListAdapter(activity, R.layout.post_text_preview_row, posts);
		listView.setAdapter(adapter);
		
		return view;
	}
}
