/*
 * Stand-in for the navigation drawer library (not served by any registry): a small working
 * replacement built in code. A DrawerLayout holds the content frame (under a Toolbar) and the
 * drawer: the custom header, one row per section, subheader labels, and the bottom sections at
 * the drawer's end. A fragment section shows its fragment in the content frame (the first one at
 * start); an intent section starts its intent. The subclass fills it in init().
 */
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialNavigationDrawer extends FragmentActivity {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private FrameLayout headerFrame;
    private LinearLayout sectionList;
    private LinearLayout bottomList;
    private int contentId;
    private final List<MaterialSection> sections = new ArrayList<MaterialSection>();
    private final List<TextView> sectionRows = new ArrayList<TextView>();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        drawerLayout = new DrawerLayout(this);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        main.addView(toolbar, new LinearLayout.LayoutParams(match, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        contentId = View.generateViewId();
        content.setId(contentId);
        main.addView(content, new LinearLayout.LayoutParams(match, 0, 1f));
        drawerLayout.addView(main, new DrawerLayout.LayoutParams(match, match));

        LinearLayout drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        headerFrame = new FrameLayout(this);
        drawer.addView(headerFrame);
        ScrollView scroll = new ScrollView(this);
        sectionList = new LinearLayout(this);
        sectionList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(sectionList);
        drawer.addView(scroll, new LinearLayout.LayoutParams(match, 0, 1f));
        bottomList = new LinearLayout(this);
        bottomList.setOrientation(LinearLayout.VERTICAL);
        drawer.addView(bottomList);
        int width = (int) (300 * getResources().getDisplayMetrics().density);
        drawerLayout.addView(drawer, new DrawerLayout.LayoutParams(width, match, Gravity.START));
        setContentView(drawerLayout);

        init(savedInstanceState);
        for (MaterialSection section : sections) {
            if (section.fragment != null) {
                select(section);
                break;
            }
        }
    }

    public void setDrawerHeaderCustom(View view) {
        headerFrame.removeAllViews();
        headerFrame.addView(view);
    }

    public MaterialSection newSection(String title, Fragment fragment) {
        return new MaterialSection(title, 0, fragment, null);
    }

    public MaterialSection newSection(String title, Intent intent) {
        return new MaterialSection(title, 0, null, intent);
    }

    public MaterialSection newSection(String title, int icon, Intent intent) {
        return new MaterialSection(title, icon, null, intent);
    }

    public void addSection(MaterialSection section) {
        sectionList.addView(row(section));
    }

    public void addBottomSection(MaterialSection section) {
        bottomList.addView(row(section));
    }

    public void addSubheader(CharSequence title) {
        TextView label = new TextView(this);
        label.setText(title);
        label.setTextColor(Color.GRAY);
        label.setPadding(32, 24, 32, 8);
        sectionList.addView(label);
    }

    public void changeToolbarColor(int primaryColor, int primaryDarkColor) {
        toolbar.setBackgroundColor(primaryColor);
        getWindow().setStatusBarColor(primaryDarkColor);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    private TextView row(final MaterialSection section) {
        sections.add(section);
        TextView row = new TextView(this);
        row.setText(section.title);
        row.setTextColor(Color.BLACK);
        row.setPadding(32, 24, 32, 24);
        if (section.icon != 0) {
            row.setCompoundDrawablesWithIntrinsicBounds(section.icon, 0, 0, 0);
            row.setCompoundDrawablePadding(24);
        }
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                select(section);
            }
        });
        sectionRows.add(row);
        return row;
    }

    private void select(MaterialSection section) {
        drawerLayout.closeDrawer(Gravity.START);
        if (section.fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(contentId, section.fragment).commitAllowingStateLoss();
            setTitle(section.title);
            for (int i = 0; i < sections.size(); i++) {
                MaterialSection s = sections.get(i);
                sectionRows.get(i).setTextColor(s == section && s.sectionColor != 0 ? s.sectionColor : Color.BLACK);
            }
        } else if (section.intent != null) {
            startActivity(section.intent);
        }
    }
}
