/*
 * Marks calendar days that have at least one article. The constructor turns each article's
 * creation time into a CalendarDay and stores it in a set. shouldDecorate tests whether a day is
 * in that set, and decorate makes those days bold. A subclass can keep the same day test and
 * change only how the day is drawn by overriding decorate.
 */
package com.mibetor.tlwriting;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.mibetor.tlwriting.data.ArticleEntity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 日历中有文章的日期用粗体显示
 */
public class ArticleDateDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> days = new HashSet<>();

    public ArticleDateDecorator(List<ArticleEntity> articles) {
        for (ArticleEntity article : articles) {
            // Several articles on the same day become one set entry, because the set holds
            // CalendarDay values rather than the articles themselves.
            days.add(CalendarDay.from(new Date(article.getCreateTime())));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
