/*
 * Shows books as RecyclerView rows, each with a cover image loaded through Picasso and a title,
 * and opens BookDetails with the book's id when a row is tapped. The caller's list is held
 * directly and read for both the count and binding. Each holder marks itself non-recyclable, so
 * RecyclerView drops row views that leave the screen instead of rebinding them to other books.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.BookDetails;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.BooksList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read live by getItemCount and onBindViewHolder; changes need a notify
     * call to appear.
     */
    private List<BooksList> booksLists;


    LayoutInflater inflater;
    Activity activity;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bookTitle, bt_buy, bookDescription, bookprice;
        public ImageView bookImage;
        RecyclerView recyclerView;
        RelativeLayout rl;

        public MyViewHolder(View view) {
            super(view);
            bookTitle = (TextView) view.findViewById(R.id.title);
            bookImage = (ImageView) view.findViewById(R.id.img);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            // RecyclerView discards this holder instead of reusing it, so each book shown gets a
            // freshly inflated row.
            setIsRecyclable(false);
        }
    }


    public MyBooksAdapter(Context mContext, List<BooksList> booksLists, Activity activity) {
        this.mContext = mContext;
        this.booksLists = booksLists;
        inflater = LayoutInflater.from(mContext);
        ArrayList<BooksList> arraylist = new ArrayList<BooksList>();
        arraylist.addAll(booksLists);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myboos_list_single_view, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);


        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String images_url = booksLists.get(position).getBookImage();
        // Picasso loads the image in the background and scales it to 200 by 200 pixels before
        // placing it in the ImageView.
        Picasso.with(mContext).load(Uri.parse(images_url)).resize(200, 200).into(holder.bookImage);
        holder.bookTitle.setText(booksLists.get(position).getBookTitie());
        // The whole row layout is the tap target.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at tap time from the position captured when the row was bound.
                String bookId = booksLists.get(position).getId();

                Intent i = new Intent(mContext, BookDetails.class);
                // BookDetails reads the id under the "bookId" key, so the key must match there.
                i.putExtra("bookId", bookId);
                mContext.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so an empty list shows no rows.
        return booksLists.size();
    }
}
