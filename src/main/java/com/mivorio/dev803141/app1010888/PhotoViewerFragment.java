/*
 * Builds one viewer page from values stored in its arguments bundle: the asset path, the title,
 * the caption, and whether captions show. newInstance fills the bundle and hands over a bitmap
 * cache. onCreateView decodes the photo through that cache, registers the photo for the activity's
 * context menu and sets the captions without animation. setCaptionsVisible writes the new state
 * into the arguments first, so a page whose view is made later, or made again after recreation,
 * starts in that state.
 */
package com.mivorio.dev803141.app1010888;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption. A long press on the photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private BitmapCache bitmapCache;

    /**
     * All page data goes into the arguments, so the system can rebuild the fragment from them;
     * only the cache is held in a plain field.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, BitmapCache bitmapCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not parcelable: a fragment recreated by the system takes the app's cache in onCreateView.
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        // Null when the system rebuilt the fragment through its empty constructor, which skips
        // newInstance.
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        // When the cache returns null for an unreadable asset, the ImageView is left empty.
        photo.setImageBitmap(bitmapCache.get(args.getString(ARG_ASSET_PATH)));
        // Registered with the activity, so a long press is handled by the activity's context menu
        // callbacks rather than the fragment's.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // Never animated here, because the view is not on screen yet and takes the stored state at
        // once.
        showCaptions(view.findViewById(R.id.captions), args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading when animate; a page without a view yet takes
     * the state when it makes one.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored before the view check, so a page with no view yet, or one whose view is rebuilt,
        // reads the new state in onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (getView() != null) {
            showCaptions(getView().findViewById(R.id.captions), visible, animate);
        }
    }

    private static void showCaptions(final View captions, final boolean visible, boolean animate) {
        // Cancelled first, so anything a running fade does as it ends happens before the new state
        // is set and is then overwritten by it.
        captions.animate().cancel();
        if (animate) {
            // Made visible before fading so that a hidden view can fade in; GONE is set only when
            // a fade-out ends.
            captions.setVisibility(View.VISIBLE);
            captions.animate().alpha(visible ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    captions.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Alpha is set as well, so a later animated show fades in from 0 and a later animated
            // hide fades out from 1.
            captions.setAlpha(visible ? 1f : 0f);
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
