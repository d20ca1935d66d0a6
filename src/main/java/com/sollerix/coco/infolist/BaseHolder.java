/*
 * Caches the image, header, subtext and divider views of a row; subclasses add the views their row
 * type needs.
 */
package com.sollerix.coco.infolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BaseHolder
{

	final InfoListAdapter host;
	ImageView imageView;
	TextView headerText;
	TextView subText;
	View dividerView;

	BaseHolder(InfoListAdapter infoListAdapter)
	{
		host = infoListAdapter;
	}
}
