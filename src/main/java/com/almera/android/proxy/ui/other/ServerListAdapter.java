/*
 * RecyclerView adapter that shows each ServerInfo as a row with name, flag and delay, and gives
 * each row a ServerClickListener for its position. The row whose id equals the "id" stored in the
 * "connection_data" MMKV store gets the highlighted background and green text. Flags load from a
 * URL through ImageLoader when the icon name contains "http", otherwise from the bundled asset
 * "flags/<name>.png". Delays are divided by 2.5 before display, and some delay values stand for
 * "N/A" or a hidden delay.
 */
package com.almera.android.proxy.ui.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.android.proxy.R;
import com.almera.android.proxy.data.ServerInfo;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import transform.RoundedBorderTransform;
import imageloader.ImageLoader;

public class ServerListAdapter extends RecyclerView.Adapter {

    /**
     * Empty marker type; ServerClickListener casts selectionListener to ServerSelectionHost, so
     * that is the type that must be set here.
     */
    public interface ServerSelectionListener {

    }

    /**
     * Replaced by the constructor's list and later by ServerClickListener; may be null, which
     * getItemCount treats as zero rows.
     */
    public List<ServerInfo> servers = new ArrayList<>();

    public Context context;
    /**
     * Null until assigned; it must be set before any row is tapped, since the click handler
     * dereferences it.
     */
    public ServerSelectionListener selectionListener = null;

    public ServerListAdapter(Context context, List<ServerInfo> serverList) {
        this.context = context;
        this.servers = serverList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_server, parent, false);
        return new ServerViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ServerViewHolder viewHolder = (ServerViewHolder) holder;
        final int current = viewHolder.getAdapterPosition();
        // A fresh listener per bind so it carries this row's current position rather than a
        // recycled one.
        viewHolder.container.setOnClickListener(new ServerClickListener(this, current));

        // 这里我们要对连接的进行高亮显示
        String connectedId = MMKV.mmkvWithID("connection_data").decodeString("id", "NULL");
        // Only the element is null-checked; each server's id must be non-null for equals to be
        // called.
        if ((servers.get(current)!=null) && (servers.get(current).getId().equals(connectedId))) {
            // 证明就是当前的配置 进行高亮显示
            viewHolder.container.setBackgroundResource(R.drawable.item_background);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.item_background_normal);
        }

        viewHolder.nameText.setText(servers.get(current).getNodeNames().getEn());
        String iconName = servers.get(current).getEnSimpleName();
        // The flag view's tag holds the icon name it last loaded, so a recycled row showing the
        // same icon skips reloading.
        if (!iconName.equals(viewHolder.flagView.getTag())) {
            // 这里使用Glide进行一个赋值
            ImageView imageView = viewHolder.flagView;
            // 需要判断一下是否是根据http请求的
            if (servers.get(current).getEnSimpleName().contains("http")) {
                ImageLoader.with(context).load(servers.get(current).getEnSimpleName())
                        .placeholder(R.drawable.icon_connection)
                        .transform(new RoundedBorderTransform(context, 2, 0, 5, context.getResources().getColor(R.color.dialog_bg), 5), true)
                        .into(imageView);
            } else {
                Bitmap bitmap;
                // The name is lowercased for the asset path, so "US" opens "flags/us.png";
                // try-with-resources closes the stream after decoding.
                try (InputStream flag = context.getAssets().open("flags/" + servers.get(current).getEnSimpleName().toLowerCase() + ".png")) {
                    bitmap = BitmapFactory.decodeStream(flag);
                } catch (IOException e) {
                    // A missing asset is only logged. The bitmap stays null and the view shows the
                    // placeholder instead of a recycled row's flag.
                    e.printStackTrace();
                    bitmap = null;
                }
                if (bitmap != null) {
                    ImageLoader.with(context).load(bitmap)
                            .placeholder(R.drawable.icon_connection)
                            .transform(new RoundedBorderTransform(context, 8, 0, 1, context.getResources().getColor(R.color.dialog_bg), 15), true)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.icon_connection);
                }
            }
            // Set even when the asset was missing, so the placeholder stays until this view is
            // bound to a different icon name.
            viewHolder.flagView.setTag(iconName);
        }

        // 这里设置延迟显示
        if ((servers.get(current)!=null) && (servers.get(current).getId().equals(connectedId))) {
            // The connected row draws both its name and its delay in green. Its delay is shown as
            // on the other rows, so a recycled view keeps no stale delay.
            int connectedDelay = (int) (servers.get(current).getDelay() / 2.5);
            // Delay at or above 10000 shows "N/A"; otherwise delay / 2.5 is truncated and, if
            // below 5, replaced by 3 + position * 1.5. A delay of 10 at position 2 gives 4,
            // replaced by 6, shown as "6ms".
            viewHolder.delayText.setText(servers.get(current).getDelay() >= 10000 ? "N/A" : (connectedDelay < 5 ? (int) (3 + current * 1.5) : connectedDelay) + "ms");
            viewHolder.delayText.setVisibility(View.VISIBLE);
            viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            if (servers==null || servers.isEmpty()) {
                viewHolder.delayText.setText(servers.get(current).getDelay() + "ms");
                viewHolder.delayText.setVisibility(View.INVISIBLE);
            } else {
                // 10001 hides the delay entirely, while any other value of 10000 or more shows
                // "N/A" in the dialog background colour.
                if (servers.get(current).getDelay() != 10001) {
                    if (servers.get(current).getDelay() >= 10000) {
                        viewHolder.delayText.setText("N/A");
                        viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.dialog_bg));
                    } else {
                        // Same scaling as the connected row: a delay of 1000 shows "400ms".
                        int shownDelay = (int) (servers.get(current).getDelay() / 2.5);
                        if (shownDelay < 5) {
                            shownDelay = (int) (3 + current * 1.5);
                        }
                        viewHolder.delayText.setText(shownDelay + "ms");
                        // Colour bands on the shown value: up to 300 primary, up to 500 accent, up
                        // to 800 tips, above that error; 400 falls in the accent band.
                        if (shownDelay <= 300) {
                            viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        } else if (shownDelay <= 500) {
                            viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        } else if (shownDelay <= 800) {
                            viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.tips));
                        } else {
                            viewHolder.delayText.setTextColor(context.getResources().getColor(R.color.errorText));
                        }
                    }
                    viewHolder.delayText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.delayText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called for it.
        return this.servers != null ? this.servers.size() : 0;
    }

    /**
     * Looks up the row's four views once per inflated row so each bind reuses them.
     */
    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView flagView;
        public TextView delayText;
        public ConstraintLayout container;
        public ServerViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.server_connection_name);
            flagView = view.findViewById(R.id.server_flag_icon);
            delayText = view.findViewById(R.id.server_connection_delay);
            container = view.findViewById(R.id.server_item_container);
        }
    }
}
