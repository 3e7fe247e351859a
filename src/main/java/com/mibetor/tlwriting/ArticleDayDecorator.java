package com.mibetor.tlwriting;

import android.app.Activity;

import com.mibetor.tlwriting.data.ArticleEntity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 日历中有文章的日子下面加一个点
 */
public class ArticleDayDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> days = new HashSet<>();
    private final int color;

    public ArticleDayDecorator(Activity activity, List<ArticleEntity> articles) {
        color = activity.getColor(R.color.colorAccent);
        for (ArticleEntity article : articles) {
            days.add(CalendarDay.from(new Date(article.getCreateTime())));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
