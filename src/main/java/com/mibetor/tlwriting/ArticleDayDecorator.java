/*
 * Uses the parent's set of article days to choose which days to decorate, but draws a dot under
 * each one instead of making it bold.
 */
package com.mibetor.tlwriting;

import android.app.Activity;

import com.mibetor.tlwriting.data.ArticleEntity;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.List;

/**
 * 日历中有文章的日子下面加一个点
 */
public class ArticleDayDecorator extends ArticleDateDecorator {

    private final int color;

    public ArticleDayDecorator(Activity activity, List<ArticleEntity> articles) {
        super(articles);
        // The accent color is read once here, so every decorated day shares it.
        color = activity.getColor(R.color.colorAccent);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
