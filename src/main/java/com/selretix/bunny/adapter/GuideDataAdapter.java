/*
 * Supplies the pages of an image slider, one page per drawable resource id in the images array.
 * Each getView inflates a new page and sets its background to the resource at that position.
 * getPositionForIndicator maps each page to the indicator of the same index. setImages must be
 * called before the pager asks for the count.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selretix.bunny.R;
import com.selretix.bunny.view.sliderviewpager.ViewPagerAdapter;

public class GuideDataAdapter extends ViewPagerAdapter
{

	private LayoutInflater layoutInflater;
	private Context context;
	private int[] images;

	public class ViewHolder
	{
		private ImageView imageView;
	}

	public void setImages(int[] images)
	{
		this.images = images;
	}

	public GuideDataAdapter(Context context)
	{
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// Throws if setImages has not been called, since images starts as null.
		return images.length;
	}

	@Override
	public View getView(LayoutInflater layoutInlater, int position)
	{
		// Each call inflates a fresh page instead of reusing one, storing the holder as its tag.
		ViewHolder holder = new ViewHolder();
		View view = layoutInlater.inflate(R.layout.gudie_adapter_itemlayout, null);
		holder.imageView = (ImageView) view.findViewById(R.id.iv); 
		view.setTag(holder);
		holder.imageView.setBackgroundResource(images[position]);
		return view;
	}

	@Override
	public int getPositionForIndicator(int forWhichView)
	{
		// Identity mapping: page 2 maps to indicator 2.
		return forWhichView;
	}
}
