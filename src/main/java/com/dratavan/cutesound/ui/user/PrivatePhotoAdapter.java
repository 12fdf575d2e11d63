/*
 * Lists UserPhoto items in a RecyclerView, optionally capped by limit. When editable, one add cell
 * is appended after the photos. Both cell kinds share one layout, and onBindViewHolder shows
 * either the photo or the add view, sending taps to the PhotoActionListener. The photo list is
 * held by reference, so callers change it in place and then call notifyDataSetChanged, as
 * UserInfoModifyActivity does.
 */
package com.dratavan.cutesound.ui.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * A user's photos in a row. When editable, an add cell follows the photos and tapping it calls
 * onEditClick; tapping a photo calls onPhotoClick with its index.
 */
public class PrivatePhotoAdapter extends RecyclerView.Adapter<PrivatePhotoAdapter.PhotoHolder> {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    /**
     * The caller's list itself, which may be null.
     */
    private final List<UserPhoto> photos;
    /**
     * Most photos shown; 0 shows all of them.
     */
    private final int limit;
    private boolean editable;
    private PhotoActionListener photoActionListener;

    public PrivatePhotoAdapter(List<UserPhoto> photos, int limit) {
        this.photos = photos;
        this.limit = limit;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Redraws because the add cell appears or disappears with this flag.
        notifyDataSetChanged();
    }

    public void setPhotoActionListener(PhotoActionListener photoActionListener) {
        this.photoActionListener = photoActionListener;
    }

    private int photoCount() {
        int count = photos == null ? 0 : photos.size();
        // With 5 photos, a limit of 3 gives 3 and a limit of 0 gives 5. With 2 photos, a limit of
        // 3 gives 2.
        return limit > 0 ? Math.min(limit, count) : count;
    }

    @Override
    public int getItemCount() {
        // For example, 3 shown photos in editable mode give 4 cells, and position 3 is the add
        // cell.
        return photoCount() + (editable ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the shown photo count is the add cell. Only one can exist,
        // because getItemCount adds at most one.
        return position < photoCount() ? TYPE_PHOTO : TYPE_ADD;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; onBindViewHolder toggles the photo and add
        // views to match the type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_private_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.photo.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            // The whole cell gets a new listener on every bind, replacing the one left by a
            // recycled holder.
            holder.itemView.setOnClickListener(v -> {
                if (photoActionListener != null) {
                    photoActionListener.onEditClick();
                }
            });
        } else {
            UserPhoto item = photos.get(position);
            holder.add.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.itemView.getContext(), item.getPhotoUrl(), holder.photo);
            holder.itemView.setOnClickListener(v -> {
                if (photoActionListener != null) {
                    // The position is read at tap time through getAdapterPosition, which can be -1
                    // (NO_POSITION) while the adapter is updating. The photo itself is the one
                    // captured at bind time.
                    photoActionListener.onPhotoClick(holder.getAdapterPosition(), item);
                }
            });
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View add;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            add = itemView.findViewById(R.id.tv_add_photo);
        }
    }

    public interface PhotoActionListener {
        void onPhotoClick(int position, UserPhoto photo);

        void onEditClick();
    }
}
