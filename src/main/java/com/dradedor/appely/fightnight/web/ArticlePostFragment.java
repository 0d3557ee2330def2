/*
 * Adds nothing to BasePostFragment, so it renders a post exactly as that class does.
 */
package com.dradedor.appely.fightnight.web;

import android.annotation.SuppressLint;

@SuppressLint("SetJavaScriptEnabled")
public class ArticlePostFragment extends BasePostFragment {

	
}
