/*
 * On a click, asks the host for the fragment it reports as current and calls onReset on it, so
 * only that page is refreshed.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.AllEditFragmentBase;

class AllEditRefreshListener
	implements android.view.View.OnClickListener
{

	final AllEdit host;

	AllEditRefreshListener(AllEdit host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		AllEditFragmentBase allEditFragmentBase = host.getCurrentFragment();
		allEditFragmentBase.onReset();
	}
}
