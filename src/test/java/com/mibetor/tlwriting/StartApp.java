package com.mibetor.tlwriting;

import com.mibetor.tlwriting.app.WritingApp;
import com.mibetor.tlwriting.g.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric (README: the start command); not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WritingApp app = (WritingApp) RuntimeEnvironment.getApplication();
        AppComponent component = app.getAppComponent();
        component.bookManager().loadBooks();
        System.out.println("Started " + app.getString(R.string.app_name) + " (" + app.getClass().getName() + ")");
        System.out.println("Database: " + component.database().getOpenHelper().getDatabaseName());
        System.out.println("Books: " + component.bookManager().getBooks().size()
                + ", first: " + component.bookManager().getBooks().get(0).getName());
    }
}
