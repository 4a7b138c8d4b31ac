/*
 * Shows one bookshelf category as a title over a grid of books. intentData reads the BookSelfMode
 * under "bookShelf", copies its books into list and uses its type name as the title. initUI
 * applies the title and any colour or size override and binds a BookSelfSubAdapter over list to
 * the grid. Tapping a book opens BookDetailActivity with that book under "bookMode" and its app
 * type name as the title.
 */
package com.dorvonix.educate.fragment.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.adapter.BookSelfSubAdapter;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类应该有title  以及 相应类别
 *
 */
public class FragmentBookShelfSub extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView text_title;
    private MyGridView sub_gridview;

    private BookSelfSubAdapter adapter;
    /**
     * Filled from the shelf in intentData and handed to the adapter in initUI.
     */
    private List<BookMode> list = new ArrayList<BookMode>();

    private BookSelfMode bookshelfmode;


    /**
     * -1 means unset for the size and 0 (transparent) for the colour, and initUI then keeps the
     * layout's title size and colour.
     */
    private float titlesize = -1;
    private int titlecolor = 0;

    /**
     * Null keeps the layout's title text; intentData replaces it with the shelf's type name.
     */
    private String titles = null;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_sub, null);
        return rootView;
    }


    public void findViews() {
        text_title = (TextView) rootView.findViewById(R.id.text_title);
        sub_gridview = (MyGridView) rootView.findViewById(R.id.sub_gridview);
    }

    @Override
    public void onUICreate() {


    }

    public void initUI() {
        super.initUI();

        if (getTitles() != null) {
            text_title.setText(getTitles());
        }
        // A colour of 0 is skipped, so fully transparent black cannot be set through this
        // override.
        if (getTitlecolor() != 0) {
            text_title.setTextColor(getTitlecolor());
        }
        // Only a positive size is applied, so the default -1 and also 0 leave the layout size in
        // place.
        if (getTitlesize() > 0f) {
            text_title.setTextSize(getTitlesize());
        }

        adapter = new BookSelfSubAdapter(ct, list);
        sub_gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setViewListener() {
        sub_gridview.setOnItemClickListener(this);
    }

    public void intentData(Bundle bundle) {
        P.debuge("", "book getArguments ......" + getArguments());
        if (getArguments() != null) {
            Serializable obj = getArguments().getSerializable("bookShelf");
            bookshelfmode = (BookSelfMode) obj;
            // Cleared before addAll, so a repeated intentData call replaces the books instead of
            // adding them twice.
            list.clear();
            list.addAll(bookshelfmode.getBookmodelist());
            // Overwrites any title given earlier through setTitles.
            setTitles(bookshelfmode.getType_name());
        }
    }

    public void updateUI() {


    }

    @Override
    public void onClick(View v) {


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ct, BookDetailActivity.class);
        // The book is taken from the adapter at the tapped position; "bookMode" is the same key
        // the book-detail fragments read from their arguments.
        BookMode bookmode = adapter.getItem(position);
        intent.putExtra("bookMode", bookmode);
        intent.putExtra("title", bookmode.getBook_apptypename());
        startActivity(intent);
        getTAIF().activitySwitchLRBounce();
    }


    /**
     * Getters and setters for the title overrides; a change only shows on the next initUI.
     */
    public float getTitlesize() {
        return titlesize;
    }

    public void setTitlesize(float titlesize) {
        this.titlesize = titlesize;
    }

    public int getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(int titlecolor) {
        this.titlecolor = titlecolor;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }


}
