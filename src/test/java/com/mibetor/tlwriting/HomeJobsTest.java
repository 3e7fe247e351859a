/*
 * Robolectric tests that drive the home screen through what a user does and sees: the order and
 * layout of saved-article rows, the list-mode menu kept across restarts, calendar marks and the
 * day filter, the toolbar and drawer routes, dark mode recolouring several screens, and the
 * answers to the rate prompt. Each test seeds articles or settings through TestApp, starts
 * MainActivity, and calls TestApp.settle() after every action before it asserts. Most checks read
 * the screen as one string from TestApp.texts. The private helpers open the drawer, tap its rows,
 * find calendar day cells by reflection and reach the rate dialog through its fragment tag.
 */
package com.mibetor.tlwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;
import com.mibetor.tlwriting.book.BookEditActivity;
import com.mibetor.tlwriting.home.MainActivity;
import com.mibetor.tlwriting.search.SearchActivity;
import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.setting.FontDetailActivity;
import com.mibetor.tlwriting.setting.SettingActivity;
import com.mibetor.tlwriting.writing.WritingView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void savedArticlesShowNewestFirstWithTitlePreviewAndBook() throws Exception {
        // The books are loaded before the articles are saved, and the row check below expects the
        // name "Default book" for articles saved with book argument 1.
        TestApp.component().bookRepository().loadBooks();
        TestApp.saveArticle("Older", "first words", 1_000_000L, 1);
        TestApp.saveArticle("Newer", "second words", 2_000_000L, 1);
        TestApp.settle();

        MainActivity main = TestApp.startMain();
        RecyclerView list = main.findViewById(R.id.article_list_main);
        String rows = TestApp.texts(list);
        // Newer (create time 2,000,000) must appear in the joined row text before Older
        // (1,000,000); passing rows as the message prints the whole text when the check fails.
        assertTrue(rows, rows.indexOf("Newer") < rows.indexOf("Older"));
        assertTrue(rows, rows.contains("second words") && rows.contains("Default book"));
        // In a small row the book label sits to the right of the title: its left edge lies past
        // the title's right edge.
        assertTrue(main.findViewById(R.id.book_small_item).getLeft() > main.findViewById(R.id.title_small_item).getRight());
        // The tips text is hidden once there are articles to list.
        assertEquals(View.GONE, main.findViewById(R.id.text_main_tips).getVisibility());
    }

    private static void clickMenu(MainActivity main, int id) throws Exception {
        // Clicks an options-menu item through the activity's Robolectric shadow, then settles so
        // the click's effects are done before the caller asserts.
        shadowOf(main).clickMenuItem(id);
        TestApp.settle();
    }

    /** The drawer's texts as the user sees them once it is opened. */
    private static String drawerTexts(MainActivity main) throws Exception {
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open as soon as the call
        // returns.
        layout.openDrawer(GravityCompat.START, false);
        TestApp.settle();
        String texts = TestApp.texts(main.findViewById(R.id.nav_view));
        // The drawer is closed again so later taps and checks see the screen as it was before.
        layout.closeDrawer(GravityCompat.START, false);
        TestApp.settle();
        return texts;
    }

    /** Taps the item's row in the drawer. */
    private static void clickDrawer(MainActivity main, int id) throws Exception {
        // The drawer shows each item as a NavigationMenuItemView; matching on the item id and
        // clicking that view goes through the same path as a real tap.
        TestApp.find(main.findViewById(R.id.nav_view), view -> view instanceof NavigationMenuItemView
                && ((NavigationMenuItemView) view).getItemData().getItemId() == id).performClick();
        TestApp.settle();
    }

    @Test
    public void listModeMenuSwitchesTheRowsAndIsKept() throws Exception {
        TestApp.saveArticle("Mode", "text", 1_000_000L, 1);
        TestApp.settle();
        MainActivity main = TestApp.startMain();
        // A new install starts in the small-row mode.
        assertNotNull(main.findViewById(R.id.layout_small_item));

        clickMenu(main, R.id.action_normal_list);
        assertNotNull(main.findViewById(R.id.layout_large_item));
        // After the switch the menu offers only the other mode: simple list visible, normal list
        // hidden.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu();
        assertTrue(menu.findItem(R.id.action_simple_list).isVisible());
        assertFalse(menu.findItem(R.id.action_normal_list).isVisible());

        // A freshly started MainActivity still shows large rows, so the chosen mode was stored and
        // not only held by the first activity's views.
        MainActivity restarted = TestApp.startMain();
        assertNotNull(restarted.findViewById(R.id.layout_large_item));
        assertNull(restarted.findViewById(R.id.layout_small_item));
    }

    /** The calendar's cell for a day: the library's DayView, a CheckedTextView. */
    private static CheckedTextView dayView(View calendar, CalendarDay day) {
        // The cell class is matched by its simple name, DayView, and then by the date it reports.
        return (CheckedTextView) TestApp.find(calendar, view -> view.getClass().getSimpleName().equals("DayView") && day.equals(dateOf(view)));
    }

    private static Object dateOf(View dayView) {
        try {
            // getMethod finds only public methods; setAccessible lets invoke succeed even when the
            // class that declares it is not public.
            Method getDate = dayView.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return getDate.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure rather than a silent no-match.
            throw new AssertionError(e);
        }
    }

    private static boolean marked(CheckedTextView view) {
        // A day counts as marked when its text carries at least one StyleSpan; plain text that is
        // not Spanned counts as unmarked.
        return view.getText() instanceof Spanned
                && ((Spanned) view.getText()).getSpans(0, view.getText().length(), StyleSpan.class).length > 0;
    }

    @Test
    public void calendarMarksDaysWithArticlesAndFiltersByThePickedDay() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        // The other day stays in the shown month: yesterday, unless today is the 1st, in which
        // case it is the 2nd. On the 15th it is the 14th.
        other.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        TestApp.saveArticle("Today", "a", today.getTimeInMillis(), 1);
        TestApp.saveArticle("Other day", "b", other.getTimeInMillis(), 1);
        TestApp.settle();
        MainActivity main = TestApp.startMain();

        clickMenu(main, R.id.show_calendar);
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        Calendar empty = (Calendar) today.clone();
        // The empty day moves 10 days inside the month: back after the 14th (20 gives 10), forward
        // otherwise (5 gives 15). The result stays between the 5th and the 24th and is never today
        // or the other day, which lie one day apart.
        empty.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) > 14 ? -10 : 10);
        assertTrue(marked(dayView(calendar, CalendarDay.from(other))));
        assertFalse(marked(dayView(calendar, CalendarDay.from(empty))));

        // Picking a marked day narrows the list to that day's articles.
        dayView(calendar, CalendarDay.from(other)).performClick();
        TestApp.settle();
        String rows = TestApp.texts(main.findViewById(R.id.article_list_main));
        assertTrue(rows, rows.contains("Other day") && !rows.contains("Today"));

        // Hiding the calendar drops the day filter, so both articles are listed again.
        clickMenu(main, R.id.hide_calendar);
        assertEquals(View.GONE, calendar.getVisibility());
        rows = TestApp.texts(main.findViewById(R.id.article_list_main));
        assertTrue(rows, rows.contains("Other day") && rows.contains("Today"));
    }

    @Test
    public void toolbarOpensSearchAndTheDrawerTurnsToTheShelfAndSettings() throws Exception {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.toolbar_main).performClick();
        // A tap on the toolbar starts SearchActivity; the shadow records the started intent, and
        // its class name is compared.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = main.findViewById(R.id.content_layout);
        clickDrawer(main, R.id.nav_bookShelf);
        // The shelf is page 1 of the pager.
        assertEquals(1, pager.getCurrentItem());
        // Back from the shelf returns to page 0 and keeps the activity open.
        main.onBackPressed();
        TestApp.settle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        clickDrawer(main, R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static int background(View view) {
        // The background is taken to be a plain colour; any other drawable throws
        // ClassCastException and fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The colour of the title a toolbar shows. */
    private static int titleColor(Toolbar bar) {
        // Toolbar has no public getter for its title view, so the child TextView whose text equals
        // the toolbar title is used.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(bar.getTitle().toString())) {
                return ((TextView) child).getCurrentTextColor();
            }
        }
        throw new AssertionError("no title on the toolbar");
    }

    @Test
    public void darkModeFromTheDrawerIsStoredAndRecoloursTheScreens() throws Exception {
        TestApp.saveArticle("Colours", "text", 1_000_000L, 1);
        TestApp.settle();
        MainActivity main = TestApp.startMain();
        // Tapping the drawer's dark-mode row stores the setting in AppSettings.
        clickDrawer(main, R.id.nav_dark_mode);
        assertTrue(AppSettings.isDarkMode(main));
        String drawer = drawerTexts(main);
        // Once dark mode is on, the drawer offers light mode and no longer offers dark mode.
        assertTrue(drawer, drawer.contains(main.getString(R.string.nav_light_mode)) && !drawer.contains(main.getString(R.string.nav_dark_mode)));
        assertEquals(main.getColor(R.color.darkModeBg), background(main.findViewById(R.id.root_main)));
        assertEquals(main.getColor(R.color.darkModeFore), background(main.findViewById(R.id.nav_view)));
        TextView title = main.findViewById(R.id.title_small_item);
        assertEquals(main.getColor(R.color.darkModeLightText), title.getCurrentTextColor());

        // Screens built after the switch read the stored setting: the settings background and
        // toolbar title take the dark colours.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(main.getColor(R.color.darkModeBg), background(settings.findViewById(R.id.setting_layout)));
        assertEquals(main.getColor(R.color.darkModeLightText), titleColor(settings.findViewById(R.id.toolbar_setting)));
        FontDetailActivity font = Robolectric.buildActivity(FontDetailActivity.class).setup().get();
        // The window-focus callback is called by hand before the font screen's title colour is
        // read.
        font.onWindowFocusChanged(true);
        assertEquals(main.getColor(R.color.darkModeLightText), titleColor(font.findViewById(R.id.toolbar_font_detail)));
        assertEquals(main.getColor(R.color.darkModeLightText), titleColor(Robolectric.buildActivity(BookEditActivity.class)
                .setup().get().findViewById(R.id.book_create_toolbar)));
        // Opens the first article in the writing screen and expects the paint that
        // WritingJobsTest.paintAt returns for index 1 to use the dark-mode text colour.
        WritingView body = TestApp.openFirstRow(main).findViewById(R.id.writing_view);
        assertEquals(main.getColor(R.color.darkModeLightText), WritingJobsTest.paintAt(body, 1).getColor());

        // Switching back restores the light colours; the title view is looked up again instead of
        // reusing the old reference.
        clickDrawer(main, R.id.nav_light_mode);
        assertFalse(AppSettings.isDarkMode(main));
        assertTrue(drawerTexts(main).contains(main.getString(R.string.nav_dark_mode)));
        assertEquals(main.getColor(R.color.lightModeBg), background(main.findViewById(R.id.root_main)));
        title = main.findViewById(R.id.title_small_item);
        assertEquals(main.getColor(R.color.lightModeDarkText), title.getCurrentTextColor());
    }

    private static AlertDialog ratePrompt(MainActivity main) {
        // The prompt is the AlertDialog held by the DialogFragment tagged "remindDialog"; if no
        // such fragment is shown, the cast and getDialog call fail.
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("remindDialog");
        return (AlertDialog) fragment.getDialog();
    }

    private static void press(MainActivity main, int button) throws Exception {
        ratePrompt(main).getButton(button).performClick();
        TestApp.settle();
    }

    @Test
    public void ratePromptShowsAfterFiveDaysWithMoreThanTenArticlesAndStoresTheAnswer() throws Exception {
        // The last reminder is set 6 days back (518,400,000 ms), one day past the five days in the
        // test name.
        AppSettings.setLastRemindTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
        // Eleven articles, one more than ten, with create times 1,000,000 to 1,000,010.
        for (int i = 0; i < 11; i++) {
            TestApp.saveArticle("Article " + i, "text", 1_000_000L + i, 1);
        }
        TestApp.settle();
        // A default billing stub is bound before MainActivity is built.
        TestApp.bindBilling(new IInAppBillingService.Stub());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.settle();
        // The activity is paused and resumed before the prompt is checked.
        MainActivity main = controller.pause().resume().get();
        TestApp.settle();
        assertTrue(ratePrompt(main).isShowing());

        // Each answer stores a different reminder time: positive stores 0, negative stores the
        // current time (checked to within 60 seconds), neutral stores -1. The prompt is opened
        // again before each further answer.
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, AppSettings.getLastRemindTime(main));
        main.showRatePrompt();
        TestApp.settle();
        press(main, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(System.currentTimeMillis() - AppSettings.getLastRemindTime(main) < 60_000);
        main.showRatePrompt();
        TestApp.settle();
        press(main, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(-1, AppSettings.getLastRemindTime(main));
    }
}
