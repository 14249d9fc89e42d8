/*
 * Shows one image filling the page: newInstance stores the image URL string in the fragment's
 * arguments, and onCreateView reads it back and has Picasso load it into a new ImageView that
 * crops to fill.
 */
package com.example.user1.myapplication.adapters;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One advert page: the image at the given URL.
 */
public class PageFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    /**
     * The URL goes into the arguments Bundle rather than a field, because the system keeps
     * arguments when it recreates the fragment.
     */
    public static PageFragment newInstance(String image) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads asynchronously, so the view is returned empty and filled once the image
        // arrives.
        Picasso.with(getContext()).load(Uri.parse(getArguments().getString(ARG_IMAGE))).into(imageView);
        return imageView;
    }
}
