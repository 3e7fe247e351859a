/*
 * Fills ArticlesFragment's view fields from views found by id in the inflated layout, and routes
 * taps on the add-article button to onClickedAddArticle. All binding happens in the constructor,
 * so the target's fields are set as soon as it returns. The button is also kept in addArticleView.
 * Clicks pass through ButterKnife's DebouncingOnClickListener, which filters repeated rapid taps
 * before the fragment's handler runs.
 */
package com.mibetor.tlwriting.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.mibetor.tlwriting.R;

public class ArticlesFragment_ViewBinding implements Unbinder {
    private View addArticleView;

    public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
        target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list_main, "field 'articleListView'", RecyclerView.class);
        target.icLauncherMainTips = Utils.findRequiredViewAsType(source, R.id.ic_launcher_main_tips, "field 'icLauncherMainTips'", ImageView.class);
        target.textMainTips = Utils.findRequiredViewAsType(source, R.id.text_main_tips, "field 'textMainTips'", TextView.class);
        target.theDayNoTips = Utils.findRequiredViewAsType(source, R.id.the_day_no_main_tips, "field 'theDayNoTips'", TextView.class);
        // findRequiredView throws when add_article_main is absent from the layout. The description
        // string names both the field and the click method so that error identifies them.
        View view = Utils.findRequiredView(source, R.id.add_article_main, "field 'btnAddArticle' and method 'onClickedAddArticle'");
        target.btnAddArticle = Utils.castView(view, R.id.add_article_main, "field 'btnAddArticle'", FloatingActionButton.class);
        addArticleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwards the tapped view as received, so onClickedAddArticle gets the button
                // itself.
                target.onClickedAddArticle(p0);
            }
        });
    }

    @Override
    public void unbind() {
        addArticleView.setOnClickListener(null);
    }
}
