/*
 * Shows a list of modules as an expandable list. Each group is a module title, and its single
 * child is a block built from that module's contents. getChildType sorts each module into a text
 * child or a picture child by its type. getChildView then rebuilds the child's LinearLayout from
 * scratch on every bind, inflating one row per content entry. setModules must be called before the
 * list is attached, because the count and view methods read modules with no null check. Picture
 * rows load their image through the ImageLoadUtils singleton and log an analytics event when
 * tapped.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.ActionDetailsActivity;
import com.selretix.bunny.bean.Content;
import com.selretix.bunny.bean.Module;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.TextViewDrawable;

import java.util.List;

public class ActionDetailsAdapter extends BaseExpandableListAdapter {

    /**
     * Host activity, used as the Context for inflating views, loading images and logging analytics
     * events.
     */
    public ActionDetailsActivity activity;

    public ImageLoadUtils imageLoader;

    /**
     * Each entry becomes one group. It is set through setModules and read directly by every count
     * and view method, so a null list throws on first use.
     */
    public List<Module> modules;

    public ActionDetailsAdapter(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each module has exactly one child, so the childPosition passed to the child methods is
        // always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return modules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come straight from positions, so an id stays tied to a module only while the modules
        // list is not reordered or replaced.
        return true;
    }

    /**
     * These view type codes must stay within 0 to getChildTypeCount() - 1. That lets the ListView
     * keep separate recycle pools, so a recycled view always matches the layout of its case.
     */
    private final int typeText = 0;
    private final int typePic = 1;

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //根据不同以返回不同的type
        if (modules.get(groupPosition) != null) {
            // Type 0 means a text module. Any other value, for example 2, falls into the picture
            // branch.
            if (modules.get(groupPosition).getType() == 0) {
                //文字
                return typeText;
            } else {
                //图片
                return typePic;
            }
        }
        // For a null module the base adapter returns 0, the same value as typeText. The child is
        // then bound as an empty text block, since its contents stay null.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout is inflated without a parent only when the list has no recycled group
        // view to hand back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_action_details, null);
        }
        // Records the group position, and -1 as the child position, on the view under keyed tags.
        // The layout resource ids serve only as unique tag keys.
        convertView.setTag(R.layout.group_guide_cycle, groupPosition);
        convertView.setTag(R.layout.child_guide_cycle, -1);
        TextView detail = (TextView) convertView.findViewById(R.id.tv_action_details_module_name);
        if (modules.get(groupPosition) != null && !TextUtils.isEmpty(modules.get(groupPosition).title)) {
            detail.setText(modules.get(groupPosition).title);
        }
        return convertView;
    }

    /**
     * Each holder keeps the container looked up once at inflate time. Because the text and picture
     * children use different layouts, the getTag casts below rely on getChildType routing each
     * recycled view to its own case.
     */
    static class TextChildHolder {
        LinearLayout layout;
    }

    static class PicChildHolder {
        LinearLayout layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        TextChildHolder textHolder;
        PicChildHolder picHolder;
        List<Content> contents;
        switch (getChildType(groupPosition, childPosition)) {
            case typeText:
                if (convertView != null) {
                    textHolder = (TextChildHolder) convertView.getTag();
                } else {
                    textHolder = new TextChildHolder();
                    convertView = View.inflate(activity, R.layout.child_action_details, null);
                    textHolder.layout = (LinearLayout) convertView.findViewById(R.id.list_details);
                    convertView.setTag(textHolder);
                }
                contents = null;
                // childPosition is always 0, so this body runs exactly once whenever modules has
                // at least one entry.
                for (int i = 0; i < modules.size(); i++) {
                    if (i == childPosition) {
                        if (modules.get(groupPosition) != null) {
                            contents = modules.get(groupPosition).getContents();
                        }
                        // Clearing is needed because the container is recycled; otherwise rows
                        // from the previously bound module would stay. For example, a module with
                        // 3 contents ends up with exactly 3 text rows.
                        textHolder.layout.removeAllViews();
                        if (contents != null && contents.size() > 0) {
                            //文字
                            if (modules.get(groupPosition).type == 0) {
                                for (int j = 0; j < contents.size(); j++) {
                                    View textContenView = inflater.inflate(R.layout.item_action_child_text, null);
                                    TextViewDrawable action_content_text = (TextViewDrawable) textContenView.findViewById(R.id.tv_action_content_text);
                                    if (!TextUtils.isEmpty(contents.get(j).wordDesc)) {
                                        action_content_text.setText(contents.get(j).wordDesc);
                                    } else {
                                        action_content_text.setText("");
                                    }
                                    textHolder.layout.addView(textContenView);
                                }
                            }
                        }
                    }
                }
                break;
            case typePic:
                if (convertView != null) {
                    picHolder = (PicChildHolder) convertView.getTag();
                } else {
                    picHolder = new PicChildHolder();
                    convertView = View.inflate(activity, R.layout.child_action_details_pic, null);
                    picHolder.layout = (LinearLayout) convertView.findViewById(R.id.list_details_pic);
                    convertView.setTag(picHolder);
                }
                contents = null;
                for (int i = 0; i < modules.size(); i++) {
                    if (i == childPosition) {
                        if (modules.get(groupPosition) != null) {
                            contents = modules.get(groupPosition).getContents();
                        }
                        picHolder.layout.removeAllViews();
                        if (contents != null && contents.size() > 0) {
                            for (int j = 0; j < contents.size(); j++) {
                                // Every content entry gets its own picture row. When picDesc is
                                // empty the row is still added, but no image is loaded and no text
                                // lines are filled.
                                View picContenView = inflater.inflate(R.layout.item_action_pic, null);
                                //图片的url存在
                                if (!TextUtils.isEmpty(contents.get(j).picDesc)) {
                                    ImageView iv_action_pic = (ImageView) picContenView.findViewById(R.id.iv_action_pic);
                                    // picDesc is the image URL handed to the loader together with
                                    // the row's ImageView.
                                    ImageLoadUtils.getInstance(activity).loadPicture(iv_action_pic, contents.get(j).picDesc);
                                    iv_action_pic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap only records the analytics event; no other
                                            // action is taken here.
                                            MobclickAgentValue.onEvent(activity, "movements_detail_picture");
                                        }
                                    });
                                    //如果除图片以外还有说明文字
                                    if (contents.get(j).getWordDescs() != null) {
                                        // Word descriptions go into a nested container inside the
                                        // picture row. For example, a content with two wordDescs
                                        // gets two text lines under its image.
                                        LinearLayout pic_text = (LinearLayout) picContenView.findViewById(R.id.list_details_text);
                                        pic_text.removeAllViews();
                                        for (int k = 0; k < contents.get(j).getWordDescs().size(); k++) {
                                            View textContenView = inflater.inflate(R.layout.item_action_pic_child_text, null);
                                            TextView action_content_text = (TextView) textContenView.findViewById(R.id.tv_action_pic_content_text);
                                            action_content_text.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(contents.get(j).getWordDescs().get(k))) {
                                                action_content_text.setText(contents.get(j).getWordDescs().get(k));
                                            } else {
                                                action_content_text.setText("");
                                            }
                                            pic_text.addView(textContenView);
                                        }
                                    }
                                }
                                picHolder.layout.addView(picContenView);
                            }
                        }
                    }
                }
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps inside a child block reach only listeners set
        // within it, such as the picture click.
        return false;
    }
}
