/*
 * List adapter for video dating cards, backed by its own list of UserBase values. setData appends
 * and clearData empties, and each refreshes the view afterwards. remove and getItem ignore
 * positions past the end. getView reuses row views through a ViewHolder kept in the view's tag,
 * and loads each user's photo through the app's image loader.
 */
package com.app.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The video dating cards: one user each, with photo, nick name and age.
 */
public class VideoDatingAdapter extends BaseAdapter {
    /**
     * The adapter owns this list: setData copies entries into it, so later changes to the caller's
     * list do not show here.
     */
    private final List<UserBase> users = new ArrayList<UserBase>();
    private final YYBaseActivity activity;

    public static class ViewHolder {
        public ImageView userImgView;
        public TextView  nameView;
    }

    public VideoDatingAdapter(FragmentManager fragmentManager, YYBaseActivity activity) {
        this.activity = activity;
    }

    /** Adds the users after those already there. */
    public void setData(List<UserBase> list) {
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        users.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions at or past the size are ignored; with 3 users, remove(3) does nothing.
        if (position < users.size()) {
            users.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserBase getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.video_dating_item, parent, false);
            holder = new ViewHolder();
            holder.userImgView = (ImageView) view.findViewById(R.id.video_dating_img);
            holder.nameView = (TextView) view.findViewById(R.id.video_dating_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserBase user = users.get(position);
        holder.nameView.setText(user.getNickName() + "，" + user.getAge() + "岁");
        // The default head is set first, so a recycled row never shows the previous user's photo
        // while the new one loads or when this user has no photo.
        holder.userImgView.setImageResource(R.drawable.default_head);
        if (user.getImage() != null) {
            YYApplication.getInstance().getImageLoader().loadImage(user.getImage().getImageUrl(),
                    ImageUtils.getImageListener(holder.userImgView), 0, 0, false, 0);
        }
        return view;
    }
}
