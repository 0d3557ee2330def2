/*
 * Stand-in for the Android support library's Fragment, under its shrunk name: hands each call on
 * to the framework's android.app.Fragment and turns the framework's callbacks into the shrunk ones.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class m extends Fragment {

	public void g(Bundle args) {
		setArguments(args);
	}

	public Bundle g() {
		return getArguments();
	}

	public Activity h() {
		return getActivity();
	}

	public Resources i() {
		return getResources();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void d(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	/** Makes the fragment's view. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** Fills the options menu. */
	public void a(Menu menu, MenuInflater inflater) {
	}

	/** An options item was selected; true when handled. */
	public boolean a(MenuItem item) {
		return false;
	}

	/** The activity was created. */
	public void d(Bundle savedInstanceState) {
	}

	/** The state is being saved. */
	public void e(Bundle outState) {
	}

	/** The fragment was resumed. */
	public void o() {
	}

	/** The fragment is destroyed. */
	public void q() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		o();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		q();
	}
}
