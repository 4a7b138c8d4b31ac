/*
 * Shows a fixed tools section on the bookshelf page, using the same layout as a shelf category.
 * initUI builds one ToolsGvMode per entry, pairing imgids and names by index, and binds them to
 * the grid through ToolsSubAdapter. A tap dispatches on the item's display name. Two names open
 * ToolsListActivity after writing a host into its static XML_HOST and an XML file name into the
 * intent, and the third opens YaoDianActivity instead. Title text, colour and size follow the same
 * override rules as FragmentBookShelfSub.
 */
package com.dorvonix.educate.fragment.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvonix.educate.activity.ToolsListActivity;
import com.dorvonix.educate.activity.YaoDianActivity;
import com.dorvonix.educate.adapter.ToolsSubAdapter;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.mode.ToolsGvMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentToolsSub extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView text_title;
    private MyGridView sub_gridview;

    private ToolsSubAdapter adapter;
    private List<ToolsGvMode> list = new ArrayList<ToolsGvMode>();

    /**
     * -1 means unset for the size and 0 (transparent) for the colour, and initUI then keeps the
     * layout's title size and colour.
     */
    private float titlesize = -1;
    private int titlecolor = 0;
    private String titles = null;

    /**
     * imgids and names are paired by index, so both arrays need the same length; the loop runs
     * over imgids and would throw if names were shorter.
     */
    private int imgids[] = {R.drawable.path8, R.drawable.path11, R.drawable.path10};
    private String names[] = {"医学图库", "药典大全", "医学术语"};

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
        if (getTitlecolor() != 0) {
            text_title.setTextColor(getTitlecolor());
        }
        if (getTitlesize() > 0f) {
            text_title.setTextSize(getTitlesize());
        }

        // Cleared first so that running initUI again does not duplicate the tools.
        list.clear();
        for (int i = 0; i < imgids.length; i++) {
            ToolsGvMode mode = new ToolsGvMode();
            // Each name becomes the display text that onItemClick later matches on.
            mode.setName("" + names[i]);
            mode.setImgid(imgids[i]);
            list.add(mode);
        }
        adapter = new ToolsSubAdapter(ct, list);
        sub_gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setViewListener() {
        sub_gridview.setOnItemClickListener(this);
    }

    /**
     * Nothing is read from arguments, since the tools come from the fixed arrays.
     */
    public void intentData(Bundle bundle) {
    }

    public void updateUI() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ct, ToolsListActivity.class);
        ToolsGvMode mode = adapter.getItem(position);
        // The match is on display text, so a renamed entry in names must be renamed here as well;
        // an unmatched name still opens ToolsListActivity, but without an XmlName extra.
        if (mode.getName().equals("医学图库")) {
            // XML_HOST is static, so the host set here stays in effect for later ToolsListActivity
            // launches until another branch changes it; it is set before startActivity.
            ToolsListActivity.XML_HOST = "http://www.data-host.example:8080/myapp/data/assets/";
            intent.putExtra("XmlName", "home.xml");
        } else if (mode.getName().equals("医学术语")) {
            ToolsListActivity.XML_HOST = "http://www.data-host.example:8080/myapp/";
            intent.putExtra("XmlName", "termclass.xml");
        } else if (mode.getName().equals("药典大全")) {
            // This branch replaces the intent, so neither a host nor a file name is set for
            // YaoDianActivity.
            intent = new Intent(ct, YaoDianActivity.class);
        }
        // Starts whichever activity was chosen, then requests the left-right switch animation.
        startActivity(intent);
        getTAIF().activitySwitchLRBounce();
    }


    /**
     * Getters and setters for the title overrides; initUI reads them, so a change shows only on
     * the next initUI.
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
