/*
 * Lists articles in a RecyclerView, with an optional calendar that filters the list by day.
 * onCreateView binds views with ButterKnife, injects the presenter, adapter and other dependencies
 * through ActivityComponentImpl, attaches itself to the presenter and registers a receiver for the
 * ArticleChanged broadcast. showArticles, from ArticlesView, fills the adapter and builds the
 * calendar decorators once. The resumed flag makes the first of onCreateView and onResumed only
 * mark the fragment as started. updateTipsVisibility shows the empty-state tips only when the
 * adapter is empty and the calendar is hidden.
 */
package com.mibetor.tlwriting.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.TemplateSelectActivity;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class ArticlesFragment extends Fragment implements ArticlesView {

    @Inject
    ArticlesPresenter presenter;

    @Inject
    ArticleListAdapter articleAdapter;

    @BindView(R.id.article_list_main)
    RecyclerView articleListView;

    @BindView(R.id.add_article_main)
    FloatingActionButton btnAddArticle;

    @BindView(R.id.ic_launcher_main_tips)
    ImageView icLauncherMainTips;

    @BindView(R.id.text_main_tips)
    TextView textMainTips;

    @BindView(R.id.the_day_no_main_tips)
    TextView theDayNoTips;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    /**
     * Becomes true on the first call to either onCreateView or onResumed and never goes back to
     * false. After that, every onResumed reloads articles, and a recreated view also goes through
     * onResumed.
     */
    boolean resumed = false;

    @Inject
    BookRepository bookRepository;

    @Inject
    AppDatabase database;

    @Inject
    Executor executor;

    com.mibetor.tlwriting.ArticleDateDecorator dateDecorator;

    /**
     * Holds the ArticleDayDecorator. initCalendar also uses it as a flag, so both decorators are
     * built only once.
     */
    com.mibetor.tlwriting.ArticleDayDecorator dayDecorator;

    /**
     * Redraws the list from data the adapter already holds and refreshes the tips. It does not ask
     * the presenter to reload.
     */
    BroadcastReceiver articleChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            articleAdapter.notifyDataSetChanged();
            updateTipsVisibility();
        }
    };

    public void onResumed() {
        // The first call only marks the fragment as started.
        if (!resumed) {
            resumed = true;
            return;
        }
        // The presenter is injected in onCreateView, so it is still null if this runs before the
        // view exists.
        if(presenter==null)return;
        presenter.loadArticles();
        updateTipsVisibility();
    }

    public void updateTipsVisibility() {
        int visibility;
        // Example: 0 items with the calendar hidden gives VISIBLE. 0 items with the calendar
        // VISIBLE gives GONE, and any non-empty list gives GONE.
        if (articleAdapter.getItemCount() == 0 && calendarView.getVisibility() != View.VISIBLE) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        icLauncherMainTips.setVisibility(visibility);
        textMainTips.setVisibility(visibility);
    }

    public void applyLightTheme() {
        theDayNoTips.setTextColor(getActivity().getColor(R.color.lightModeDarkText));
        calendarView.setLeftArrowMask(getActivity().getDrawable(R.drawable.ic_arrow_left_black_24dp));
        calendarView.setRightArrowMask(getActivity().getDrawable(R.drawable.ic_chevron_right_black_24dp));
        calendarView.setDateTextAppearance(R.style.CalenderViewLight);
        calendarView.setWeekDayTextAppearance(R.style.CalenderViewLight);
        calendarView.setHeaderTextAppearance(R.style.CalenderViewLight);
        calendarView.setBackground(getActivity().getDrawable(R.color.lightModeBg));
        // Changing the adapter's mode does not rebind rows on its own, so notifyDataSetChanged
        // follows to restyle the visible rows.
        articleAdapter.disableDarkMode();
        articleAdapter.notifyDataSetChanged();
    }

    public void applyDarkTheme() {
        theDayNoTips.setTextColor(getActivity().getColor(R.color.darkModeLightText));
        calendarView.setLeftArrowMask(getActivity().getDrawable(R.drawable.ic_chevron_left_white_24dp));
        calendarView.setRightArrowMask(getActivity().getDrawable(R.drawable.ic_chevron_right_white_24dp));
        calendarView.setDateTextAppearance(R.style.CalenderViewDark);
        calendarView.setWeekDayTextAppearance(R.style.CalenderViewDark);
        calendarView.setHeaderTextAppearance(R.style.CalenderViewDark);
        calendarView.setBackground(getActivity().getDrawable(R.color.darkModeBg));
        articleAdapter.enableDarkMode();
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 112 only redraws the current adapter data and the tips. Code 111 goes
        // through onResumed, which reloads unless this is the first call. Any other code is
        // ignored.
        if (resultCode == 112) {
            articleAdapter.notifyDataSetChanged();
            updateTipsVisibility();
        } else if (resultCode == 111) {
            onResumed();
        }
    }

    @OnClick(R.id.add_article_main)
    public void onClickedAddArticle(View view) {
        // Uses startActivity, not startActivityForResult, so this launch never reaches
        // onActivityResult here.
        startActivity(new Intent(getActivity(), TemplateSelectActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_articles, container, false);
        ButterKnife.bind(this, view);
        dayDecorator = null;
        // Injection has to follow binding and precede the lines below, because presenter and
        // articleAdapter stay null until injectArticles runs.
        WritingApp application = (WritingApp) getActivity().getApplication();
        ActivityComponentImpl.builder()
                .appComponent(application.getAppComponent())
                .build().injectArticles(this);

        presenter.attachView(this);
        articleAdapter.setActivity(getActivity());
        // The initial row type comes from the saved display mode. The menu later switches it
        // through setListMode.
        articleAdapter.setViewType(AppSettings.getDisplayMode(getContext()));
        articleListView.setAdapter(articleAdapter);
        updateTipsVisibility();
        IntentFilter filter = new IntentFilter("com.mibetor.tlwriting.ArticleChanged");
        // Registered on the context each time the view is created, and unregistered when it is
        // destroyed.
        getContext().registerReceiver(articleChangeReceiver, filter);
        // On first creation this only sets the flag. When the view is recreated, the flag is
        // already true, so articles are reloaded through onResumed.
        if (!resumed) {
            resumed = true;
        } else {
            onResumed();
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(articleChangeReceiver);
        super.onDestroyView();
    }


    OnDateSelectedListener dateChangeListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            // Starts from the current moment, so hour, minute and second keep today's values and
            // only year, month and day are replaced. date.getMonth() counts from 0, as
            // Calendar.MONTH does.
            Calendar selectDate = Calendar.getInstance();
            selectDate.set(Calendar.YEAR, date.getYear());
            selectDate.set(Calendar.MONTH, date.getMonth());
            selectDate.set(Calendar.DAY_OF_MONTH, date.getDay());
            presenter.filterByDate(selectDate);
        }
    };

    /**
     * Builds the decorators only from the first list delivered to this view's calendar. Later
     * lists, including filtered ones, never rebuild them, so they keep that first article list.
     */
    private void initCalendar(List<ArticleEntity> articles) {
        if (dayDecorator == null) {
            dayDecorator = new com.mibetor.tlwriting.ArticleDayDecorator(getActivity(), articles);
            dateDecorator = new com.mibetor.tlwriting.ArticleDateDecorator(articles);
            calendarView.setDynamicHeightEnabled(true);
            calendarView.setOnDateChangedListener(dateChangeListener);
            calendarView.addDecorator(dateDecorator);
            calendarView.addDecorator(dayDecorator);
        }
    }

    /**
     * Always returns false, so this method handles no menu item.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Hiding the calendar also hides the day tip and reloads articles through the
            // presenter before updating the tips.
            case R.id.hide_calendar:
                calendarView.clearSelection();
                calendarView.setVisibility(View.GONE);
                theDayNoTips.setVisibility(View.GONE);
                presenter.loadArticles();
                updateTipsVisibility();
                return true;
            case R.id.show_calendar:
                // Showing the calendar always hides the tips, because updateTipsVisibility
                // requires the calendar to be hidden.
                calendarView.setVisibility(View.VISIBLE);
                updateTipsVisibility();
                return true;
            case R.id.action_normal_list:
                // The list mode and the row type take the same number: 2 for the normal list and
                // 1 for the simple list.
                presenter.setListMode(2);
                setListMode(2);
                return true;
            case R.id.action_simple_list:
                presenter.setListMode(1);
                setListMode(1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setListMode(int type) {
        articleAdapter.setViewType(type);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showArticles(List<ArticleEntity> articles,int mode) {
        // Logs the article count at error level on every delivery.
        Log.e("ArticlesFragment","-------->"+articles.size());
        articleListView.setVisibility(View.VISIBLE);
        articleAdapter.setArticles(articles);
        articleAdapter.notifyDataSetChanged();
        // Called after the adapter is filled, but only the first call for each view creates the
        // calendar decorators.
        initCalendar(articles);
    }

    public void refresh(){
        // Delegates to the adapter alone; the presenter is not asked to reload.
        articleAdapter.refresh();
    }
}
