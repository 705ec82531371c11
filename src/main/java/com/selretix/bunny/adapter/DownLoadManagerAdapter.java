/*
 * Shows downloadable training videos as list rows and keeps each row's icon, status text and
 * circular progress in step with its download state. getListView pairs the DownloadInfo and the
 * Training at the same index, fills in title, equipment and risk icon, and renders the entry's
 * current state. It also registers a DownLoadHelpViewUtils listener for that row with the download
 * manager. Each listener callback writes the incoming DownloadInfo back into dataSource and
 * repaints the row only while it is on screen, found through the ListView's visible range. A tap
 * on the row image goes to the optional ShowDialogCallBack together with the position and the row
 * view.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.Training;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.core.db.DownloadInfo;
import com.selretix.bunny.core.download.DownLoadListener;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * @Description 下载管理列表adapter
 */
public class DownLoadManagerAdapter extends
        BaseListViewAdapter<DownloadInfo> {

    /**
     * May be null; getListView then registers no listener, so rows show only the state stored in
     * each DownloadInfo.
     */
    public DownLoadManager downloadManager;

    /**
     * Read at the same index as dataSource, so it must hold at least as many entries as dataSource
     * or getListView throws IndexOutOfBoundsException.
     */
    public List<Training> trainings;
    /**
     * Used by findHolder to map an adapter position to the row view currently on screen.
     */
    public ListView listView;

    public DownLoadManagerAdapter(Context context,
                                  DownLoadManager downloadManager, List<Training> trainings, ListView listView) {
        super(context);
        this.context = context;
        this.downloadManager = downloadManager;
        this.trainings = trainings;
        this.listView = listView;
    }

    @Override
    protected View getListView(final int position, View convertView,
                               ViewGroup parent) {
        // Both lists are indexed by position: the Training supplies what is displayed and the
        // DownloadInfo supplies the state.
        final DownloadInfo info = dataSource.get(position);
        final Training training = trainings.get(position);
        ViewHolder viewHolder;
        View view;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = mLayoutInflater.inflate(R.layout.item_download_manager,
                    parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Captured as final so the click listener can pass the row view to the callback.
        final View rowView = view;
        // A new listener is set on every bind, so a recycled view reports its current position
        // rather than the one it was first bound for.
        viewHolder.itemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentValue.onEvent(context, "videolist_detail");
                if (callBack != null) {
                    callBack.openDetial(position, rowView);
                }
            }
        });

        // Hidden up front; the state branches below show it again only for started and in-progress
        // downloads.
        viewHolder.circularProgressBar.setVisibility(View.GONE);

        ImageLoadUtils.getInstance(context).loadPictureWithPic(viewHolder.itemIv,
                training.image, R.drawable.dz_list_zw, R.drawable.dz_list_zw);
        // An empty title leaves the TextView as it was.
        if (!TextUtils.isEmpty(training.title)) {
            viewHolder.itemPcTitle.setText(training.title);
        }

        // Risk levels 1 to 5 pick one of five icons; any other value leaves the current icon in
        // place.
        switch (training.risk) {
            case 1:
                viewHolder.itemIvDanger.setImageResource(R.drawable.dangerous_one);
                break;
            case 2:
                viewHolder.itemIvDanger.setImageResource(R.drawable.dangerous_two);
                break;
            case 3:
                viewHolder.itemIvDanger.setImageResource(R.drawable.dangerous_three);
                break;
            case 4:
                viewHolder.itemIvDanger.setImageResource(R.drawable.dangerous_four);
                break;
            case 5:
                viewHolder.itemIvDanger.setImageResource(R.drawable.dangerous_five);
                break;
        }

        viewHolder.itmePcEquip.setText(training.prop);
        // Hands this entry to the manager with a listener bound to this holder and position; that
        // listener's callbacks repaint the row as state changes arrive.
        if (downloadManager != null) {
            downloadManager.download(info, new DownLoadHelpViewUtils(viewHolder,
                    position));
        }
        LogUtils.e(info.taskKey + "---" + info.state + position);
        // An entry with no messages is shown as locked whatever its state. Otherwise the state
        // picks the text, the icon and whether the progress ring is visible.
        if (info.messages != null && info.messages.size() != 0) {
            if (info.state == DownLoadManager.STATE_START) {
                if (viewHolder.circularProgressBar.getVisibility() == View.GONE) {
                    viewHolder.circularProgressBar.setVisibility(View.VISIBLE);
                }
                viewHolder.circularProgressBar.setProgress(info.progress);
                viewHolder.itemDes.setText("0%");
                viewHolder.itemLoad.setImageResource(R.drawable.download_hong);
            } else if (info.state == DownLoadManager.STATE_PREPARE) {
                viewHolder.itemDes.setText("等待");
                viewHolder.itemLoad.setImageResource(R.drawable.wait);
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
            } else if (info.state == DownLoadManager.STATE_PROGRESS) {
                viewHolder.itemLoad.setImageResource(R.drawable.download_hong);
                if (viewHolder.circularProgressBar.getVisibility() == View.GONE) {
                    viewHolder.circularProgressBar.setVisibility(View.VISIBLE);
                }

                // The float progress is truncated and then capped at 98, so this branch never
                // shows more than 98%. For example, 98.6 gives 98, and 99.9 gives 99 and then 98.
                int progress = (int) info.progress;
                if (progress > 98) {
                    progress = 98;
                }
                viewHolder.itemDes.setText(progress + "%");
                viewHolder.circularProgressBar.setVisibility(View.VISIBLE);
                viewHolder.circularProgressBar.setProgress(progress);
            } else if (info.state == DownLoadManager.STATE_UPDATE) {
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
                viewHolder.itemDes.setText("更新");
                viewHolder.itemLoad.setImageResource(R.drawable.download);
            } else if (info.state == DownLoadManager.STATE_STOP) {
                viewHolder.itemDes.setText("暂停");
                viewHolder.itemLoad.setImageResource(R.drawable.pause);
                viewHolder.circularProgressBar.setVisibility(View.GONE);
            } else if (info.state == DownLoadManager.STATE_FINISH) {
                // Recorded each time a finished row is bound or rebound.
                MobclickAgentValue.onEvent(context, "videolist_paly");
                viewHolder.itemDes.setText("播放");
                viewHolder.itemLoad.setImageResource(R.drawable.play_list);
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
            } else if (info.state == DownLoadManager.STATE_ERROR) {
                viewHolder.itemDes.setText("下载失败，请重新下载");
                viewHolder.itemLoad.setImageResource(R.drawable.download);
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
            } else if (info.state == DownLoadManager.STATE_DELETE) {
                viewHolder.itemDes.setText("下载");
                viewHolder.itemLoad.setImageResource(R.drawable.download);
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
            } else {
                // Any other state, including values not listed above, resets the ring to zero and
                // offers the download action.
                viewHolder.itemDes.setText("下载");
                viewHolder.itemLoad.setImageResource(R.drawable.download);
                viewHolder.circularProgressBar.setProgress(0f);
                if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.itemLoad.setImageResource(R.drawable.lock);
            viewHolder.itemDes.setText("锁定");
            if (viewHolder.circularProgressBar.getVisibility() == View.VISIBLE) {
                viewHolder.circularProgressBar.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * @Description 下载进度监听
     */
    public class DownLoadHelpViewUtils implements DownLoadListener {

        public ViewHolder holder;
        /**
         * The adapter index this listener reports for; findHolder uses it both to update
         * dataSource and to locate the row.
         */
        public int position;

        public DownLoadHelpViewUtils(ViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onPrepare(DownloadInfo info) {
            // Every callback follows the same pattern: store the new entry, then repaint only when
            // the row is visible.
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                holder.itemDes.setText("等待");
                holder.itemLoad.setImageResource(R.drawable.wait);
                holder.circularProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStart(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                if (holder.circularProgressBar.getVisibility() == View.GONE) {
                    holder.circularProgressBar.setVisibility(View.VISIBLE);
                }
                holder.circularProgressBar.setProgress(info.progress);
                holder.itemDes.setText("1%");
                holder.itemLoad.setImageResource(R.drawable.download);
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                // Truncate and cap at 99, so 99.4 shows 99 and 100.0 also shows 99; the play state
                // is set by onFinish.
                int progress = (int) info.progress;
                if (progress > 99) {
                    progress = 99;
                }
                holder.itemDes.setText(progress + "%");
                if (holder.circularProgressBar.getVisibility() == View.GONE) {
                    holder.circularProgressBar.setVisibility(View.VISIBLE);
                }
                holder.circularProgressBar.setProgress(progress);
                holder.itemLoad.setImageResource(R.drawable.download);
            }
        }

        @Override
        public void onStop(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                holder.itemDes.setText("暂停");
                holder.itemLoad.setImageResource(R.drawable.pause);
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            // Logged before the visibility check, so the finish is recorded even for an off-screen
            // row; findHolder has already stored the entry.
            LogUtils.e("下载完position=" + position + "数据更新");
            if (holder != null && isActive()) {
                LogUtils.e("下载完position=" + position + "页面更新");
                holder.itemDes.setText("播放");
                holder.itemLoad.setImageResource(R.drawable.play_list);
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(DownloadInfo info) {
            ViewHolder holder = findHolder(info);

            if (holder != null && isActive()) {
                holder.itemDes.setText("失败");
                holder.itemLoad.setImageResource(R.drawable.download);
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onDelete(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                holder.itemDes.setText("下载");
                holder.itemLoad.setImageResource(R.drawable.download);
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onUpdate(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            if (holder != null && isActive()) {
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
                holder.itemDes.setText("更新");
                holder.itemLoad.setImageResource(R.drawable.download);
            }
        }

        @Override
        public void onStateNo(DownloadInfo info) {
            ViewHolder holder = findHolder(info);
            // With messages present the row offers the download action; with none, it shows the
            // same locked state that getListView uses.
            if (holder != null && isActive()
                    && info.messages != null && info.messages.size() != 0) {
                holder.itemDes.setText("下载");
                holder.itemLoad.setImageResource(R.drawable.download);
            } else if (holder != null) {
                holder.itemLoad.setImageResource(R.drawable.lock);
                holder.itemDes.setText("锁定");
                if (holder.circularProgressBar.getVisibility() == View.VISIBLE) {
                    holder.circularProgressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Always true, so each callback's repaint depends only on findHolder finding a visible
         * row.
         */
        public boolean isActive() {
            return true;
        }

        public ViewHolder findHolder(DownloadInfo info) {
            // Replacing at the same index keeps the list's size and order, so the next getListView
            // for this position renders the newest state even if the row is off screen now.
            dataSource.remove(position);
            dataSource.add(position, info);
            ViewHolder result = null;
            ListView lv = listView;
            // Visible positions are adapter positions, while child indexes start at 0 for the
            // first visible row. For example, with first 5 and last 9, position 7 gives child 2
            // and position 12 returns null.
            int start = lv.getFirstVisiblePosition();
            int end = lv.getLastVisiblePosition();
            if (position >= start && position <= end) {
                result = (ViewHolder) lv.getChildAt(position - start).getTag();
            }
            return result;
        }

    }

    // 点击条目图片时回调
    public interface ShowDialogCallBack {
        /**
         * Receives the tapped row's position and the whole row view.
         */
        public void openDetial(int position, View view);
    }

    /**
     * Optional; when it is null, a tap on the image only records the analytics event.
     */
    public ShowDialogCallBack callBack;

    /**
     * ButterKnife fills these fields through the binder class for this holder. One holder is
     * created per inflated row and then stored as the view's tag.
     */
    class ViewHolder {
        @BindView(R.id.item_iv)
        RoundedImageView itemIv;
        @BindView(R.id.item_pc_title)
        TextView itemPcTitle;// pc标题
        @BindView(R.id.itme_pc_equip)
        TextView itmePcEquip;// pc使用器械
        @BindView(R.id.item_iv_danger)
        ImageView itemIvDanger;// 风险等级
        @BindView(R.id.item_load)
        ImageView itemLoad;
        @BindView(R.id.item_des)
        TextView itemDes;

        @BindView(R.id.item_cp)
        CircularProgressBar circularProgressBar;
        private boolean selected;

        /**
         * Binding throws if the row layout lacks any of the annotated ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
