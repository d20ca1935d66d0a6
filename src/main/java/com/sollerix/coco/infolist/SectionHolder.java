/*
 * Holds up to five row views of one card section, each null until assigned.
 */
package com.sollerix.coco.infolist;

import android.view.View;

class SectionHolder
{

	final InfoListAdapter host;
	View rowOne;
	View rowTwo;
	View rowThree;
	View rowFour;
	View rowFive;


	SectionHolder(InfoListAdapter infoListAdapter)
	{
		host = infoListAdapter;
	}
}
