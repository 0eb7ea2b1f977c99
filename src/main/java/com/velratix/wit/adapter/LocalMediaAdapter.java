/*
 * Feeds a RecyclerView with picked local media, followed by one trailing add tile while there are
 * fewer than maxCount items. getItemCount, getItemViewType and isAddPosition all place that tile
 * at position mediaList.size(), and bindHolder fills either the tile or a media cell from the same
 * layout. Tapping the tile calls the OnAddClickListener. A media cell's delete icon removes the
 * item from the list and posts the matching change notifications, unless the loading dialog is
 * showing. The list given to setMediaList is the same object the adapter edits.
 */
package com.velratix.wit.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velratix.wit.R;
import com.velratix.wit.util.DurationUtils;
import com.velratix.wit.view.dialog.ActivityLoading;
import com.ljy.devring.e.e;
import com.ljy.devring.e.b.b;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends RecyclerView.Adapter {
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Upper limit of media items. At this size the add tile is no longer offered.
     */
    private int maxCount = 30;
    private OnAddClickListener addListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private ActivityLoading loadingDialog;

    public void setMediaList(List<LocalMedia> mediaList) {
        // Keeps the caller's list without notifying observers, so the RecyclerView shows it only
        // after a notify call.
        this.mediaList = mediaList;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList == null ? new ArrayList<>() : mediaList;
    }

    @Override
    public int getItemCount() {
        // For example, 5 items give 6 rows with the add tile last, while 30 items give exactly 30
        // rows and no tile.
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }


    public interface OnAddClickListener {
        void onAdd();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    public LocalMediaAdapter(Context ctx, ActivityLoading loadingDialog, OnAddClickListener addListener) {
        this.loadingDialog = loadingDialog;
        inflater = LayoutInflater.from(ctx);
        this.addListener = addListener;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        TextView durationView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteView = itemView.findViewById(R.id.iv_del);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return 1;
        } else {
            //视频/图片
            return 2;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    public MediaViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_classring_image, parent, false);
        return new MediaViewHolder(view);
    }

    private boolean isAddPosition(int position) {
        int size = mediaList.size();
        // Both ternary branches yield size, so this is position == size. For example, with 3
        // items, position 3 is the add tile.
        return position == (size == 0 ? 0 : size);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MediaViewHolder) holder, position);
    }

    public void bindHolder(MediaViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            holder.imageView.setImageResource(R.mipmap.ic_add_image);
            holder.imageView.setOnClickListener(this::onAddClick);
            // INVISIBLE hides the delete icon but keeps its layout space.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(view -> onDeleteClick(holder,view));

            LocalMedia media = this.mediaList.get(position);
            // A null media or an empty path returns early. The holder then keeps whatever image
            // and listeners it had from an earlier binding.
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }

            int chooseModel = media.getChooseModel();
            String path;
            String imageUrl;


            // Chooses the shown file: a cut but uncompressed item uses the cut path, any
            // compressed item uses the compressed path, and everything else uses the original
            // path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
                imageUrl = path;
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
                imageUrl = path;
            } else {
                // 原图
                path = media.getPath();
                imageUrl = path;
            }


            e.b("PictureSelector", "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i("PictureSelector", "裁剪地址::" + media.getCutPath());
            }
            // These lines only log. The compressed size uses integer division by 1024, so a
            // 1536-byte file logs as 1k.
            if (media.isCompressed()) {
                Log.i("PictureSelector", "压缩地址::" + media.getCompressPath());
                Log.i("PictureSelector", "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i("PictureSelector", "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i("PictureSelector", "是否开启原图功能::" + true);
                Log.i("PictureSelector", "开启原图功能后地址::" + media.getOriginalPath());
            }

            long duration = media.getDuration();
            // The duration label shows for video mime types. Audio items force it visible and use
            // the audio icon, and all other items get the video icon.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }
            holder.durationView.setText(DurationUtils.formatDuration(duration));


            if (chooseModel == PictureMimeType.ofAudio()) { // 音频类型的，显示默认的封面图
                holder.imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                Glide.with(holder.itemView.getContext())
                        .load(path.startsWith("content://") && !media.isCut() && !media.isCompressed() ? Uri.parse(path)
                                : imageUrl)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }

            // Listeners are attached only if they are already set when the cell is bound, so
            // setting one later affects only cells bound afterwards.
            if (this.itemClickListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    onItemClicked(holder, view);
                });
            }
            if (this.itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(view -> onItemLongClicked(holder, view));
            }
        }

    }
    //region 各类点击事件
    private void onItemClicked(MediaViewHolder holder, View view) {
        // getAdapterPosition gives the cell's current position, which stays correct after
        // deletions have shifted items without a full rebind.
        int pos = holder.getAdapterPosition();
        itemClickListener.onItemClick(pos, view);
    }

    private boolean onItemLongClicked(MediaViewHolder holder, View view) {
        int pos = holder.getAdapterPosition();
        itemLongClickListener.onItemLongClick(holder, pos, view);
        return true;
    }

    private void onAddClick(View view) {
        // addListener is used without a null check, so the constructor must receive a non-null
        // one.
        addListener.onAdd();
    }

    private void onDeleteClick(MediaViewHolder holder, View view) {
        // While the loading dialog is visible, the delete is refused and the list stays unchanged.
        if(loadingDialog.getVisibility()==View.VISIBLE){
            b.a("当前正在发布，不能编辑！");
            return;
        }
        int pos = holder.getAdapterPosition();
        // NO_POSITION covers a cell that is already being removed, and the size check guards
        // against a stale position.
        if (pos != RecyclerView.NO_POSITION && mediaList.size() > pos) {
            mediaList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds from pos to the end so that the shifted cells and the add tile refresh. For
            // example, deleting position 1 of 5 leaves 4 items and refreshes positions 1 through
            // 4.
            notifyItemRangeChanged(pos, mediaList.size());
            // Dropping below maxCount brings the add tile back at the end.
            if (mediaList.size() == maxCount - 1) {
                // For example, 30 items showed no tile. After one removal, getItemCount is 29 + 1
                // = 30, so without this insert the reported changes would not match the new count.
                notifyItemInserted(mediaList.size());
            }
        }
    }
    //endregion

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
