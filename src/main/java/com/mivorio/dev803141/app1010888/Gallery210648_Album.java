/*
 * Shows the photo files named in a string array resource as a grid of thumbnails and opens the
 * viewer on the photo that is tapped. onCreate sets the title, gives the grid a column layout
 * manager with a column count from resources, and passes the file names to the adapter. The
 * adapter loads each thumbnail through Glide from the asset folder and starts the viewer with the
 * tapped position in the index_position extra. The base class has already set the layout and the
 * toolbar before this onCreate continues past super.
 */
package com.mivorio.dev803141.app1010888;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The album: a grid of every photo's thumbnail, the start of the app. A tap opens the viewer at
 * that photo.
 */
public class Gallery210648_Album extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs super.onCreate to have run first: it installs the toolbar as the action bar
        // because isToolbarEnabled returns true here.
        setToolbarTitle(R.string.Gallery210648_activity_title);
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.album_columns)));
        grid.setAdapter(new ThumbnailAdapter(getResources().getStringArray(R.array.Gallery210648_photo_files)));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.album_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] photos;

        ThumbnailAdapter(String[] photos) {
            this.photos = photos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is there because RecyclerView.ViewHolder is abstract; the
            // inflated album_item root is the ImageView that onBindViewHolder casts to.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.album_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The same asset folder as the viewer's pages. Untransformed, as the view takes the
            // photo's ratio itself and is no taller than its padding before the photo comes.
            Glide.with(Gallery210648_Album.this)
                    .load("file:///android_asset/Gallery210648/gallery_1010888_803141_210648/" + photos[position])
                    .dontTransform()
                    .into((ImageView) holder.itemView);
            // The position is read at click time rather than captured at bind, so a holder that
            // was reused or moved opens the photo it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Gallery210648_Album.this, Gallery210648_Content.class)
                            .putExtra("index_position", holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.length;
        }
    }
}
