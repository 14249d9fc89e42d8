/*
 * Shows books in a RecyclerView. Each row has a cover image fetched by Picasso, a title,
 * description and price from one BooksList item, and a buy button. Tapping buy passes the
 * activity, a confirmation message containing the price, CardPaymentActivity, the price, an empty
 * string, the tag books and the book id to Validations.AlertPositiveNegative. booksLists is held
 * by reference and is read on every bind and click.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.user1.myapplication.CardPaymentActivity;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.Validations;
import com.example.user1.myapplication.javaBean.BooksList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list by reference; only this list is kept, and the count, binding and clicks
     * all read it.
     */
    private List<BooksList> booksLists;
    LayoutInflater inflater;
    Activity activity;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bookTitle, bookDescription, bookprice, bt_buy;
        public ImageView bookImage;
        RecyclerView recyclerView;
        public MyViewHolder(View view) {
            super(view);
            bookTitle = (TextView) view.findViewById(R.id.bookTitle);
            bookDescription = (TextView) view.findViewById(R.id.bookDescription);
            bookprice = (TextView) view.findViewById(R.id.price);
            bookImage = (ImageView) view.findViewById(R.id.thumbnail);
            bt_buy = (TextView) view.findViewById(R.id.bt_buy);
            recyclerView = (RecyclerView) view.findViewById(R.id.books_list);
            // With recycling turned off, a row that scrolls away is not returned to the pool for
            // reuse, so new rows are inflated instead.
            setIsRecyclable(false);
        }
    }


    /**
     * The activity is stored because the buy dialog is built on it rather than on mContext.
     */
    public BooksAdapter(Context mContext, List<BooksList> booksLists, Activity activity) {
        this.mContext = mContext;
        this.booksLists = booksLists;
        inflater = LayoutInflater.from(mContext);
        ArrayList<BooksList> arraylist = new ArrayList<BooksList>();
        this.activity = activity;
        arraylist.addAll(booksLists);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.books_single_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        String images_url = booksLists.get(position).getBookImage();
        // The image loads asynchronously and is scaled to 200 by 200 pixels before it is set into
        // the thumbnail; the text below is set without waiting for it.
        Picasso.with(mContext).load(Uri.parse(images_url)).resize(200, 200).into(holder.bookImage);

        holder.bookTitle.setText(booksLists.get(position).getBookTitie());
        holder.bookDescription.setText(booksLists.get(position).getBookDescription());
        holder.bookprice.setText(booksLists.get(position).getBookprice());

        holder.bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price is read as a string and spliced into the message unchanged, so a price
                // of 9.99 gives "This Subscription will charge $9.99"; the same string and the
                // book id go along in the call.
                String bp = booksLists.get(position).getBookprice();
                String id = booksLists.get(position).getId();
                Validations.AlertPositiveNegative(activity, "This Subscription will charge $" + bp, CardPaymentActivity.class, bp, "", "books", id);

            }
        });

        // Let the description scroll inside the list
        holder.bookDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the ancestors not to intercept the rest of this gesture, so the list does
                // not take over a drag that starts on the description; returning false leaves the
                // event to the TextView's own handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        holder.bookTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Row count is booksLists' live size.
     */
    @Override
    public int getItemCount() {
        return booksLists.size();
    }


}
