/*
 * Runs a title search over articles: each edit of the input text goes to the injected presenter,
 * which filters and calls back showResults with the matches and the current display mode. The
 * shared article adapter is then refilled, and a tip shows when nothing matches. onCreate must
 * bind views, inject dependencies and attach this activity to the presenter before the text
 * listener can fire. onDestroy detaches it, so filter calls that arrive later no longer reach the
 * screen.
 */
package com.mibetor.tlwriting.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.book.BookRepository;
import com.mibetor.tlwriting.data.AppDatabase;
import com.mibetor.tlwriting.data.ArticleEntity;
import com.mibetor.tlwriting.g.ActivityComponentImpl;
import com.mibetor.tlwriting.home.ArticleListAdapter;
import com.mibetor.tlwriting.setting.AppSettings;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class SearchActivity extends AppCompatActivity implements SearchView {

    /**
     * These fields are filled by the injectSearch call in onCreate through SearchInjector, which
     * assigns them directly, so they must stay non-private.
     */
    @Inject
    ArticleListAdapter adapter;

    @Inject
    SearchPresenter presenter;

    @Inject
    Executor executor;
    @Inject
    AppDatabase database;
    @Inject
    BookRepository bookRepository;

    /**
     * These views stay null until ButterKnife.bind runs in onCreate, and
     * SearchActivity_ViewBinding writes them directly, so they cannot be private.
     */
    @BindView(R.id.back_search) ImageButton backBtn;
    @BindView(R.id.search_input) EditText searchInput;
    @BindView(R.id.search_bar) AppBarLayout searchBar;
    @BindView(R.id.no_result_tips) TextView noResultTips;
    @BindView(R.id.search_result) RecyclerView searchResult;
    @BindView(R.id.search_root) ConstraintLayout searchRoot;

    WritingApp getWritingApp(){
        return (WritingApp) getApplication();
    }

    /**
     * Uses bound views, so it must run after ButterKnife.bind; setting the visibility to
     * LAYOUT_STABLE alone clears any light-status-bar flag, which keeps the status bar icons light
     * on the dark background.
     */
    public void applyDarkTheme(){
        getWindow().setStatusBarColor(getColor(R.color.darkModeBg));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        searchRoot.setBackgroundColor(getColor(R.color.darkModeBg));
        searchBar.setBackgroundColor(getColor(R.color.darkModeBg));
        backBtn.setImageDrawable(getDrawable(R.drawable.ic_chevron_left_white_24dp));
        searchInput.setTextColor(getColor(R.color.darkModeLightText));
        searchInput.setHintTextColor(getColor(R.color.darkModeDarkText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes any child activity's result code on as this screen's result, whatever the request
        // code, so the caller that opened search sees it; the data intent is not forwarded.
        setResult(resultCode);
    }

    @OnClick(R.id.back_search)
    public void onClickedBack(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        ActivityComponentImpl.builder().appComponent(getWritingApp().getAppComponent())
                .build()
                .injectSearch(this);

        // The view must be attached before the first filter call, because the presenter reads the
        // display mode through it.
        presenter.attachView(this);
        adapter.setActivity(this);

        if (AppSettings.isDarkMode(this)) {
            applyDarkTheme();
            adapter.enableDarkMode();
        }

        searchResult.setAdapter(adapter);

        searchInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // The whole current text is sent on each edit, so clearing the field yields an
                    // empty result and shows the no-result tip.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // 每输入一个字符都会触发这里
                        presenter.filterArticles(editable.toString());
                    }
                }
        );

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * The list and the view type are both set before notifyDataSetChanged, so the full redraw uses
     * both; an empty list makes the no-result tip visible.
     */
    @Override
    public void showResults(List<ArticleEntity> list, int viewType) {
        noResultTips.setVisibility(list.size()==0?View.VISIBLE:View.GONE);
        adapter.setArticles(list);
        adapter.setViewType(viewType);
        adapter.notifyDataSetChanged();
    }
}
