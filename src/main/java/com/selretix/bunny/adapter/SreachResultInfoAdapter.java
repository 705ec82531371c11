/*
 * Binds search-result articles to list rows, reusing each row's views through a holder kept in the
 * view's tag. Each row loads the article's cover image from info.image at 80 by 60 dp with a
 * placeholder. Its title comes from the SearchMsg's highlighted text. setResults only swaps the
 * list reference, so callers must notify the adapter for the change to show.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.DensityUtil;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.utils.ImageLoadUtils;

import java.util.List;

/**
 * 搜索结果展示干货界面
 */
public class SreachResultInfoAdapter extends BaseAdapter {
	private Context context;
	private List<SearchMsg<Info>> results;
	public LayoutInflater inflater;
	public RecommendListAdapter.SupportListener supportListener;
	private ListView listView;

	public SreachResultInfoAdapter(Context context,
			List<SearchMsg<Info>> results, ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.results = results;
		this.listView = listView;
	}

	public void setResults(List<SearchMsg<Info>> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		// A null result list is shown as zero rows.
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must be below getCount; the data is read before the row is inflated or
		// reused.
		Info info = results.get(position).data;
		InfoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_item_layout,
					parent, false);
			holder = new InfoViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (InfoViewHolder) convertView.getTag();
		}
		// Width and height are given in dp and converted to pixels for this device before being
		// passed to the loader.
		int width = DensityUtil.dpToPx(context, 80);
		int height = DensityUtil.dpToPx(context, 60);
		// 设置封面图片
		ImageLoadUtils
				.getInstance(context)
				.loadPicture(holder.coverImage, info.image,
						width, height, R.drawable.zhanwei,
						R.drawable.zhanwei);

		// 设置标题
		if (!TextUtils
				.isEmpty(results.get(position).spannableString)) {
			holder.titleText
			.setText(results.get(position).spannableString);
		}

		return convertView;
	}

	/**
	 * Caches the cover and title views of one row so later binds skip findViewById.
	 */
	static class InfoViewHolder {
		private ImageView coverImage;
		private TextView titleText;

		public InfoViewHolder(View view) {
			titleText = (TextView) view
					.findViewById(R.id.tv_title);
			coverImage = (ImageView) view
					.findViewById(R.id.iv_image);
		}
	}
}
