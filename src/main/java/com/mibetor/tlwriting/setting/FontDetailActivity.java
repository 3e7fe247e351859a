/*
 * Lets the user tune the reading font size, line spacing and letter spacing on a sample title and
 * body, saving each change to AppSettings the moment it happens. One seek bar serves all three
 * properties. Choosing a menu item sets the bar's range to one of the value tables, attaches the
 * matching listener and moves the thumb to the stored value. The small and large tip labels step
 * that same bar by one, so they adjust whichever property is selected. Each time the window gains
 * focus, the menu item named by the Change_item extra is selected and dark colours are applied if
 * enabled.
 */
package com.mibetor.tlwriting.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mibetor.tlwriting.R;

public class FontDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    Menu menu;
    ActionBar actionBar;

    /**
     * Seek bar progress is an index into these tables. These are sizes in sp: progress 0 to 12
     * gives 12 to 24 sp, so progress 4 gives 16 sp.
     */
    int[] textSizes = {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
    /**
     * Line-spacing multipliers in 11 steps from 1.0 to 2.0; progress 5 gives 1.5.
     */
    float[] lineSpacings = {1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F, 1.6F, 1.7F, 1.8F, 1.9F, 2.0F};
    /**
     * Letter spacing in em, the unit TextView.setLetterSpacing takes, in 11 steps; progress 2
     * gives 0.1.
     */
    float[] letterSpacings = {0, 0.05F, 0.1F, 0.15F, 0.2F, 0.25F, 0.3F, 0.35F, 0.4F, 0.45F, 0.5F};

    public TextView contentView;
    public TextView titleView;
    public SeekBar seekBar;
    public TextView seekBarTips;
    public TextView smallTipsView;
    public TextView largeTipsView;
    TextView timeView;
    public TextView lineView;

    /**
     * Steps the bar down by one and stops at 0. The progress change then runs whichever listener
     * is attached at that moment.
     */
    View.OnClickListener smallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (seekBar.getProgress() > 0) {
                seekBar.setProgress(seekBar.getProgress() - 1);
            }
        }
    };

    /**
     * Steps up by one and stops at the max set for the current table, so progress never indexes
     * past the end of the active array.
     */
    View.OnClickListener largeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (seekBar.getProgress() < seekBar.getMax()) {
                seekBar.setProgress(seekBar.getProgress() + 1);
            }
        }
    };

    /**
     * Applies the size in sp to both sample views and stores it. Progress is a valid index only
     * while the max is textSizes.length - 1, as set when the font size item is chosen.
     */
    SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[progress]);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[progress]);
            AppSettings.setFontSize(FontDetailActivity.this, textSizes[progress]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    SeekBar.OnSeekBarChangeListener lineSpacingListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The first argument adds 1 px of extra spacing and the table value is the multiplier.
            // Only the body gets it; the title keeps its own line spacing.
            contentView.setLineSpacing(1, lineSpacings[progress]);
            AppSettings.setLineSpacing(FontDetailActivity.this, lineSpacings[progress]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    SeekBar.OnSeekBarChangeListener letterSpacingListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The same em value goes to body and title and is saved, so reopening the screen
            // restores it in onCreate.
            contentView.setLetterSpacing(letterSpacings[progress]);
            titleView.setLetterSpacing(letterSpacings[progress]);
            AppSettings.setLetterSpacing(FontDetailActivity.this, letterSpacings[progress]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Switches the samples, labels, menu icons, toolbar and status bar to the dark palette. It
     * reads menu and actionBar, so it must run after onCreate and onCreateOptionsMenu have set
     * them; here it is only reached from onWindowFocusChanged.
     */
    public void applyDarkMode() {
        contentView.setTextColor(getColor(R.color.darkModeLightText));
        titleView.setTextColor(getColor(R.color.darkModeLightText));
        seekBarTips.setTextColor(getColor(R.color.darkModeLightText));
        smallTipsView.setTextColor(getColor(R.color.darkModeLightText));
        largeTipsView.setTextColor(getColor(R.color.darkModeLightText));
        timeView.setTextColor(getColor(R.color.darkModeDarkText));
        lineView.setBackgroundColor(getColor(R.color.darkModeDarkText));
        menu.findItem(R.id.action_font_size)
                .setIcon(getDrawable(R.drawable.ic_format_size_white_24dp));
        menu.findItem(R.id.action_line_spacing)
                .setIcon(getDrawable(R.drawable.ic_format_line_spacing_white_24dp));
        menu.findItem(R.id.action_letter_spacing)
                .setIcon(getDrawable(R.drawable.ic_code_white_24dp));
        findViewById(R.id.font_detail_root).setBackgroundColor(getColor(R.color.darkModeBg));
        findViewById(R.id.font_detail_content).setBackgroundColor(getColor(R.color.darkModeBg));
        // Setting the flags to LAYOUT_STABLE alone replaces every other visibility flag, such as a
        // light status bar flag, before the dark status bar colour is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getColor(R.color.darkModeBg));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_24dp);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_white_24dp));
        toolbar.setBackgroundColor(getColor(R.color.darkModeBg));
        toolbar.setTitleTextColor(getColor(R.color.darkModeLightText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_detail);
        toolbar = findViewById(R.id.toolbar_font_detail);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black_24dp);

        contentView = findViewById(R.id.content_font_detail);
        titleView = findViewById(R.id.title_font_detail);
        seekBar = findViewById(R.id.font_seek_bar);
        seekBarTips = findViewById(R.id.font_seek_bar_tips);
        smallTipsView = findViewById(R.id.font_seek_bar_small_tips);
        smallTipsView.setOnClickListener(smallClickListener);
        largeTipsView = findViewById(R.id.font_seek_bar_large_tips);
        largeTipsView.setOnClickListener(largeClickListener);

        // Restores the saved values before any menu item is chosen. The one-argument setTextSize
        // uses sp, the same unit the listeners store.
        contentView.setTextSize(AppSettings.getFontSize(FontDetailActivity.this));
        contentView.setLineSpacing(1, AppSettings.getLineSpacing(FontDetailActivity.this));
        contentView.setLetterSpacing(AppSettings.getLetterSpacing(FontDetailActivity.this));
        // The title gets size and letter spacing but no line spacing, matching what the listeners
        // change.
        titleView.setTextSize(AppSettings.getFontSize(FontDetailActivity.this));
        titleView.setLetterSpacing(AppSettings.getLetterSpacing(FontDetailActivity.this));

        timeView = findViewById(R.id.time_font_detail);
        lineView = findViewById(R.id.font_detail_line);

        // Starts with a white status bar; applyDarkMode later replaces it with the dark background
        // colour.
        getWindow().setStatusBarColor(getColor(android.R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.font_detail_menu, menu);
        // Kept so onWindowFocusChanged can pick an item by position and applyDarkMode can swap the
        // icons.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_font_size:
                // The range is set before the listener is attached and the thumb is moved. A
                // progress change then reaches the new listener, which reapplies and resaves the
                // stored size.
                seekBar.setMax(textSizes.length - 1);
                seekBar.setOnSeekBarChangeListener(textSizeListener);
                seekBarTips.setText(R.string.font_size_seek_bar_tips);
                int fontSize = AppSettings.getFontSize(this);
                // Finds the stored value's index. If the value is not in the table, for example
                // 25, nothing matches and the thumb stays where it was.
                for (int i = 0; i < textSizes.length; i++) {
                    if (fontSize == textSizes[i]) {
                        seekBar.setProgress(i);
                    }
                }
                return true;
            case R.id.action_letter_spacing:
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setMax(letterSpacings.length - 1);
                seekBar.setOnSeekBarChangeListener(letterSpacingListener);
                seekBarTips.setText(R.string.font_lt_space_seek_bar_tips);
                float fontLetterSpacing = AppSettings.getLetterSpacing(this);
                for (int i = 0; i < letterSpacings.length; i++) {
                    // Uses exact float equality, so only a stored value equal to a table entry,
                    // such as 0.1F, moves the thumb.
                    if (fontLetterSpacing == letterSpacings[i]) {
                        seekBar.setProgress(i);
                    }
                }
                return true;
            case R.id.action_line_spacing:
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setMax(lineSpacings.length - 1);
                seekBar.setOnSeekBarChangeListener(lineSpacingListener);
                seekBarTips.setText(R.string.font_ln_space_seek_bar_tips);
                float fontLineSpacing = AppSettings.getLineSpacing(this);
                for (int i = 0; i < lineSpacings.length; i++) {
                    if (fontLineSpacing == lineSpacings[i]) {
                        seekBar.setProgress(i);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs every time the window gains focus, not only once. Returning from another window
     * therefore reselects the requested item and reapplies dark mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Change_item is a menu position. SettingActivity sends 0, 1 or 2 from its text size,
            // line spacing and letter spacing buttons, and a missing extra falls back to 0.
            int changeItem = getIntent().getIntExtra("Change_item", 0);
            // menu stays null until onCreateOptionsMenu has run. Routing through
            // onOptionsItemSelected reuses the same setup as a user tap.
            if (menu != null) {
                onOptionsItemSelected(menu.getItem(changeItem));
            }
            if (AppSettings.isDarkMode(this)) {
                applyDarkMode();
            }
        }
    }
}
