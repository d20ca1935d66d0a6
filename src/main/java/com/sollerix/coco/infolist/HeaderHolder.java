/*
 * Adds a label text view to the base row views and keeps its own reference to the adapter.
 */
package com.sollerix.coco.infolist;

import android.widget.TextView;

class HeaderHolder extends BaseHolder
{

	final InfoListAdapter host;
	TextView label;

	HeaderHolder(InfoListAdapter infoListAdapter)
	{
		super(infoListAdapter);
		host = infoListAdapter;
	}
}
